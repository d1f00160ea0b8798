/*
 * Plays the live stream from a stored URL on a SurfaceView and keeps a touch-toggled controller, a
 * full-screen button and a schedule progress bar in step with it. A single player is built and
 * prepared on the first onResume and released in onDestroy. Later resumes rebind the surface and
 * restart playback, while onPause pauses it. While the view exists the fragment holds music audio
 * focus and solos the music stream. A Handler hides the controls a few seconds after each touch or
 * resume, and a background ScheduleTask reads the stored programmes to set how far the current one
 * has run.
 */
package net.alsatro.english.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.alsatro.english.R;
import net.alsatro.english.activity.BaseActivity;
import net.alsatro.english.activity.FullscreenLiveVideo;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.base.helper.AlJazeeraButtonHelper;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.controller.ScreenController;
import net.alsatro.english.controller.ToolbarController;
import net.alsatro.english.controller.VideoControllerView;
import net.alsatro.english.dao.ProgramDao;
import net.alsatro.english.model.schedule.Program;
import net.alsatro.english.player.DemoPlayer;
import net.alsatro.english.player.HlsRendererBuilder;
import net.alsatro.english.ui.fragment.navigator.watch.WatchFragment;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.DateStringUtils;
import net.alsatro.english.util.PreferenceHelper;
import net.alsatro.english.util.ScheduleHelper;

public class VideoScreenFragment extends Fragment implements SurfaceHolder.Callback,
        AudioManager.OnAudioFocusChangeListener,
        DemoPlayer.Listener {
    private static final String TAG = VideoScreenFragment.class.getSimpleName();
    private SurfaceView videoSurface;
    private ProgressBar mVideoProgressBar;
    private VideoControllerView videoControllerView;
    private DemoPlayer player;
    /**
     * Set when a new player is built and cleared once prepare has run, so prepare happens once per
     * player.
     */
    private boolean playerNeedsPrepare;
    private ImageButton mPlayButton;
    private LinearLayout mControllerView;
    private View mView;
    private Handler mHandler;
    /**
     * Milliseconds the play button and controller stay visible after a touch or resume before
     * mRunnable hides them.
     */
    private int mActiveVideoController = 3500;
    /**
     * Milliseconds mRunnablePrograms waits before posting mRunnable to the handler.
     */
    private int mProgramTimeInterval = 30000;
    private Activity mBaseActivity;
    private ImageView fullScreenButton;
    /**
     * Set through setFullScreen before the view is built; it picks the button icons and decides
     * whether the full-screen button opens FullscreenLiveVideo or finishes the host activity.
     */
    private boolean isFullScreen = false;
    private FrameLayout mVideoContainer;
    private Button liveStreamingButton;
    /**
     * Read only in onCreateView, so setFitAspect must be called before the view is created to have
     * any effect.
     */
    private boolean fitAspect = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mBaseActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On phones the Balkans version lets the activity rotate freely; tablets and other
        // versions keep whatever orientation was requested.
        if(!ScreenController.isTablet()) {
            if(LenguageController.isVersionBalkans()) {
                mBaseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
    }


    /**
     * Builds a user agent of the form name/versionName (Linux;Android release) followed by the
     * player library tag; if the package lookup fails the version becomes a question mark.
     */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE
                + ") " + "ExoPlayerLib/1.5.5";
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player is built here and not in onCreate because preparePlayer needs
        // videoControllerView, which only exists after onCreateView.
        preparePlayer(true);
        // A new handler is made before posting because cancel() may have left mHandler null, and
        // posting on null would throw.
        initVideoControllerHandler();
        mHandler.post(mRunnablePrograms);
    }

    @Override
    public void onPause() {
        super.onPause();
        // player is non-null here, since the onResume before every pause built it through
        // preparePlayer.
        player.getPlayerControl().pause();
        videoControllerView.updatePausePlay();
    }

    private boolean validateFullScreen(){
        // Returns false for the Balkans version even in full screen; for every other version it
        // returns isFullScreen as set.
        if (isFullScreen && LenguageController.isVersionBalkans()){
            return false;
        }else if(isFullScreen && (LenguageController.isVersionArabic() || LenguageController.isVersionEnglish()) ){
            return isFullScreen;
        }else{
            return isFullScreen;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    private void releasePlayer() {
        if (player != null) {
            // Clearing the field lets a later preparePlayer build and prepare a fresh player.
            player.release();
            player = null;
        }
    }

    /**
     * Gives back the audio focus and the music stream's solo taken when the view was created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AudioManager audioManager = (AudioManager) getAppContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(this);
        audioManager.setStreamSolo(AudioManager.STREAM_MUSIC, false);
    }

    private Context getAppContext() {
        return mBaseActivity.getApplicationContext();
    }

    public void setVisibilityFullScreen(int visibility) {
        fullScreenButton.setVisibility(visibility);
    }

    public void setVideoControllerProgress(int progress) {
        if (videoControllerView != null) {
            videoControllerView.setProgress(progress);
        }
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_video_screen, container, false);
        mVideoContainer = mView.findViewById(R.id.videoSurfaceContainer);
        liveStreamingButton = mView.findViewById(R.id.live_streaming_btn);
        AlJazeeraButtonHelper.applyPlainStyle(liveStreamingButton);

        // Needs mVideoContainer, which is looked up just before, so this step cannot move above
        // that lookup.
        if(fitAspect) {
            setNewVideoBounds();
        }

        videoSurface = (SurfaceView) mView.findViewById(R.id.videoSurface);
        mControllerView = mView.findViewById(R.id.video_controller);
        SurfaceHolder holder = videoSurface.getHolder();
        mPlayButton = mView.findViewById(R.id.pauseButton);
        mVideoProgressBar = mView.findViewById(R.id.watch_video_progressBar);
        fullScreenButton = mView.findViewById(R.id.fullScreenButton);

        if (isFullScreen) {
            fullScreenButton.setImageResource(R.drawable.icon_full_screen_watch);
            mPlayButton.setImageResource(R.drawable.icon_pause_watch);
        }

        // The Balkans version hides the full-screen button, passes a zero alpha to the toolbar and
        // shows the drawer icon.
        if (LenguageController.isVersionBalkans()) {
            fullScreenButton.setVisibility(View.GONE);
            ToolbarController toolbarController = ((BaseActivity) mBaseActivity).getToolbarController();
            toolbarController.setAlphaListener(0);
            toolbarController.setNavigationIcon(R.drawable.ic_drawer);
        }

        // With this callback registered, surfaceCreated and surfaceDestroyed attach and detach the
        // player as the surface comes and goes.
        holder.addCallback(this);
        videoControllerView = new VideoControllerView(getAppContext(), mView);
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering full screen pauses this player first so it does not play alongside the
                // full-screen screen; when already full screen, the button closes the host
                // activity instead.
                if (!isFullScreen) {
                    if (player != null && videoControllerView != null) {
                        player.getPlayerControl().pause();
                        videoControllerView.updatePausePlay();
                    }
                    Intent intent = new Intent(getAppContext(), FullscreenLiveVideo.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mBaseActivity.startActivity(intent);
                } else {
                    mBaseActivity.finish();
                }
            }
        });
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Each touch flips both controls between shown and hidden and restarts the hide
                // timer; returning false leaves the event unconsumed.
                mPlayButton.setVisibility(mPlayButton.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                mControllerView.setVisibility(mControllerView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                initVideoControllerHandler();
                return false;
            }
        });

        styleLiveStreamingButton();
        // The focus and the music stream solo taken here are given back in onDestroyView.
        stopMusic();

        return mView;
    }

    private void stopMusic() {
        AudioManager audioManager =
                (AudioManager) getAppContext().getSystemService(Context.AUDIO_SERVICE);

        audioManager.requestAudioFocus(this,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request full focus.
                AudioManager.AUDIOFOCUS_GAIN);

        audioManager.setStreamSolo(AudioManager.STREAM_MUSIC, true);
    }

    private void styleLiveStreamingButton() {
        liveStreamingButton.setTextSize(20);
        AlJazeeraTextViewHelper.applyBoldStyle(liveStreamingButton);
    }

    private Uri getUrlStream() {
        // The progress bar appears whenever a player is built, because building one reads this
        // URL; surfaceChanged hides it again.
        mVideoProgressBar.setVisibility(View.VISIBLE);
        String urlStream = PreferenceHelper.getStringPreference("PREF_LIVE_STREAMING",
                AlJazeeraApplication.getInstance().getBaseContext());
        Uri urlToParse;
        // With no stored URL an empty Uri is built and passed on to the renderer.
        if (urlStream != null) {
            urlToParse = Uri.parse(urlStream);
        } else {
            Uri.Builder builder = new Uri.Builder();
            urlToParse = builder.build();
        }
        return urlToParse;
    }

    private void preparePlayer(boolean playWhenReady) {
        // A player is built only once until releasePlayer clears it, and prepare runs only for a
        // new player. Later calls only rewire the controller, rebind the surface and set
        // playWhenReady.
        if (player == null) {
            player = new DemoPlayer(getRendererBuilder());
            player.addListener(this);
            playerNeedsPrepare = true;
        }
        // videoControllerView must already exist, so this may run only after onCreateView. It is
        // wired on every call, since a re-created view builds a new controller.
        videoControllerView.setMediaPlayer(player.getPlayerControl());
        videoControllerView.setEnabled(true);
        if (playerNeedsPrepare) {
            player.prepare();
            playerNeedsPrepare = false;
        }

        // The surface is set on every call, so a player kept across a view re-creation draws on
        // the new SurfaceView.
        player.setSurface(videoSurface.getHolder().getSurface());
        player.setPlayWhenReady(playWhenReady);
        videoControllerView.updatePausePlay();
    }

    // Hides the play button and the controller after a period without touches.
    private Runnable mRunnable = new Runnable() {
        // After hiding, cancel() drops the handler, so nothing more is scheduled until the next
        // touch or resume.
        public void run() {
            mPlayButton.setVisibility(View.GONE);
            mControllerView.setVisibility(View.GONE);
            cancel();
        }
    };

    /**
     * Starts one schedule refresh, then posts mRunnable after mProgramTimeInterval; if cancel()
     * has already dropped the handler, nothing is posted.
     */
    private Runnable mRunnablePrograms = new Runnable() {
        public void run() {
            new ScheduleTask(getAppContext()).execute();
            if (mHandler != null) {
                mHandler.postDelayed(mRunnable, mProgramTimeInterval);
            }
        }
    };

    private void initVideoControllerHandler() {
        if (mHandler != null) {
            // Removing the pending hide before replacing the handler keeps an old timer from
            // hiding controls that were just shown again.
            mHandler.removeCallbacks(mRunnable);
            mHandler = null;
        }
        mHandler = new Handler();
        mHandler.postDelayed(mRunnable, mActiveVideoController);
    }

    private void cancel() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
            mHandler = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // A size report means the surface is ready to show video, so the loading indicator goes
        // away.
        mVideoProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mVideoProgressBar.setVisibility(View.VISIBLE);
        if (player != null) {
            player.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (player != null) {
            // Clearing synchronously keeps the player from drawing into a surface that is about to
            // be destroyed.
            player.blockingClearSurface();
        }
    }

    private DemoPlayer.RendererBuilder getRendererBuilder() {
        return new HlsRendererBuilder(getActivity(), getUserAgent(getActivity(), "ExoPlayerDemo"),
                getUrlStream().toString());
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }

    private boolean watchFragmentIsParent(){
        Fragment parentFragment = getParentFragment();
        return parentFragment instanceof WatchFragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setNewVideoBounds();

        boolean isPortrait =  newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;

        // On a phone inside WatchFragment, turning to portrait while playback is stopped locks the
        // activity to portrait; the player check comes last, so player is touched only when the
        // other conditions already hold.
        if(isPortrait && !ScreenController.isTablet() && watchFragmentIsParent()
                && !player.getPlayerControl().isPlaying()) {
            mBaseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void setFitAspect(final boolean fitAspect) {
        this.fitAspect = fitAspect;
    }

    private void setNewVideoBounds() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoContainer.getLayoutParams();
        ScreenController mScreenController = new ScreenController(mBaseActivity);

        Point display = mScreenController.getDisplay();

        layoutParams.width = display.x;
        // Width is the full display width and height keeps a 16:9 ratio: a display 1080 pixels
        // wide gives 1080 / 1.7777 = 607.5, truncated to 607.
        layoutParams.height = (int)(display.x / 1.77777777777);
    }

    /**
     * Loads the stored programmes off the main thread, then on the main thread updates the
     * schedule and sets the controller's progress from the first two entries, used as the current
     * and next programme.
     */
    class ScheduleTask extends AsyncTask<List<Program>, List<Program>, List<Program>> {

        private ScheduleHelper mScheduleHelper;
        private Context mContext;

        public ScheduleTask(Context context) {
            mContext = context;
            mScheduleHelper = new ScheduleHelper(context);
        }

        @Override
        protected List<Program> doInBackground(List<Program>[] params) {
            ArrayList<Program> programs = ProgramDao.getAllProgrammes(mContext);
            return mScheduleHelper.setupScheduleWithProgrammes(programs);
        }

        @Override
        protected void onPostExecute(List<Program> result) {
            cancel(true);
            // Two entries are needed because the current programme's length is the gap between its
            // start time and the next one's; with fewer, the schedule is updated from the current
            // date instead.
            if (result != null && result.size() >= 2) {
                try {
                    Date dateIn = DateStringUtils.convertEpochToDate(result.get(0).getStarDate());
                    Long currentDate = DateStringUtils.setTime(result.get(0).getStarDate(), result.get(0).getStarTime());
                    mScheduleHelper.ScheduleUpdate(dateIn);

                    long currentTimeInSec = System.currentTimeMillis() / 1000;
                    long timeInSec = DateStringUtils.convertFulTimeInSeconds(DateStringUtils.restTime(result.get(0).getStarTime(), result.get(1).getStarTime()));
                    // The division is done on longs before the conversion to double, so elapsed
                    // and total are whole minutes: 59 seconds counts as 0.
                    double timeCurrentAndInitialProgram = (currentTimeInSec - currentDate) / 60;
                    double totalTime = timeInSec / 60;

                    // percent works out to elapsed over total times 100: a 60-minute programme
                    // that began 15 minutes ago gives progress 60 / 15 = 4 and percent 100 / 4 =
                    // 25. When no whole minute has passed, progress is the total itself, so the
                    // same programme gives 100 / 60, cast to 1.
                    double progress = timeCurrentAndInitialProgram > 0
                            ? (totalTime / timeCurrentAndInitialProgram)
                            : totalTime;
                    double percent = progress > 0 ? 100 / progress : 100;

                    videoControllerView.setProgress((int) percent);
                } catch (Exception e) {
                    // Any failure while reading dates or computing is logged, and the controller's
                    // progress is left as it was.
                    Log.i(TAG, "Failed the schedule task.");
                    CrashReport.logException(e);
                }
            } else {
                mScheduleHelper.ScheduleUpdate(new Date());
            }
        }
    }
}
