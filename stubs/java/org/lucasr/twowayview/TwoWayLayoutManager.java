// Stand-in for twowayview's TwoWayLayoutManager: here it only carries the Orientation enum that
// the app hands to widget.StaggeredGridLayoutManager.setOrientation (the layout itself is done by
// androidx RecyclerView's StaggeredGridLayoutManager).
package org.lucasr.twowayview;

public final class TwoWayLayoutManager {

    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }

    private TwoWayLayoutManager() {
    }
}
