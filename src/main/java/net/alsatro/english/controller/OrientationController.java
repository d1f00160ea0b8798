/*
 * Static helpers that read the current orientation from a context's configuration, optionally
 * combined with the device not being a tablet.
 */
package net.alsatro.english.controller;

import android.content.Context;
import android.content.res.Configuration;

public class OrientationController {
    /**
     * Set by the constructor. The static methods read their own context argument instead.
     */
    private Context context;

    public OrientationController(Context context) {
        this.context = context;
    }

    public static boolean orientationLandScapeAndDifferentToTablet(Context context) {
        return (isLandscape(context) && !ScreenController.isTablet());
    }

    public static boolean isLandscape(Context context) {
        return getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return getOrientation(context) == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * The value can also be undefined, in which case both isLandscape and isPortrait return false.
     */
    private static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static boolean orientationPortraitAndDifferentToTablet(Context context) {
        return (isPortrait(context) && !ScreenController.isTablet());
    }
}
