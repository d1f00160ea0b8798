// Stand-in for Urban Airship's UAirship: takeOff makes the one shared instance (with its
// PushManager) and calls the ready callback with it straight away; no Airship service is reached.
package com.urbanairship;

import android.app.Application;
import android.util.Log;

import com.urbanairship.push.PushManager;

public class UAirship {

    private static final String TAG = "UAirship";
    private static UAirship sharedAirship;

    private final PushManager pushManager = new PushManager();

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private UAirship() {
    }

    /**
     * Takes off once: the first call makes the shared instance; later calls are ignored. The
     * callback (if any) runs on the calling thread before this returns.
     */
    public static void takeOff(Application application, AirshipConfigOptions options,
                               OnReadyCallback readyCallback) {
        if (application == null) {
            throw new IllegalArgumentException("Application must not be null");
        }
        UAirship airship;
        synchronized (UAirship.class) {
            if (sharedAirship != null) {
                Log.w(TAG, "takeOff called more than once; ignored");
                return;
            }
            sharedAirship = new UAirship();
            airship = sharedAirship;
        }
        Log.i(TAG, "Take off" + (options != null ? " (in production: " + options.inProduction + ")" : ""));
        if (readyCallback != null) {
            readyCallback.onAirshipReady(airship);
        }
    }

    /** The instance made by takeOff; throws IllegalStateException before take-off. */
    public static synchronized UAirship shared() {
        if (sharedAirship == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return sharedAirship;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
