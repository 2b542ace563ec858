/*
 * Sets up process-wide services when the app starts: it stores itself as a static context, starts
 * ACRA crash reporting, loads default shared preferences into a static field and initialises
 * OneSignal. The analytics Tracker is created only on first request.
 */
package org.calvanex.android.maktabandroid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.onesignal.OneSignal;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * ACRA sends crash reports to the configured form URI and tells the user with the crash_toast_text
 * toast.
 */
@ReportsCrashes(formUri = "https://crashreports.example/mobile", mode = ReportingInteractionMode.TOAST, resToastText = R.string.crash_toast_text)
public class MyApplication extends Application {
    public static SharedPreferences SP;
    private Tracker mTracker;
    private static Context context;
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getAppContext returns this instance from here on; before onCreate
        // runs it returns null.
        context = this;
        ACRA.init(this);
        SP = PreferenceManager.getDefaultSharedPreferences(this);
        OneSignal.startInit(this).init();
    }
    public static Context getAppContext() {
        return MyApplication.context;
    }
    /**
     * Synchronized so that concurrent first calls still create only one Tracker from the
     * global_tracker configuration.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }
}
