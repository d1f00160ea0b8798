/*
 * Shows the watch screen: a video area, a now/next programme schedule and article collections,
 * with a side list on tablets. Article JSON reaches fillData from the cached loader, from
 * pull-to-refresh through ArticleController, or through update once WatchService has been started;
 * fillData rebuilds the collections and starts a schedule fetch. The schedule is fetched by
 * ScheduleTask, which gets this fragment as its RenderProgram, and by mRunnable, which repeats on
 * mHandler from onResume until onPause. Scroll listeners on the scroll view and the tablet side
 * list decide when pull-to-refresh is enabled.
 */
package net.alsatro.english.ui.fragment.navigator.watch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.koombea.volley.models.VolleyQuery;

import java.util.ArrayList;

import net.alsatro.english.R;
import net.alsatro.english.activity.NavigationDrawerActivity;
import net.alsatro.english.asycntask.NewsAsyncTask;
import net.alsatro.english.asycntask.ScheduleTask;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.controller.AnalyticsController;
import net.alsatro.english.controller.ArticleController;
import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.controller.OrientationController;
import net.alsatro.english.controller.ScreenController;
import net.alsatro.english.interfaces.RenderProgram;
import net.alsatro.english.model.CollectionNews;
import net.alsatro.english.model.responses.ArticleResponseModel;
import net.alsatro.english.model.schedule.Program;
import net.alsatro.english.notification.AljazeeraNotificationReceiver;
import net.alsatro.english.service.WatchService;
import net.alsatro.english.ui.adapter.WatchAdapter;
import net.alsatro.english.ui.fragment.CollectionNewsFragment;
import net.alsatro.english.ui.fragment.VideoScreenFragment;
import net.alsatro.english.ui.viewholder.TimeHolderWatch;
import net.alsatro.english.ui.viewholder.ViewHolderBalkans;
import net.alsatro.english.ui.widget.NotifyingScrollView;
import net.alsatro.english.util.Constants;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.PreferenceHelper;
import net.alsatro.english.util.ViewWatchTablet;

/**
 * Acts as its own refresh listener, as the loader callbacks for the cached JSON string, and as the
 * RenderProgram passed to each ScheduleTask.
 */
public class WatchFragment
        extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener,
        LoaderManager.LoaderCallbacks<String>, RenderProgram {

    private static final String TAG = WatchFragment.class.getSimpleName();
    private View rootView;
    private NavigationDrawerActivity mBaseActivity;
    /**
     * Exists only between onResume, which creates it if needed, and onPause, which removes the
     * schedule callbacks and sets it to null.
     */
    private Handler mHandler;
    /**
     * Both child fragments are looked up in the inflated layout and may be null; createCollection
     * and renderProgramm check for that before using them.
     */
    private CollectionNewsFragment collectionNewsFragment;
    private VideoScreenFragment videoScreenFragment;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout mVideoContainer;
    private ViewWatchTablet viewWatchTablet;
    /**
     * Set only in configurateViewForTablet, so on phones this and titleTextView stay null, and
     * createCollection uses that to skip the side list.
     */
    private RecyclerView mRecyclerView;
    private TextView titleTextView;
    private TimeHolderWatch timeHolderWatch;
    private NotifyingScrollView scrollViewWatch;
    private LinearLayout mWacthContainer;
    private LinearLayout mListContainer;
    /**
     * Running sum of the side list's vertical scroll deltas; 0 means the list is back at its top.
     */
    private int overalScrollDy = 0;

    /**
     * Milliseconds between schedule refreshes, so 30000 is 30 seconds.
     */
    private int mProgramTimeInterval = 30000;
    private View mFragmentSchedule;
    /**
     * Posts itself again after each run, so once started it fires at 3 s, 33 s, 63 s and so on
     * after onResume, until onPause removes it.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            executeScheduleTask();
            mHandler.postDelayed(mRunnable, mProgramTimeInterval);
        }
    };

    public static WatchFragment newInstance(Bundle bundle) {
        WatchFragment watchFragment = new WatchFragment();
        watchFragment.setArguments(bundle);
        return watchFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a NavigationDrawerActivity, or this cast throws ClassCastException.
        mBaseActivity = (NavigationDrawerActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones may rotate freely on this screen; tablets keep whatever orientation the activity
        // already requested.
        if (!ScreenController.isTablet()) {
            mBaseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // Keeps the display awake while watching; onDestroy clears the same flag.
        mBaseActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_watch, container, false);
        // The child fragments are declared in the layout, so they can only be found after the
        // inflate above.
        collectionNewsFragment = (CollectionNewsFragment) getChildFragmentManager().findFragmentById(R.id.collection_fragment);
        videoScreenFragment = (VideoScreenFragment) getChildFragmentManager().findFragmentById(R.id.VideoScreen);
        viewWatchTablet = new ViewWatchTablet(mBaseActivity);

        mVideoContainer = (LinearLayout) rootView.findViewById(R.id.fragment_watch_video);
        mFragmentSchedule = rootView.findViewById(R.id.fragment_schedule);

        initViews();
        hideVideoContainer();
        configurationToolbar();

        if (ScreenController.isTablet()) {
            configurateViewForTablet();
        }

        // Data is loaded unless orientationLandScapeAndDifferentToTablet returns true, so that
        // case starts with the video alone.
        if (!OrientationController.orientationLandScapeAndDifferentToTablet(mBaseActivity)) {
            loadData();
        }

        // Gives the video container its fixed height in the portrait phone layout.
        if (OrientationController.orientationPortraitAndDifferentToTablet(mBaseActivity)) {
            setHeightToVideoScreen();
        }


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, " onResume ");
        // Starts schedule polling each time the fragment becomes visible.
        initProgramHandleController();
        AnalyticsController.trackerView("Watch", "Watch");
    }

    @Override
    public void onPause() {
        // Background audio is stopped before the fragment pauses.
        AlJazeeraApplication.getAlJazeeraCommonAudioServices().stopAudioBackground();
        super.onPause();
        Log.e(TAG, " OnPause ");
        // Callbacks are removed on the UI thread, where mRunnable also runs; nulling the handler
        // makes the next onResume build a new one.
        mBaseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mHandler != null) {
                    mHandler.removeCallbacks(mRunnable);
                    mHandler = null;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // Frees the cached-article loader, whose id matches the one used in loadData.
        getLoaderManager().destroyLoader(Constants.WATCH_LOADER);
        mBaseActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    private void configurationToolbar() {
        mBaseActivity.getToolbarController().setTitleListener("");
        mBaseActivity.getToolbarController().setNavigationIcon(R.drawable.ic_drawer);
        // Clears the title, shows the drawer icon and makes the toolbar background fully
        // transparent.
        mBaseActivity.getToolbarController().setBackgroundNavigationAlphaListener(0);
    }

    private void initViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // The now and next info blocks start hidden.
        rootView.findViewById(R.id.wacth_next_info_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.wacth_now_info_container).setVisibility(View.GONE);
        timeHolderWatch = new TimeHolderWatch(rootView);
        timeHolderWatch.init();
        scrollViewWatch = (NotifyingScrollView) rootView.findViewById(R.id.scrollViewWatch);
        mWacthContainer = (LinearLayout) rootView.findViewById(R.id.watch_collection_container);
        mListContainer = (LinearLayout) rootView.findViewById(R.id.watch_view_container_list);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.primary_color);
        // Pull-to-refresh works only while the scroll view is at its top (t == 0); anywhere else,
        // a downward drag scrolls the content instead.
        scrollViewWatch.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                if (t == 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);

                }
            }
        });


    }

    /**
     * Tablet layout: the side panel gets a fixed width from ViewWatchTablet and full height.
     */
    private void configurateViewForTablet() {
        ((RelativeLayout) rootView.findViewById(R.id.containerRelativeLayout)).setLayoutParams(
                new LinearLayout.LayoutParams(viewWatchTablet.getWidhtPanelLateral(), LinearLayout.LayoutParams.MATCH_PARENT));

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.right_collection);
        titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mBaseActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // A touch on the side list disables pull-to-refresh. It is enabled again on ACTION_DOWN
        // only if the list is scrolled to the top. Returning false still lets the RecyclerView handle
        // the event.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSwipeRefreshLayout.setEnabled(false);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (overalScrollDy == 0) {
                        mSwipeRefreshLayout.setEnabled(true);
                    }
                }
                return false;
            }
        });
        titleTextView.setTypeface(AlJazeeraApplication.getInstance().setFont(AlJazeeraApplication.getInstance(), AlJazeeraApplication.getInstance().getString(R.string.HELVETICA_NEUE_BOLD)));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A running total of vertical scroll, so it is 0 only back at the top.
                overalScrollDy += dy;
            }
        });
    }

    @Override
    public void renderProgramm(ArrayList<Program> listProgram) {
        // Needs at least two entries: index 0 is the programme now on air and index 1 is the next
        // one. With fewer, the schedule header is hidden and the error view with its retry button
        // is shown.
        if (listProgram.size() >= 2) {
            timeHolderWatch.hideSchedulePlaceHolder();
            Program programNext = listProgram.get(1);
            Program programNow = listProgram.get(0);
            // Cleared on every render, so the 30-second re-renders replace the Balkans rows
            // instead of stacking them.
            mListContainer.removeAllViews();
            // setData returns the progress of the current programme, and the int cast truncates
            // it, so 42.7 becomes 42.
            double progress = timeHolderWatch.setData(programNow, programNext);
            if (videoScreenFragment != null) {
                videoScreenFragment.setVideoControllerProgress((int) progress);
            }

            if (LenguageController.isVersionBalkans()) {
                createAdapterBalkans(listProgram);
            }

        } else {
            hideScheduleHeader();
        }
    }

    /**
     * Inflates one row per programme into mListContainer. rootView is passed only for layout
     * params, with attachToRoot false, and titlePosition is threaded through, each validateTitle
     * call receiving the previous call's return value.
     */
    private void createAdapterBalkans(ArrayList<Program> listProgram) {
        int programSize = listProgram.size();
        int titlePosition = 0;
        for (int i = 0; i < programSize; i++) {
            Program program = listProgram.get(i);
            View scheduleView = LayoutInflater.from(mBaseActivity.getBaseContext()).inflate(R.layout.adapter_watch_balkans, (ViewGroup) rootView, false);
            ViewHolderBalkans viewHolderBalkans = new ViewHolderBalkans(scheduleView);
            View viewHolderProgramm = viewHolderBalkans.getProgrammeView(program);
            titlePosition = viewHolderBalkans.validateTitle(i, titlePosition, program);
            mListContainer.addView(viewHolderProgramm);
        }
    }

    private void loadData() {
        // Cached JSON is read only if the preference exists; forceLoad starts the NewsAsyncTask at
        // once, and its result arrives in onLoadFinished.
        if (PreferenceHelper.getStringPreference("APP_WATCH_ARTICLE", mBaseActivity) != null) {
            getLoaderManager().initLoader(Constants.WATCH_LOADER, new Bundle(), this).forceLoad();
        }

        // If allowUpdate accepts the stored update date and 1, the fragment is registered on the
        // notification receiver before WatchService starts.
        if (AlJazeeraApplication.allowUpdate(PreferenceHelper.getStringPreference("APP_WATCH_DATE_UPDATE", mBaseActivity), 1)) {
            AljazeeraNotificationReceiver.getInstance().setWatchFragment(this);
            mBaseActivity.startService(new Intent(Intent.ACTION_SYNC, null,
                    mBaseActivity, WatchService.class));
        }
    }

    /**
     * Entry point for fresh JSON, which takes the same path as the loader and refresh results.
     */
    public void update(String jsonResult) {
        fillData(jsonResult);
    }


    /**
     * Stops the refresh spinner and shows the generic request-error message; the JSON argument is
     * not used.
     */
    public void onFail(String jsonResult) {
        pauseSwipeRefreshLayout();
        AlJazeeraApplication.showMessage(mBaseActivity.getString(R.string.error_request));
    }

    /**
     * The spinner is stopped after a 1-second delay, with a null check in case the view was never
     * set up.
     */
    private void pauseSwipeRefreshLayout() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 1000);
    }

    /**
     * Clears the old article containers first, so repeated calls replace content. Then it parses
     * the JSON with Gson, builds the collections, hides the progress bar, fetches the schedule at
     * once and stops the refresh spinner.
     */
    private void fillData(String jsonResult) {

        mBaseActivity.removeAllArticleContainers(mWacthContainer);
        Gson gson = new Gson();
        ArticleResponseModel responseModels = gson.fromJson(jsonResult, ArticleResponseModel.class);

        CollectionNews collectionNews = CollectionNews.createCategoryForWatchFragment(responseModels.data.categories, mWacthContainer);
        createCollection(collectionNews);
        showProgressBar(false);
        executeScheduleTask();
        pauseSwipeRefreshLayout();

    }

    /**
     * Android calls this only when the activity handles configuration changes itself. A landscape
     * phone gives the video the full screen and hides the scroll view and toolbar. A portrait
     * phone restores them; tablets match neither branch.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (OrientationController.orientationLandScapeAndDifferentToTablet(mBaseActivity)) {
            scrollViewWatch.setVisibility(View.GONE);
            RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
            );
            mVideoContainer.setLayoutParams(videoLayoutParams);
            mBaseActivity.getToolbarController().getToolbar().setVisibility(View.GONE);
            videoScreenFragment.setVisibilityFullScreen(View.GONE);
        } else if (OrientationController.orientationPortraitAndDifferentToTablet(mBaseActivity)) {
            setHeightToVideoScreen();
            scrollViewWatch.setVisibility(View.VISIBLE);
            mBaseActivity.getToolbarController().getToolbar().setVisibility(View.VISIBLE);
            videoScreenFragment.setFullScreen(false);
            videoScreenFragment.setVisibilityFullScreen(View.VISIBLE);

        }
    }

    /**
     * Fixes the video container to full width and the height from getHeightVideo.
     */
    private void setHeightToVideoScreen() {
        RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, viewWatchTablet.getHeightVideo()
        );
        mVideoContainer.setLayoutParams(videoLayoutParams);
    }

    @Override
    public void onRefresh() {
        // A new controller and query are made for each pull; success goes to fillData and failure
        // hides the progress bar and runs onFail.
        ArticleController articleController = new ArticleController();
        VolleyQuery volleyQuery = new VolleyQuery();
        articleController.loadWatchList(volleyQuery, new ArticleController.ArticleCallback() {
            @Override
            public void onSuccess(String jsonResult) {
                fillData(jsonResult);
            }

            @Override
            public void onFail(String jsonResult) {
                showProgressBar(false);
                WatchFragment.this.onFail(jsonResult);
            }
        });
    }

    /**
     * Reuses an existing handler; the first schedule run comes 3 seconds after resume, and
     * mRunnable then repeats every mProgramTimeInterval.
     */
    private void initProgramHandleController() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(mRunnable, 3000);
    }

    private void executeScheduleTask() {
        // Each call starts a new task with this fragment as the RenderProgram, so results come
        // back through renderProgramm.
        new ScheduleTask(mBaseActivity.getBaseContext(), this).execute();
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        return new NewsAsyncTask(mBaseActivity, "APP_WATCH_ARTICLE");
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String jsonResult) {
        fillData(jsonResult);

    }

    @Override
    public void onLoaderReset(Loader<String> loader) {

    }

    /**
     * Any exception here is sent to CrashReport and logged rather than thrown; the error view may
     * be missing from the layout, hence the null check.
     */
    private void hideScheduleHeader() {
        try {
            rootView.findViewById(R.id.fragment_schedule).setVisibility(View.GONE);
            View errorView = rootView.findViewById(R.id.include_errror);
            if (errorView != null) {
                errorView.setVisibility(View.VISIBLE);

                errorView.findViewById(R.id.tryAgainButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry refetches, hides the error view and shows the progress bar until
                        // the list loads or fails.
                        onRefresh();
                        rootView.findViewById(R.id.include_errror).setVisibility(View.GONE);
                        showProgressBar(true);
                    }
                });
            }
        } catch (Exception e) {
            CrashReport.logException(e);
            Log.i(TAG, "Failed hide the schedule header");

        }

    }

    private void hideVideoContainer() {
    }

    private void createCollection(CollectionNews collectionNews) {
        // The collection fragment is filled only outside the Balkans version, and the side list
        // only when the tablet views exist. Both use the first category's title and content.
        if (collectionNewsFragment != null && !LenguageController.isVersionBalkans()) {
            collectionNewsFragment.createContainer(collectionNews, "APP_WATCH_ARTICLE");
        }

        if (mRecyclerView != null) {
            titleTextView.setText(collectionNews.categoryArrayList.get(0).title.toUpperCase());
            mRecyclerView.setAdapter(new WatchAdapter(collectionNews.categoryArrayList.get(0).getContent(), viewWatchTablet.getWidhtPanelLateral(), viewWatchTablet.getHeight()));
        }
    }

    /**
     * Posted to the UI thread because refresh callbacks call it. true hides the collection and
     * shows the spinners; false does the reverse, and latest_update_progressbar is optional in the
     * layout.
     */
    private void showProgressBar(final boolean value) {

        mBaseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (value) {

                    rootView.findViewById(R.id.watch_collection_container).setVisibility(View.GONE);
                    rootView.findViewById(R.id.watch_progressbar).setVisibility(View.VISIBLE);
                    if (rootView.findViewById(R.id.latest_update_progressbar) != null) {
                        rootView.findViewById(R.id.latest_update_progressbar).setVisibility(View.VISIBLE);
                    }

                } else {
                    rootView.findViewById(R.id.watch_collection_container).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.watch_progressbar).setVisibility(View.GONE);
                    if (rootView.findViewById(R.id.latest_update_progressbar) != null) {
                        rootView.findViewById(R.id.latest_update_progressbar).setVisibility(View.GONE);
                    }
                }
            }
        });

    }

}
