package net.alsatro.english.player;

import android.media.MediaPlayer;
import android.view.Surface;
import android.widget.MediaController;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays one stream through android.media.MediaPlayer. The RendererBuilder points the player at
 * its source, prepare() starts the asynchronous preparation, and playback begins once the player
 * is ready and play-when-ready is set. Every change of state is reported to the listeners.
 */
public class DemoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Hands the player its source.
     */
    public interface RendererBuilder {
        void buildRenderers(MediaPlayer mediaPlayer) throws IOException;
    }

    /**
     * Receives the player's state changes, errors and video size.
     */
    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                float pixelWidthHeightRatio);
    }

    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    private final RendererBuilder rendererBuilder;
    private final MediaPlayer mediaPlayer;
    private final PlayerControl playerControl;
    private final CopyOnWriteArrayList<Listener> listeners;

    private int playbackState;
    private boolean playWhenReady;
    private boolean prepared;
    private int bufferPercentage;

    public DemoPlayer(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        playerControl = new PlayerControl();
        listeners = new CopyOnWriteArrayList<>();
        playbackState = STATE_IDLE;
    }

    public MediaController.MediaPlayerControl getPlayerControl() {
        return playerControl;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * A surface that is not created yet (or already gone) can't be handed to MediaPlayer, so the
     * video output stays unset until SurfaceHolder.Callback.surfaceCreated brings a valid one.
     */
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface != null && surface.isValid() ? surface : null);
    }

    /**
     * MediaPlayer detaches the surface synchronously, so it is free once this returns.
     */
    public void blockingClearSurface() {
        mediaPlayer.setSurface(null);
    }

    /**
     * A source the builder can't set (no or bad URL) is reported through onError and leaves the
     * player idle.
     */
    public void prepare() {
        setPlaybackState(STATE_PREPARING);
        try {
            rendererBuilder.buildRenderers(mediaPlayer);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            reportError(e);
        }
    }

    /**
     * Before the player is ready only the wish is kept; onPrepared starts playback then.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        reportState();
    }

    public void release() {
        prepared = false;
        mediaPlayer.release();
        setPlaybackState(STATE_IDLE);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (playWhenReady) {
            mp.start();
        }
        setPlaybackState(STATE_READY);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setPlaybackState(STATE_ENDED);
    }

    /**
     * MediaPlayer is in its error state after this, so it counts as not prepared until a new
     * prepare.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        reportError(new Exception("MediaPlayer error what=" + what + " extra=" + extra));
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setPlaybackState(STATE_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setPlaybackState(STATE_READY);
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercentage = percent;
    }

    /**
     * MediaPlayer already applies the rotation and reports square pixels.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        for (Listener listener : listeners) {
            listener.onVideoSizeChanged(width, height, 0, 1f);
        }
    }

    private void reportError(Exception e) {
        prepared = false;
        setPlaybackState(STATE_IDLE);
        for (Listener listener : listeners) {
            listener.onError(e);
        }
    }

    private void setPlaybackState(int state) {
        playbackState = state;
        reportState();
    }

    private void reportState() {
        for (Listener listener : listeners) {
            listener.onStateChanged(playWhenReady, playbackState);
        }
    }

    /**
     * The media-controller side of the player. isPlaying follows play-when-ready, so the
     * controller shows "pause" as soon as playback is asked for, also while preparing.
     */
    private class PlayerControl implements MediaController.MediaPlayerControl {

        @Override
        public void start() {
            setPlayWhenReady(true);
        }

        @Override
        public void pause() {
            setPlayWhenReady(false);
        }

        @Override
        public int getDuration() {
            return prepared ? mediaPlayer.getDuration() : 0;
        }

        @Override
        public int getCurrentPosition() {
            return prepared ? mediaPlayer.getCurrentPosition() : 0;
        }

        @Override
        public void seekTo(int pos) {
            if (prepared) {
                mediaPlayer.seekTo(pos);
            }
        }

        @Override
        public boolean isPlaying() {
            return playWhenReady;
        }

        @Override
        public int getBufferPercentage() {
            return bufferPercentage;
        }

        @Override
        public boolean canPause() {
            return true;
        }

        @Override
        public boolean canSeekBackward() {
            return true;
        }

        @Override
        public boolean canSeekForward() {
            return true;
        }

        @Override
        public int getAudioSessionId() {
            return mediaPlayer.getAudioSessionId();
        }
    }
}
