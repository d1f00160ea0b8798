/*
 * Shows a scrolling screen of article blocks topped by an image pager, for either the browse list
 * or the watch (video) list chosen by the type argument. onCreateView wires the views and then
 * calls loadData. loadData starts a loader over cached JSON and may start a background sync
 * service, which can later push JSON into update(). Pull-to-refresh asks ArticleController for
 * fresh JSON. Every path ends in fillData, which parses the JSON with Gson, rebuilds the child
 * CollectionNewsFragment and fills the pager. The last scroll offset, keepPositionDy, decides
 * whether pull-to-refresh is allowed.
 */
package net.alsatro.english.ui.fragment.navigator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.koombea.volley.models.VolleyQuery;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import net.alsatro.english.R;
import net.alsatro.english.activity.BaseActivity;
import net.alsatro.english.asycntask.NewsAsyncTask;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.base.adapter.OnPageChangeListenerAdapter;
import net.alsatro.english.controller.AnalyticsController;
import net.alsatro.english.controller.ArticleController;
import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.controller.ScreenController;
import net.alsatro.english.controller.SectionIntentController;
import net.alsatro.english.model.CollectionNews;
import net.alsatro.english.model.News;
import net.alsatro.english.model.responses.ArticleResponseModel;
import net.alsatro.english.model.responses.Category;
import net.alsatro.english.notification.AljazeeraNotificationReceiver;
import net.alsatro.english.service.BrowseService;
import net.alsatro.english.service.WatchService;
import net.alsatro.english.ui.adapter.BrowseImageGalleryAdapter;
import net.alsatro.english.ui.fragment.BaseFragment;
import net.alsatro.english.ui.fragment.CollectionNewsFragment;
import net.alsatro.english.ui.widget.CustomSwipeToRefresh;
import net.alsatro.english.ui.widget.NotifyingScrollView;
import net.alsatro.english.util.Constants;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.PreferenceHelper;
import net.alsatro.english.util.ViewWatchTablet;

/**
 * Fragment used only to navigate between lists: Browse/Watch.
 */
public class BrowseFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<String>,
        BrowseImageGalleryAdapter.OnClickItem  {

    /**
     * CONSTANT FOR TYPES
     * BROWSE is the default fragment
     * WATCH is the video fragment
     */
    public enum BROWSE_TYPE {
        BROWSE, WATCH
    }

    /**
     * Name for auto-generated logs
     */
    private static final String TAG = BrowseFragment.class.getSimpleName();

    /**
     * Root view.
     */
    private View rootView;

    /**
     * View that contains the block MAP
     */
    private View containerViewPager;

    /**
     * Fragment to inflate News.
     */
    private CollectionNewsFragment fragment;

    /**
     * Container for the article blocks.
     */
    private LinearLayout mBrowseContainer;

    /**
     * Pager to navigate through HOME TITLES
     */
    private ViewPager mBrowsePager;

    /**
     * Indicator for viewpager titles.
     */
    private CircleIndicator mTitleIndicator;

    /**
     * Last vertical scroll position of the news list.
     */
    private int keepPositionDy = 0;

    /**
     * Enum to identify between differents types of lists.
     */
    private BROWSE_TYPE mType;

    /**
     * Swipe refresh element.
     */
    private CustomSwipeToRefresh mSwipeRefreshLayout;

    /**
     * Base activity.
     */
    private BaseActivity mBaseActivity;

    /**
     * Controller that manage the behaviour of the news.
     */
    private ArticleController mArticleController;

    /**
     * Creates new instance of BrowseFragment.
     *
     * @param type to identify the functionality of the fragment
     * @return BrowseFragment.
     */
    public static BrowseFragment newInstance(BROWSE_TYPE type) {
        BrowseFragment fragment = new BrowseFragment();
        Bundle b = new Bundle();
        // The type is kept in the arguments bundle so onCreateView can read it back whenever the
        // fragment is created from these arguments.
        b.putSerializable("type", type);
        b.putString( "types", "a" );
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, or this cast throws ClassCastException; the toolbar
        // controller and services below are reached through it.
        mBaseActivity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_browse, container, false);
        containerViewPager = rootView.findViewById(R.id.map_layout);
        mBrowseContainer = (LinearLayout) rootView.findViewById(R.id.browse_view_container);
        mBrowsePager = (ViewPager) rootView.findViewById(R.id.browse_pager);

        NotifyingScrollView scrollView =
                (NotifyingScrollView) rootView.findViewById(R.id.browse_scrollView);
        mTitleIndicator = (CircleIndicator) rootView.findViewById(R.id.browse_indicator);
        mSwipeRefreshLayout =
                (CustomSwipeToRefresh) rootView.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.navigation_bar_text_color);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // mType must be set before customToolbar and the later fills, which call mType.equals
        // without a null check; loadData and onCreateLoader treat a null type as browse.
        mType = (BROWSE_TYPE) getArguments().getSerializable("type");
        mArticleController = new ArticleController();

        // Every scroll saves the offset for onResume and onSaveInstanceState, makes the toolbar
        // background follow the offset, and allows pull-to-refresh only at the top.
        scrollView.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                keepPositionDy = t;
                mBaseActivity.getToolbarController().setBackgroundNavigationAlphaListener(t);
                enableOrDisableSwipeRefreshLayout(t);
            }
        });
        // This must run after containerViewPager is found above, because it resizes that view.
        setHeightToViewPager();
        loadData();

        // The child fragment is looked up only after loadData has started; createCollection
        // catches any exception thrown while it builds the blocks.
        fragment =
                (CollectionNewsFragment) getChildFragmentManager()
                        .findFragmentById(R.id.collection_fragment);
        customToolbar();

        //Google Analytics Tracking
        AnalyticsController.trackerView("BrowserNavigator", "BrowserNavigator");

        return rootView;
    }

    /**
     * Set viewpager height depending on tablet value.
     */
    private void setHeightToViewPager() {
        ViewWatchTablet viewWatchTablet = new ViewWatchTablet(mBaseActivity);
        int TABLET_ZOOM_OUT = 9;
        int PHONE_ZOOM_OUT = 3;
        int DIVIDER = 4;
        // The height is a fraction of the width, with integer division: a phone 1080 wide gets
        // 1080*3/4 = 810, and a tablet 2100 wide gets 2100*9/21 = 900.
        int height = viewWatchTablet.getWidth() * PHONE_ZOOM_OUT / DIVIDER;
        if (ScreenController.isTablet()) {
            height = viewWatchTablet.getWidth() * TABLET_ZOOM_OUT / 21;
        }
        LinearLayout.LayoutParams containerPager = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        containerViewPager.setLayoutParams(containerPager);
    }

    /**
     * Change toolbar icon and background depending on the type of the view.
     */
    private void customToolbar() {
        // Only the browse type changes the toolbar; the title comes from the "title" argument,
        // else the browse_title string.
        if (mType.equals(BROWSE_TYPE.BROWSE)) {
            mBaseActivity.getToolbarController().setTitleListener(getArguments().getString("title",
                    getResources().getString(R.string.browse_title)));
            mBaseActivity.getToolbarController().setAlphaListener(0);
            mBaseActivity.getToolbarController().setNavigationIcon(R.drawable.ic_drawer);
        }
    }

    /**
     * Enable refresh layout only when the scroll is at the top.
     * @param t position of the scroll Y.
     */
    private void enableOrDisableSwipeRefreshLayout(int t) {
        // A zero offset means the scroll view is at its top, the only place where a pull should
        // start a refresh.
        if (t == 0) {
            mSwipeRefreshLayout.setEnabled(true);
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onClick(News news, String section) {
        SectionIntentController.goToArticleDetail(news, "article", section);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsController.trackerView("News", "Browse");
        // The swipe state is restored from the last saved scroll offset, so a screen left scrolled
        // down stays non-refreshable.
        enableOrDisableSwipeRefreshLayout(keepPositionDy);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBaseActivity.getToolbarController().setRightButtonVisibility(View.GONE);
        // Releases the loader that loadData created under the same id.
        getLoaderManager().destroyLoader( Constants.BROWSE_LOADER );
    }

    /**
     * Show progress bar and hide list when a background process is running.
     *
     * @param value to show/hide.
     */
    private void showProgressBar(final boolean value) {
        // The views are changed on the UI thread, so callers on any thread may use this method.
        mBaseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (value) {
                    rootView.findViewById(R.id.browse_view_container).setVisibility(View.GONE);
                    rootView.findViewById(R.id.browse_progressbar).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.browse_view_container).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.browse_progressbar).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Both branches send success to fillData and failure to onFail; browse uses a new
        // controller and watch uses the shared one.
        if (mType.equals(BROWSE_TYPE.BROWSE)) {
            ArticleController articleController = new ArticleController();
            articleController.loadBrowseList(new VolleyQuery(), new ArticleController.ArticleCallback() {
                @Override
                public void onSuccess(String jsonString) {
                    fillData(jsonString);
                }

                @Override
                public void onFail(String message) {
                    BrowseFragment.this.onFail(message);
                }
            });
        } else {
            mArticleController.loadWatchList(new VolleyQuery(), new ArticleController.ArticleCallback() {
                @Override
                public void onSuccess(String jsonString) {
                    fillData(jsonString);
                }

                @Override
                public void onFail(String message) {
                    BrowseFragment.this.onFail(message);
                }
            });
        }
    }

    /**
     * Stops the refresh spinner before showing the error.
     */
    public void onFail(String message) {
        // The message passed in is not shown; the user sees the generic error_request string.
        refreshingSwipeLayout();
        AlJazeeraApplication.showMessage(mBaseActivity.getString(R.string.error_request));
    }

    /**
     * Refresh swipe layout, turn off running and refresh icon.
     */
    private void refreshingSwipeLayout() {
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one. The spinner stops after 1000 ms, and the null check covers a layout that is not yet
        // created.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout != null)
                    mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    /**
     * Create layout from JSON.
     * @param jsonString containing info about layout
     */
    private void fillData(String jsonString) {
        //Turn off rotation on swipe refresh and clean grids
        refreshingSwipeLayout();
        // Old article containers are cleared first; without this, each refresh or update would add
        // a second set of blocks.
        mBaseActivity.removeAllArticleContainers(mBrowseContainer);
        // Gson returns null for null or empty input; the null model then fails inside
        // createCollection, whose catch logs it.
        ArticleResponseModel model = new Gson().fromJson(jsonString, ArticleResponseModel.class);
        // This key is passed to createContainer as its option, and it differs by list type.
        String action = mType.equals(BROWSE_TYPE.BROWSE) ?
                "APP_BROWSE_ARTICLE" : "APP_BLOCK_WATCH_ARTICLE";
        createCollection(model, action);
        showProgressBar(false);
    }

    /**
     * Sent by AljazeeraNotificationReceiver when a broadcast or notify has been sent.
     * @param jsonString new article.
     */
    public void update(String jsonString) {
        // JSON pushed by the notification receiver rebuilds the screen the same way a refresh
        // does.
        fillData(jsonString);
    }

    /**
     * Load Json from shared preferences and start the sync service when an update is allowed.
     */
    private void loadData() {
        // The check reads the browse cache key for both types; the loader then reads the key that
        // matches the type (see onCreateLoader). forceLoad makes the loader run right away.
        if (PreferenceHelper.getStringPreference( "APP_BROWSE_ARTICLE", mBaseActivity ) != null) {
            getLoaderManager().initLoader( Constants.BROWSE_LOADER, new Bundle(), this ).forceLoad();
        }
        if (AlJazeeraApplication.allowUpdate(PreferenceHelper.
                getStringPreference("APP_BROWSE_DATE_UPDATE", mBaseActivity), 1)) {
            // Registering first lets the receiver call update() when the sync finishes.
            AljazeeraNotificationReceiver.getInstance().setBrowseFragment(this);
            // BrowseService is a JobIntentService: it runs only when enqueued.
            if (mType != null && mType.equals(BROWSE_TYPE.WATCH)) {
                mBaseActivity.startService(new Intent(Intent.ACTION_SYNC, null, mBaseActivity, WatchService.class));
            } else {
                BrowseService.enqueueWork(mBaseActivity, new Intent(Intent.ACTION_SYNC));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The scroll offset is saved under "curChoice".
        outState.putInt("curChoice", keepPositionDy);
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        // The loader reads the cached JSON under the key for the type; a null type uses the browse
        // key.
        return new NewsAsyncTask(mBaseActivity, mType != null &&
                mType.equals(BROWSE_TYPE.WATCH) ? "APP_WATCH_ARTICLE" : "APP_BROWSE_ARTICLE");
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
        // Cached JSON takes the same path as network and pushed JSON.
        fillData(data);
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {

    }

    private void createCollection(final ArticleResponseModel model, final String option) {
        try {
            // Any exception here, such as a null model or a null field, is caught below and
            // logged. Blocks built before the exception stay on screen.
            CollectionNews collectionNews = getCollectionNews(model.data.categories);
            fragment.createContainer(collectionNews, option);
            // Only the first category fills the pager; an empty list throws
            // IndexOutOfBoundsException, which the catch logs.
            setDataToViewPager(model.data.categories.get(0));
            mSwipeRefreshLayout.setRefreshing(false);
        } catch (Exception ex) {
            CrashReport.logException(ex);
        }
    }

    /**
     * Get Collection of news containing info about layout.
     * @param categories categories containing news about layout.
     * @return collection with news.
     */
    private CollectionNews getCollectionNews(ArrayList<Category> categories) {
        // Only WATCH gets the watch layout; any other type gets the browse layout.
        return mType.equals(BROWSE_TYPE.WATCH) ?
                CollectionNews.createCategoryForWatchFragment(categories, mBrowseContainer) :
                CollectionNews.createCategoryForBrowseFragment(categories, mBrowseContainer);
    }

    /**
     * Set titles in view pager.
     * @param category containing all titles.
     */
    private void setDataToViewPager(Category category) {
        // The fragment is the click listener, so tapping a pager item reaches onClick and opens
        // the article detail.
        BrowseImageGalleryAdapter imageGalleryAdapter = new BrowseImageGalleryAdapter(category.getContent(),
                category.contentType, category.title, this);
        // Only the watch type shows a play icon on the pager items.
        if (mType.equals(BROWSE_TYPE.WATCH))
            imageGalleryAdapter.showPlayIcon(true);
        mBrowsePager.setAdapter(imageGalleryAdapter);
        mTitleIndicator.setViewPager(mBrowsePager);
        mTitleIndicator.setOnPageChangeListener(new OnPageChangeListenerAdapter() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The float offset, from 0 up to but not including 1, truncates to 0, so a page
                // scroll enables pull-to-refresh.
                enableOrDisableSwipeRefreshLayout((int) positionOffset);
            }
        });
        // Called after the adapter is set, so the page count is the final one.
        supportArabic(imageGalleryAdapter.getCount());
    }

    /**
     * Start the pager on the last item for the Arabic version.
     * @param count number of pages.
     */
    private void supportArabic(int count) {
        if (LenguageController.isVersionArabic()) {
            // With 5 pages the pager starts at index 4, the last page, when the Arabic version is
            // active.
            mBrowsePager.setCurrentItem(count - 1);
        }
    }
}
