/*
 * Debug logging; String.valueOf turns a null message into the text "null".
 */
package net.alsatro.english.AndroidAuto.utils;

import android.util.Log;

public class LogHelper {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
