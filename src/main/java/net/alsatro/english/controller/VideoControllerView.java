package net.alsatro.english.controller;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;

import net.alsatro.english.R;

/**
 * Media controls of the live video screen. It drives the screen's own play/pause button
 * (R.id.pauseButton) and adds itself, a bar with the elapsed share of the programme on air, to
 * the screen's controller strip (R.id.video_controller). Showing and hiding the strip is left to
 * the screen.
 */
public class VideoControllerView extends FrameLayout {

    private MediaController.MediaPlayerControl mPlayer;
    private ImageButton mPauseButton;
    private ProgressBar mProgress;

    public VideoControllerView(Context context, View anchorView) {
        super(context);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The progress is a percentage of the programme's length.
        mProgress.setMax(100);
        addView(mProgress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        setAnchorView(anchorView);
    }

    /**
     * anchorView is the video screen's root; it must hold R.id.pauseButton and
     * R.id.video_controller.
     */
    public void setAnchorView(View anchorView) {
        mPauseButton = (ImageButton) anchorView.findViewById(R.id.pauseButton);
        mPauseButton.setOnClickListener(mPauseListener);
        ViewGroup controllerContainer = (ViewGroup) anchorView.findViewById(R.id.video_controller);
        controllerContainer.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        mPlayer = player;
        updatePausePlay();
    }

    /**
     * Percentage of the current programme already on air; values over 100 fill the bar.
     */
    public void setProgress(int progress) {
        mProgress.setProgress(progress);
    }

    /**
     * Shows "pause" while the player plays or is about to, "play" otherwise.
     */
    public void updatePausePlay() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPauseButton.setImageResource(R.drawable.icon_pause_watch);
        } else {
            mPauseButton.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        mPauseButton.setEnabled(enabled);
        mProgress.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    private void doPauseResume() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        updatePausePlay();
    }

    private View.OnClickListener mPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doPauseResume();
        }
    };
}
