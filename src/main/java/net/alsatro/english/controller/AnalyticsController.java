/*
 * Sends analytics: screen views go to Chartbeat on a new background thread, and named events go to
 * Flurry on the caller's thread. In both paths any exception from the SDK is reported through
 * CrashReport and logged, so tracking never throws to the caller.
 */
package net.alsatro.english.controller;

import android.util.Log;

import com.chartbeat.androidsdk.Tracker;
import com.flurry.android.FlurryAgent;

import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.util.CrashReport;

/**
 * The analytics need to be use in different cases, for this aim we have through the application
 * Single call to track somethings.
 */

public class AnalyticsController {

    public static void trackerView(final String viewName, final String title) {
        // A new thread is started for every call, so each tracked view spawns its own short-lived
        // thread.
        Thread startAsyncActivity = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Tracker.trackView(AlJazeeraApplication.getInstance(), viewName, title);
                } catch (Exception ex) {
                    CrashReport.logException(ex);
                    Log.d(AnalyticsController.class.getSimpleName(), "Privacy view event");
                }
            }
        });

        startAsyncActivity.start();
    }

    public static void trackerEvent(String eventName) {
        try {
            FlurryAgent.logEvent(eventName);
        } catch (Exception ex) {
            CrashReport.logException(ex);
            Log.d(AnalyticsController.class.getSimpleName(), "Privacy click event");
        }
    }

}
