// Stand-in for Urban Airship's PushMessage: one delivered push, wrapping the push's extras Bundle.
// The alert text is the extra EXTRA_ALERT ("com.urbanairship.push.ALERT").
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {

    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle != null ? new Bundle(pushBundle) : new Bundle();
    }

    /** The alert text, or null when the push carries none. */
    public String getAlert() {
        return pushBundle.getString(EXTRA_ALERT);
    }

    /** A copy of the push's extras. */
    public Bundle getPushBundle() {
        return new Bundle(pushBundle);
    }
}
