// Stand-in for twowayview's SpacingItemDecoration: an androidx RecyclerView item decoration that
// puts half of the given spacing on each side of every item, so neighbours are one spacing apart.
package org.lucasr.twowayview.widget;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpacing;
    private final int horizontalSpacing;

    public SpacingItemDecoration(int verticalSpacing, int horizontalSpacing) {
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
        int horizontal = horizontalSpacing / 2;
        int vertical = verticalSpacing / 2;
        outRect.set(horizontal, vertical, horizontalSpacing - horizontal, verticalSpacing - vertical);
    }
}
