// Stand-in for twowayview's TwoWayView: an androidx RecyclerView that sizes grid tiles for its
// StaggeredGridLayoutManager (setGridLayout). It reads no custom XML attributes; the layout
// manager is set in code.
package org.lucasr.twowayview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class TwoWayView extends RecyclerView {

    public TwoWayView(Context context) {
        super(context);
    }

    public TwoWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoWayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sizes one tile covering {@code rows} x {@code columns} grid cells. A cell is one column wide
     * (less {@code spaceMargin}, which goes half on each side of the tile and below it, so the
     * first row starts at the top of the list) and as high as its width divided by
     * {@code gridRatio} (width / height of a cell; 0 or less means square). A tile of several
     * rows also covers the margins between them, so it lines up with stacked one-row tiles. A
     * tile covering every column spans the full width.
     */
    public ViewGroup.LayoutParams setGridLayout(int rows, int columns,
                                                StaggeredGridLayoutManager.LayoutParams layoutParams,
                                                float gridRatio, int spaceMargin) {
        StaggeredGridLayoutManager.LayoutParams params = layoutParams != null ? layoutParams
                : new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int rowSpan = Math.max(1, rows);
        int colSpan = Math.max(1, columns);
        int numColumns = 1;
        int available = 0;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof androidx.recyclerview.widget.StaggeredGridLayoutManager) {
            numColumns = ((androidx.recyclerview.widget.StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        if (layoutManager != null) {
            available = layoutManager.getWidth() - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight();
        }
        if (available <= 0) {
            available = getWidth() - getPaddingLeft() - getPaddingRight();
        }
        if (available <= 0) {
            available = getResources().getDisplayMetrics().widthPixels;
        }
        colSpan = Math.min(colSpan, numColumns);

        int cellWidth = Math.max(0, available / numColumns - spaceMargin);
        float ratio = gridRatio > 0 ? gridRatio : 1f;
        int cellHeight = Math.round(cellWidth / ratio);

        params.colSpan = colSpan;
        params.rowSpan = rowSpan;
        params.setFullSpan(numColumns > 1 && colSpan >= numColumns);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = rowSpan * cellHeight + (rowSpan - 1) * spaceMargin;
        int half = spaceMargin / 2;
        params.setMargins(half, 0, spaceMargin - half, spaceMargin);
        return params;
    }
}
