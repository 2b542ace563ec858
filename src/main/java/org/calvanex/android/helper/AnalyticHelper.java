/*
 * Sends Google Analytics event and screen-view hits through the default tracker of the application
 * object. The tracker is fetched once, when each helper instance is constructed.
 */
package org.calvanex.android.helper;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.calvanex.android.maktabandroid.MyApplication;

public class AnalyticHelper {
    /**
     * Field initialisers run at construction, so MyApplication.getAppContext() must already be set
     * when a helper is created.
     */
    MyApplication application = (MyApplication) MyApplication.getAppContext().getApplicationContext();
    Tracker tracker = application.getDefaultTracker();

    public void sendEvent(String category, String action, String label) {

        // A null or empty label sends the event with only category and action.
        if (label != null && !label.equals("")) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());
        } else {

            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .build());
        }
    }


    public void screenView(String base, String message) {
        // The message must not be null; pass "" for no suffix. For example, base "course" with
        // message "12" sets the screen to "./course/12", while "" sets "./course".
        if (message.equals("")) {
            tracker.setScreenName("./" + base);
        } else {
            tracker.setScreenName("./" + base + "/" + message);
        }
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

}
