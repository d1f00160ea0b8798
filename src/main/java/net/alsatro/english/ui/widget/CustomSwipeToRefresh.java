/*
 * A SwipeRefreshLayout that stops intercepting a gesture once it has moved sideways past the touch
 * slop. The down event's x is kept and each move is measured against it. Moves within the slop,
 * and all other actions, go to the standard refresh handling.
 */
package net.alsatro.english.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    /**
     * The system's touch slop in pixels, already scaled for screen density.
     */
    private int mTouchSlop;
    private float mPrevX;

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the XML-inflation constructor exists, so the view is meant to be created from a
        // layout.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Saved as the start of the gesture; each later move is compared with this x.
                mPrevX = MotionEvent.obtain(event).getX();
                break;

            case MotionEvent.ACTION_MOVE:
                float eventX = event.getX();
                float xDiff = Math.abs(eventX - mPrevX);

                // Horizontal drags are left to the children
                if (xDiff > mTouchSlop) {
                    // With a 16px slop, a down at x=100 and a move to x=120 give 20 > 16, so the
                    // gesture is no longer intercepted and the refresh pull does not start.
                    return false;
                }
        }

        // Down events, moves within the slop and all other actions keep SwipeRefreshLayout's usual
        // handling.
        return super.onInterceptTouchEvent(event);
    }
}
