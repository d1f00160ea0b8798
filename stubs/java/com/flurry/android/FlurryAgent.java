// Stand-in for Flurry's FlurryAgent: no analytics service here, so every call is a no-op that
// keeps nothing and never throws.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void setLogEvents(boolean logEvents) {
    }

    public static void init(Context context, String apiKey) {
    }

    public static void logEvent(String eventName) {
    }
}
