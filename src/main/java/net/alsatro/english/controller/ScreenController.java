package net.alsatro.english.controller;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import net.alsatro.english.base.AlJazeeraApplication;

public class ScreenController {

    private final Context mContext;

    public ScreenController(Context context) {
        mContext = context;
    }

    /**
     * Tablets are screens whose smallest width is 600dp or more.
     */
    public static boolean isTablet() {
        return AlJazeeraApplication.getInstance().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The size of the screen in pixels.
     */
    public Point getDisplay() {
        Point size = new Point();
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }
}
