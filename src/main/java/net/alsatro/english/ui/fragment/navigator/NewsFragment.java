/*
 * Shows the news feed as a staggered grid with pull-to-refresh and a toolbar whose transparency
 * follows the scroll. Creating the view, or resuming after the "APP_HOME_UPDATE" preference was
 * set, enqueues HomeService work. An EventBus UIEvent.Onsuccess event or a successful
 * pull-to-refresh restarts the JsonToArrayNews loader, and onLoadFinished pushes the resulting
 * News list into the adapter. overalScrollDy is shared by the scroll listener and the toolbar
 * setup, and removeAndRecycleExistingViews decides whether a reload resets scroll and toolbar
 * state. A click takes its tile style from the settings grid: the top tiles first, then the repeat
 * tiles in a cycle.
 */
package net.alsatro.english.ui.fragment.navigator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.alsatro.english.R;
import net.alsatro.english.activity.BaseActivity;
import net.alsatro.english.activity.PersonalTitleActivity;
import net.alsatro.english.activity.SocialConnectActivity;
import net.alsatro.english.asycntask.JsonToArrayNews;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.controller.AnalyticsController;
import net.alsatro.english.controller.ArticleController;
import net.alsatro.english.controller.HomeNewsController;
import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.controller.ScreenController;
import net.alsatro.english.controller.SectionIntentController;
import net.alsatro.english.controller.ToolbarController;
import net.alsatro.english.model.News;
import net.alsatro.english.model.responses.SettingsResponseModel;
import net.alsatro.english.model.settings.Grid;
import net.alsatro.english.notification.AljazeeraNotificationReceiver;
import net.alsatro.english.notification.event.UIEvent;
import net.alsatro.english.service.HomeService;
import net.alsatro.english.ui.adapter.NewsAdapter;
import net.alsatro.english.ui.fragment.BaseFragment;
import net.alsatro.english.util.Constants;
import net.alsatro.english.util.PreferenceHelper;

import org.lucasr.twowayview.TwoWayLayoutManager;
import org.lucasr.twowayview.widget.SpacingItemDecoration;
import org.lucasr.twowayview.widget.StaggeredGridLayoutManager;
import org.lucasr.twowayview.widget.TwoWayView;

public class NewsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        LoaderManager.LoaderCallbacks<ArrayList<News>>, NewsAdapter.OnClickGridAdapter {
    private static final String TAG = NewsFragment.class.getCanonicalName();

    @BindView(R.id.loading_view)
    View mLoadingView;
    @BindView(R.id.emtpy_state_view)
    View mEmptyStateView;
    @BindView(R.id.list_view)
    TwoWayView mRecyclerView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    protected Unbinder mUnbinder;
    ToolbarController toolbarController;

    private NewsAdapter mNewsAdapter;
    /**
     * Running sum of vertical scroll deltas since the last reset; it is reset to 0 when the view
     * is created and when a reload recycles views.
     */
    private int overalScrollDy = 0;
    private BaseActivity mBaseActivity;
    /**
     * Starts true and is set true again in onResume when an update was flagged; onLoadFinished
     * reads it to decide whether to rebuild the views and restore the toolbar.
     */
    private boolean removeAndRecycleExistingViews = true;

    public static NewsFragment newInstance() {
        NewsFragment fragment = new NewsFragment();
        // Gives the fragment an empty argument Bundle, so customToolbar always finds arguments and
        // falls back to the home title unless a caller adds "title".
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Enables pull-to-refresh only at the top of the list and fades the toolbar while scrolling
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            if (recyclerView != null && mSwipeRefreshLayout != null) {
                // Reads the top edge of the first attached child; an empty list counts as 0, so
                // refresh stays enabled when there is nothing to scroll.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 :
                                recyclerView.getChildAt(0).getTop();
                mSwipeRefreshLayout.setEnabled(topRowVerticalPosition == 0);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Adding each dy gives the total offset from the top, for example scrolling 30 then
            // -10 gives 20, and the toolbar alpha is derived from that total.
            overalScrollDy = overalScrollDy + dy;
            mBaseActivity.getToolbarController().setBackgroundNavigationAlphaListener(overalScrollDy);
        }


    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, or this cast throws; the reference is later used for
        // the toolbar controller, strings and starting activities.
        mBaseActivity = (BaseActivity) activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_news, container, false);
        // Binding must come before any use of the annotated view fields below.
        mUnbinder = ButterKnife.bind(this, v);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setOnScrollListener(onScrollListener);
        mRecyclerView.setLayoutManager(getLayoutManager());
        int horizontalSpacing = (int) mRecyclerView.getContext().getResources().getDimension(R.dimen.news_grid__program_margin);
        // The spacing decoration is only added for the Arabic version; other versions get no extra
        // item spacing.
        if (LenguageController.isVersionArabic()) {
            mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(horizontalSpacing));
        }

        overalScrollDy = 0;
        //Refresh spinner
        mSwipeRefreshLayout.setColorSchemeResources(R.color.navigation_bar_text_color);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        //add custom adapter
        mNewsAdapter = new NewsAdapter(mRecyclerView, new ArrayList<News>(), this);
        mRecyclerView.setAdapter(mNewsAdapter);


        customToolbar();

        // Starts the background fetch as soon as the view exists; the grid stays empty until a
        // loader result arrives.
        HomeService.enqueueWork(getContext(), new Intent());
        return v;
    }

    private RecyclerView.LayoutManager getLayoutManager() {
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(mBaseActivity.getBaseContext());
        staggeredGridLayoutManager.setNumColumns(getColumns());
        staggeredGridLayoutManager.setLanguageDirection(LenguageController.isVersionEnglish() ? "ltl" : "rtl");
        staggeredGridLayoutManager.setOrientation(TwoWayLayoutManager.Orientation.VERTICAL);

        return staggeredGridLayoutManager;

    }

    /**
     * Obtain the ammount of grid columns
     *
     * @return
     */
    private int getColumns() {
        //The default data are by phone
        int columns = AlJazeeraApplication.getInstance().getSettingResponse().data.grids.news.phone.columns;
        if (ScreenController.isTablet()) {
            columns = AlJazeeraApplication.getInstance().getSettingResponse().data.grids.news.tablet.columns;
        }
        return columns;
    }

    /**
     * Customize Toolbar from screens
     *
     */
    private void customToolbar() {
        toolbarController = mBaseActivity.getToolbarController();
        toolbarController.getToolbar().setVisibility(View.VISIBLE);
        toolbarController.setTitleListener(getArguments().getString("title", getResources().getString(R.string.home_title)));
        toolbarController.setBackgroundToolbar(getResources().getColor(R.color.navigation_bar_text_color));
        // Reapplies the alpha for the current scroll offset, which after a reset is the
        // top-of-list value.
        toolbarController.setBackgroundNavigationAlphaListener(overalScrollDy);
        toolbarController.setNavigationIcon(R.drawable.ic_drawer);
    }

    @Override
    public void onResume() {
        super.onResume();
        //reload the news list when an update has been flagged
        if (PreferenceHelper.getBooleanPreference("APP_HOME_UPDATE", AlJazeeraApplication.getInstance().getBaseContext())) {
            // Consumes the update flag once: it is cleared before the work is enqueued, so each
            // flag triggers exactly one reload.
            removeAndRecycleExistingViews = true;
            PreferenceHelper.saveBooleanPreference("APP_HOME_UPDATE", false, AlJazeeraApplication.getInstance().getBaseContext());
            HomeService.enqueueWork(getContext(), new Intent());
        }

        // Registration is guarded because onStart may already have registered; onPause
        // unregisters, so a resume after a pause registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Hands this instance to the notification receiver singleton so it can reach the fragment
        // that is currently shown.
        AljazeeraNotificationReceiver.getInstance().setNewsFragment(this);

        AnalyticsController.trackerView("News", "News");
    }


    /**
     * EventBus calls the onEvent methods by their parameter type; a failure disables
     * pull-to-refresh and shows the request error.
     */
    public void onEvent(UIEvent.Fail fail) {
        // The null check covers events that arrive after onDestroyView has cleared the bound
        // views.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(false);
        }
        AlJazeeraApplication.showMessage(mBaseActivity.getString(R.string.error_request));
    }

    public void onEvent(UIEvent.Onsuccess event) {
        initLoader();
    }

    public void onEvent(UIEvent.FinishScreen event) {
        mBaseActivity.finishScreen();
    }


    public void onFail(String error) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(false);
        }
        AlJazeeraApplication.showMessage(mBaseActivity.getString(R.string.error_request));
    }

    private void showLoading() {

        // The full-screen loading view replaces the grid only when there is no data yet; otherwise
        // the list stays visible and only the spinner runs.
        if (mNewsAdapter.getItemCount() == 0) {
            mRecyclerView.setVisibility(View.INVISIBLE);
            mLoadingView.setVisibility(View.VISIBLE);

        }

        mSwipeRefreshLayout.setRefreshing(true);
    }

    private void showList() {
        mSwipeRefreshLayout.setRefreshing(false);
        mEmptyStateView.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onRefresh() {
        showLoading();
        // On success the stored JSON is reparsed through the loader; on failure the spinner is
        // stopped and the existing list is kept.
        HomeNewsController.getNews(new ArticleController.ArticleCallback() {
            @Override
            public void onSuccess(String jsonResult) {
                initLoader();
            }

            @Override
            public void onFail(String error) {
                if (mSwipeRefreshLayout != null) {
                    showList();
                }
                AlJazeeraApplication.showMessage(mBaseActivity.getString(R.string.error_request));
            }
        });

    }

    private void initLoader() {
        // Callbacks may arrive after the fragment is detached, when getLoaderManager cannot be
        // used, so the loader is only restarted while attached.
        if (isAdded()) {
            // restartLoader drops any previous loader with this id, and forceLoad starts loading
            // at once instead of reusing a cached result.
            Loader loader = getLoaderManager().restartLoader(Constants.NEWS_LOADER, null, this);
            loader.forceLoad();
        }

    }

    @Override
    public void onLoadFinished(Loader<ArrayList<News>> loader, ArrayList<News> newsList) {

        mNewsAdapter.setData(newsList);
        mNewsAdapter.notifyDataSetChanged();

        // Resets scroll tracking, re-enables refresh, which a failure may have disabled, and
        // restores the toolbar alpha to match a list that jumps back to the top.
        if (removeAndRecycleExistingViews) {
            overalScrollDy = 0;
            mSwipeRefreshLayout.setEnabled(true);
            customToolbar();
        }


        // Swaps in the same adapter; when the flag is true the existing item views are removed and
        // recycled, so the grid is laid out again from scratch.
        mRecyclerView.swapAdapter(mNewsAdapter, removeAndRecycleExistingViews);
        mRecyclerView.smoothScrollToPosition(0);
        showList();
    }

    @Override
    public Loader<ArrayList<News>> onCreateLoader(int id, Bundle args) {
        // Ignores the id and args: every load creates a new JsonToArrayNews that produces the News
        // list.
        return new JsonToArrayNews(mBaseActivity);

    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            // Unbinding sets the bound view fields to null, which is why the event and callback
            // handlers check mSwipeRefreshLayout before touching views.
            mUnbinder.unbind();
        }

    }

    @Override
    public void onClickNews(News news, int position) {
        // Before the detail screen opens, the clicked News object is given the tile type and label
        // text of its grid position.
        news.setSectionTitle(getTopicStyleType(position));
        news.setTopicTitle(getTopicStyleText(position));
        news.setContentType("item");
        SectionIntentController.goToArticleDetail(news);
    }

    /**
     * Extract the personalise custom text
     *
     * @param position
     * @return
     */
    private String getTopicStyleText(int position) {
        String topic = "";
        Grid.Item item = getTopicStyle(position);
        // Without a label style the topic text stays the empty string.
        if (item.labelStyle != null) {
            topic = item.labelStyle.customText;
        }

        return topic;

    }

    /**
     * Extract the personalise custom type
     *
     * @param position
     * @return
     */
    private String getTopicStyleType(int position) {
        String type = "";
        Grid.Item item = getTopicStyle(position);
        if (item.type != null) {
            type = item.type;
        }

        return type;

    }

    /**
     * Based on the list returned from the settings, obtain from each news the styles associated
     */
    private Grid.Item getTopicStyle(int position) {
        int topTilesSize, repeatTilesSize;
        Grid.Item grid = null;
        SettingsResponseModel settingsResponseModel = AlJazeeraApplication.getInstance().getSettingResponse();
        boolean isTablet = ScreenController.isTablet();

        Grid.Latest latest = null;
        if (isTablet) {
            latest = settingsResponseModel.data.grids.news.tablet;

        } else {
            latest = settingsResponseModel.data.grids.news.phone;

        }
        topTilesSize = latest.topTiles.size();
        repeatTilesSize = latest.repeatTiles.size();
        ArrayList<Grid.Item> tiles = latest.topTiles;
        if (position >= topTilesSize) {
            // Positions past the top tiles cycle through the repeat tiles. Example: with 3 top
            // tiles and 4 repeat tiles, position 9 maps to (9 - 3) % 4 = 2, so repeatTiles[2];
            // position 1 stays topTiles[1].
            position = (position - topTilesSize) % repeatTilesSize;
            tiles = latest.repeatTiles;
        }

        // A null entry in the tile list leaves the result null.
        if (tiles.get(position) != null) {
            grid = tiles.get(position);
        }

        return grid;
    }

    @Override
    public void onClickPersonalTitle() {
        // Any stored "USER_INFORMATION" value opens the personal title screen; with none stored
        // the user is sent to the social connect screen first.
        if (PreferenceHelper.getStringPreference("USER_INFORMATION", mBaseActivity) != null) {
            Intent intent = new Intent(mBaseActivity, PersonalTitleActivity.class);
            mBaseActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(mBaseActivity, SocialConnectActivity.class);
            mBaseActivity.startActivity(intent);
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Destroys the news loader so a later fragment instance starts with a fresh one.
        getLoaderManager().destroyLoader(Constants.NEWS_LOADER);

    }

    /**
     * Adds the same spacing horizontally and vertically between grid items, except for the first
     * item on phones.
     */
    public class VerticalSpaceItemDecoration extends SpacingItemDecoration {

        final int mVerticalSpaceHeight;

        public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
            super(verticalSpaceHeight, verticalSpaceHeight);
            mVerticalSpaceHeight = verticalSpaceHeight;
        }

        @Override
        public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
            // On phones the first item gets zero offsets so it lies flush with the edges; on
            // tablets and for every later item the base spacing applies.
            if (position == 0) {
                if (!ScreenController.isTablet()) {
                    outRect.bottom = 0;
                    outRect.top = 0;
                    outRect.left = 0;
                    outRect.right = 0;
                } else {
                    super.getItemOffsets(outRect, position, parent);
                }

            } else {
                super.getItemOffsets(outRect, position, parent);
            }
        }
    }
}
