/*
 * Sends exceptions to Firebase Crashlytics, either as a recorded exception or as a context log
 * line.
 */
package net.alsatro.english.util;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashReport {

    /**
     * Passes no context, so it always takes the recordException branch.
     */
    public static void logException(Throwable throwable) {
        logException(throwable, null, null);
    }

    public static void logException(Throwable throwable, String where, String annotation) {
        if (annotation == null && where == null) {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        } else {
            // Only text is logged here, not the throwable itself. For example, where "Main" and a
            // null annotation give "Main " followed by throwable.toString().
            FirebaseCrashlytics.getInstance().log((where == null ? "" : where + " ")
                    + (annotation == null ? "" : annotation + " ") + throwable.toString());
        }
    }


}
