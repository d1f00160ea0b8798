// Stand-in for Chartbeat's Tracker: no analytics service here, so every call is a no-op that
// keeps nothing and never throws.
package com.chartbeat.androidsdk;

import android.content.Context;

public final class Tracker {

    private Tracker() {
    }

    public static void setupTracker(String accountId, String domain, Context context) {
    }

    public static void trackView(Context context, String viewId, String viewTitle) {
    }
}
