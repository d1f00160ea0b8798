// Stand-in for ViewPagerIndicator's IconPagerAdapter: the interface a pager adapter implements to
// give an indicator icon per page.
package com.viewpagerindicator;

public interface IconPagerAdapter {
    /** Drawable resource of the indicator icon for the page at index (0 for none). */
    int getIconResId(int index);

    int getCount();
}
