/*
 * Supplies the pages of a swipeable pager of personal-title fragments, all built once from one
 * list of favourites. The constructor sizes a fixed array: two pages when
 * LenguageController.isVersionBalkans() is true, otherwise three. initAdapter fills it with a
 * topics page, an articles page and, in the three-page case, a programmes page. Each page gets a
 * callback that installs a pull-to-refresh listener from the fragment's onCreateView, and that
 * listener forwards the page to OnRefreshAction. getItem and getCount read straight from the
 * array.
 */
package net.alsatro.english.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import net.alsatro.english.base.fragment.ALJPersonalBaseFragment;
import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.model.FavoritesNews;
import net.alsatro.english.ui.fragment.personaltitle.ArticlesPersonalTitleFragment;
import net.alsatro.english.ui.fragment.personaltitle.PersonalTitleArticleFragment;

public class PersonalTitleFragmentAdapter extends FragmentStatePagerAdapter  {


    public interface OnRefreshAction {
        public void onRefreshAction(ALJPersonalBaseFragment personalBaseFragment);
    }

    /**
     * The same list is passed to every page's newInstance.
     */
    private ArrayList<FavoritesNews> mUserNewsList;
    /**
     * The index is the pager position: 0 is topics, 1 is articles, and 2 is programmes when
     * present.
     */
    private ALJPersonalBaseFragment[] personalTileFragmentDatasource;
    private OnRefreshAction onRefreshAction;

    public PersonalTitleFragmentAdapter(FragmentManager fm, ArrayList<FavoritesNews> mUserNewsList, OnRefreshAction onRefreshAction) {
        super(fm);
        this.mUserNewsList = mUserNewsList;
        this.onRefreshAction = onRefreshAction;

        // The array length must be fixed before initAdapter runs, because it writes index 2 only
        // in the three-page case.
        if (LenguageController.isVersionBalkans()) {
            personalTileFragmentDatasource = new ALJPersonalBaseFragment[2];
        }else {
            personalTileFragmentDatasource = new ALJPersonalBaseFragment[3];
        }
        // Must run after both fields are assigned, since the page factories receive mUserNewsList
        // and the refresh listeners call onRefreshAction.
        initAdapter();
    }

    private void initAdapter() {
        personalTileFragmentDatasource[0] = PersonalTitleArticleFragment.newInstance("TOPIC", mUserNewsList);
        personalTileFragmentDatasource[1] = ArticlesPersonalTitleFragment.newInstance(mUserNewsList);

        personalTileFragmentDatasource[0].setFragmentCallback(new ALJPersonalBaseFragment.ALJPersonalBaseFragmentCallback() {
            @Override
            public void onCreateView(ALJPersonalBaseFragment personalBaseFragment) {
                // The listener is attached through the fragment's callback rather than here, so it
                // is set when the fragment reports onCreateView.
                personalBaseFragment.setRefreshAction(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Passes the fragment stored in slot 0 of the array, not the
                        // personalBaseFragment argument.
                        onRefreshAction.onRefreshAction(personalTileFragmentDatasource[0]);
                    }
                });
            }
        });

        personalTileFragmentDatasource[1].setFragmentCallback(new ALJPersonalBaseFragment.ALJPersonalBaseFragmentCallback() {
            @Override
            public void onCreateView(ALJPersonalBaseFragment personalBaseFragment) {
                personalBaseFragment.setRefreshAction(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        onRefreshAction.onRefreshAction(personalTileFragmentDatasource[1]);
                    }
                });
            }
        });

        // Repeats the constructor's check, so index 2 is written only when the array has three
        // slots.
        if (!LenguageController.isVersionBalkans()) {
            personalTileFragmentDatasource[2] = PersonalTitleArticleFragment.newInstance("PROGRAMMES", mUserNewsList);
            personalTileFragmentDatasource[2].setFragmentCallback(new ALJPersonalBaseFragment.ALJPersonalBaseFragmentCallback() {
                @Override
                public void onCreateView(ALJPersonalBaseFragment personalBaseFragment) {
                    personalBaseFragment.setRefreshAction(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            onRefreshAction.onRefreshAction(personalTileFragmentDatasource[2]);
                        }
                    });
                }
            });
        }
    }


    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt instance; a position outside 0 to getCount() − 1 throws
        // ArrayIndexOutOfBoundsException.
        return personalTileFragmentDatasource[position];
    }

    @Override
    public int getCount() {
        // Either two or three, fixed at construction.
        return personalTileFragmentDatasource.length;
    }

}
