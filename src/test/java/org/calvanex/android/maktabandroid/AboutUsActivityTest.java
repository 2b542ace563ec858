/*
 * Starts AboutUsActivity under Robolectric and checks its text and the visible channel icon. The
 * first hit sent to the app's default tracker must be a screen view. Tapping the icon must start a
 * VIEW intent for its link and add a second hit with a label.
 */
package org.calvanex.android.maktabandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void screenViewReachesTrackerAndTelegramIconOpensItsLink() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class)).setup().get();
        assertEquals(activity.getString(R.string.about_us), ((TextView) activity.findViewById(R.id.about_us)).getText().toString());
        assertTrue(activity.findViewById(R.id.telegram_channel).isShown());

        Tracker tracker = ((MyApplication) activity.getApplication()).getDefaultTracker();
        // Hits are read in the order they were sent, so index 0 is the screen view sent when the
        // activity started.
        List<Map<String, String>> hits = tracker.getHits();
        assertEquals("screenview", hits.get(0).get("type"));
        assertEquals("./AboutUs", hits.get(0).get("screenName"));
        assertEquals("UA-00000000-0", hits.get(0).get("trackingId"));

        activity.findViewById(R.id.telegram_channel).performClick();
        // getNextStartedActivity returns the intent the click started without launching anything.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://telegram.me/examplecourses", opened.getDataString());
        // The click adds a second hit, at index 1, that carries the label.
        assertEquals("Telegram", tracker.getHits().get(1).get("label"));
    }
}
