/*
 * Works out sizes for the video, the side panel and topic cells from the display size given by
 * ScreenController. On tablets a side panel a quarter of the display width is taken from the video
 * width; on phones the video fills the width.
 */
package net.alsatro.english.util;

import android.app.Activity;

import net.alsatro.english.controller.ScreenController;

/**
 * Utility class for get measures on tablet
 *
 */
public class ViewWatchTablet {

    private ScreenController screenController;

    public ViewWatchTablet(Activity context) {
        screenController = new ScreenController(context);
    }

    public int getHeightVideo() {
        // Keeps the video at 16:9, so a width of 1280 gives a height of 720.
        return (getWidthVideo() * 9) / 16;
    }

    public int getWidthVideo() {
        if (ScreenController.isTablet()) {
            return getWidthVideoForTablet();
        } else {
            return getWidthVideoForPhone();
        }
    }

    private int getWidthVideoForPhone() {
        return screenController.getDisplay().x;
    }

    private int getWidthVideoForTablet() {
        // The side panel takes a quarter of the width, so a 1600 px wide tablet display leaves
        // 1200 px for the video.
        return screenController.getDisplay().x - getWidhtPanelLateral();
    }

    public int getWidthCellTopic() {
        // Gives cell widths of just under a quarter of the video width; 1200 px gives 292 px after
        // truncation.
        return (int) (getWidthVideo() / 4.1);
    }

    public int getHeightCellTopic() {
        // Cells are 4:3, so a width of 292 gives a height of 219.
        return (getWidthCellTopic() * 3) / 4;

    }

    public int getWidhtPanelLateral() {
        return screenController.getDisplay().x / 4;
    }

    public int getHeight() {
        return screenController.getDisplay().y;
    }

    public int getWidth() {
        return screenController.getDisplay().x;
    }
}
