// Stand-in for twowayview's StaggeredGridLayoutManager, built on androidx RecyclerView's
// StaggeredGridLayoutManager: tiles are laid out in columns (setNumColumns); a tile's rowSpan sets
// its height (see TwoWayView.setGridLayout) and a tile whose colSpan covers every column spans
// the full width. A colSpan between 1 and the column count is laid out one column wide.
package org.lucasr.twowayview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.lucasr.twowayview.TwoWayLayoutManager;

public class StaggeredGridLayoutManager extends androidx.recyclerview.widget.StaggeredGridLayoutManager {

    private boolean rightToLeft;

    public StaggeredGridLayoutManager(Context context) {
        super(1, VERTICAL);
    }

    public void setNumColumns(int numColumns) {
        setSpanCount(Math.max(1, numColumns));
    }

    public void setOrientation(TwoWayLayoutManager.Orientation orientation) {
        setOrientation(orientation == TwoWayLayoutManager.Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
    }

    /**
     * "rtl" lays the columns out from the right (the RecyclerView is set to right-to-left when
     * this manager is attached); any other value keeps the view's own direction.
     */
    public void setLanguageDirection(String direction) {
        rightToLeft = "rtl".equalsIgnoreCase(direction);
        requestLayout();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (rightToLeft) {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    /**
     * A new adapter that drops the views (RecyclerView.swapAdapter(adapter, true)) would leave
     * androidx's columns holding them, and the next layout would fill nothing or start below the
     * top: the columns are made anew.
     */
    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        int columns = getSpanCount();
        setSpanCount(columns + 1);
        setSpanCount(columns);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    /** A tile's place in the grid: how many columns and rows it covers. */
    public static class LayoutParams extends androidx.recyclerview.widget.StaggeredGridLayoutManager.LayoutParams {

        public int colSpan = 1;
        public int rowSpan = 1;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
            copySpans(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            copySpans(source);
        }

        private void copySpans(ViewGroup.LayoutParams source) {
            if (source instanceof LayoutParams) {
                LayoutParams other = (LayoutParams) source;
                colSpan = other.colSpan;
                rowSpan = other.rowSpan;
                setFullSpan(other.isFullSpan());
            }
        }
    }
}
