/*
 * A view for the more-menu list; MorePresenter fills it with loadData and swaps screens on tablets
 * with changeFragment.
 */
package net.alsatro.english;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import net.alsatro.english.model.settings.MenuItem;

public interface MoreListView {
    void loadData(ArrayList<MenuItem> items);
    void showItem(MenuItem item);
    void changeFragment(Fragment fragment);
}
