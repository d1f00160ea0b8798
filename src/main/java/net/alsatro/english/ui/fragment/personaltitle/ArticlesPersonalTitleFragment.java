/*
 * Shows the user's saved standalone articles in a scrolling list with pull-to-refresh. The full
 * saved list arrives in the arguments and is filtered in onCreate. onCreateView then either binds
 * the filtered list to an adapter or shows an empty-state message, which differs between tablet
 * and phone layouts. A scroll listener enables pull-to-refresh only while the list sits at its
 * top. The refresh methods are null-guarded because they may run before onCreateView assigns the
 * swipe layout.
 */
package net.alsatro.english.ui.fragment.personaltitle;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import net.alsatro.english.R;
import net.alsatro.english.base.fragment.ALJPersonalBaseFragment;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.controller.ScreenController;
import net.alsatro.english.model.FavoritesNews;
import net.alsatro.english.ui.adapter.ArticlePersonalTitleAdapter;
import net.alsatro.english.ui.widget.recyclerView.MarginDecoration;
import net.alsatro.english.util.Constants;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.Utils;

public class ArticlesPersonalTitleFragment extends ALJPersonalBaseFragment {

    private static final String TAG = ArticlesPersonalTitleFragment.class.getSimpleName();
    private TextView mEmptyStateTextView;
    private RelativeLayout mEmptyStateContainer;
    private TextView mLowerEmptyTextView;
    private TextView mUpperEmptyTextView;
    private ArrayList<FavoritesNews> mUserNewsList;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public ArticlesPersonalTitleFragment() {
    }

    /**
     * Returns the filtered list, not the one passed to newInstance, and returns null until
     * onCreate has run.
     */
    public ArrayList<FavoritesNews> getNewsList() {
        return mUserNewsList;
    }

    /**
     * The list is kept in the arguments, so a fragment the system recreates through the empty
     * constructor gets it back in onCreate.
     */
    public static ArticlesPersonalTitleFragment newInstance(ArrayList<FavoritesNews> userFavoritesNews) {
        ArticlesPersonalTitleFragment theFragment = new ArticlesPersonalTitleFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("list", userFavoritesNews);
        theFragment.setArguments(arguments);
        return theFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present, so the fragment has to come from newInstance; a missing
        // bundle throws here.
        setItemList((ArrayList<FavoritesNews>) getArguments().getSerializable("list"));
    }

    private void setItemList(ArrayList<FavoritesNews> userFavoritesNews) {
        // A new list is built, so the list passed in stays unchanged. For example, from
        // [article/not collection, article/collection, video], only the first item is kept.
        this.mUserNewsList = new ArrayList<>();
        // filter articles list
        for (FavoritesNews news : userFavoritesNews) {
            // The incoming list must be non-null, and every item needs a non-null mediaType, or
            // equals throws.
            if (news.mediaType.equals("article") && news.isCollection == Constants.IS_COLLECTION_FALSE) {
                this.mUserNewsList.add(news);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(net.alsatro.english.R.layout.fragment_topics_personal_title, container, false);

        mEmptyStateTextView = (TextView) view.findViewById(net.alsatro.english.R.id.emptyTextView);
        mEmptyStateContainer = (RelativeLayout) view.findViewById(net.alsatro.english.R.id.empty_state_container);
        mLowerEmptyTextView = (TextView) view.findViewById(net.alsatro.english.R.id.personal_tile_lower_message_txt);
        mUpperEmptyTextView = (TextView) view.findViewById(net.alsatro.english.R.id.personal_tile_upper_message_txt);

        final RecyclerView recyclerView = (RecyclerView) view.findViewById(net.alsatro.english.R.id.topics_recycler_view);
        // Tells RecyclerView that adapter changes never resize the view itself, which lets it skip
        // a full relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new MarginDecoration());
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(net.alsatro.english.R.id.swipe_container);

        // An exception while binding is logged and reported, and the view is still returned, so
        // the screen opens without a list instead of crashing.
        try {
            if (mUserNewsList != null && mUserNewsList.size() > 0) {
                mEmptyStateTextView.setVisibility(View.GONE);
                mEmptyStateContainer.setVisibility(View.GONE);
                ArticlePersonalTitleAdapter adapter = new ArticlePersonalTitleAdapter(mUserNewsList);
                adapter.setParentFragment(this);
                recyclerView.setAdapter(adapter);

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Defaults to 0, so an empty list counts as scrolled to the top and
                        // refresh stays enabled.
                        int topItemY = 0;
                        if (recyclerView != null && recyclerView.getChildCount() != 0) {
                            View topChild = recyclerView.getChildAt(0);
                            topItemY = topChild.getTop();
                        }
                        // For example, after scrolling 40px the first child's top is -40, which
                        // disables refresh; back at 0, it is re-enabled. The qualified this is
                        // needed inside the anonymous listener.
                        ArticlesPersonalTitleFragment.this.setRefreshComponentEnabled(topItemY >= 0);
                    }
                });
            } else {
                showEmptyState();
            }
        } catch (Exception e) {
            Log.i(TAG, "Failed creating personal tile view");
            CrashReport.logException(e);
        }
        // This style is applied in both branches, including after showEmptyState has set the phone
        // message.
        AlJazeeraTextViewHelper.applyThinStyle(mEmptyStateTextView);

        // The callback runs after mSwipeRefreshLayout is assigned, so any refresh calls it makes
        // reach the real view.
        if (fragmentCallback != null) {
            fragmentCallback.onCreateView(this);
        }


        return view;
    }

    /**
     * Needs the views from onCreateView. Tablets show the two-text container, and phones show the
     * single text view.
     */
    public void showEmptyState() {
        if (ScreenController.isTablet()) {
            mEmptyStateTextView.setVisibility(View.GONE);
            mEmptyStateContainer.setVisibility(View.VISIBLE);
            AlJazeeraTextViewHelper.applyThinStyle(mLowerEmptyTextView);
            AlJazeeraTextViewHelper.applyThinStyle(mUpperEmptyTextView);
            mUpperEmptyTextView.setText(getResources().getString(R.string.empty_follow_articles));
            if (LenguageController.isVersionArabic()) {
                // For the Arabic version, the left margin is set to -60dp and the bottom margin to
                // 50dp, both converted to pixels. The top and right margins take the view's
                // current top and right coordinates.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mUpperEmptyTextView.getLayoutParams();
                params.setMargins(Utils.dpToPx(-60, getActivity()), mUpperEmptyTextView.getTop(), mUpperEmptyTextView.getRight(), Utils.dpToPx(50, getActivity()));
                mUpperEmptyTextView.setLayoutParams(params);
            }
        } else {
            mEmptyStateTextView.setText(getString(R.string.empty_follow_articles));
            AlJazeeraTextViewHelper.applyThinStyle(mEmptyStateTextView);
            mEmptyStateTextView.setVisibility(View.VISIBLE);
            mEmptyStateContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRefreshAction(SwipeRefreshLayout.OnRefreshListener refreshAction) {
        // Calls made before onCreateView, while the swipe layout is still null, are ignored.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(refreshAction);
        }
    }

    @Override
    public void setRefreshComponentEnabled(boolean enabled) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(enabled);
        }
    }

    @Override
    public void showRefreshIndicator() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void dismissRefreshIndicator() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }
}
