package net.alsatro.english.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;

import net.alsatro.english.base.AlJazeeraApplication;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Started, unbound service that streams the live URL from the settings response.
 */
public class BackgroundAudioService extends Service implements
		MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener {

	private MediaPlayer mediaPlayer;
	private AudioManager audioManager;
	private Observable<MediaPlayer> helloObservable;
	private Subscription subscription;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
			mediaPlayer.pause();
		} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
			mediaPlayer.start();
		} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
			audioManager.abandonAudioFocus(this);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start command builds a new observable. prepare() blocks until the stream is ready,
		// so preparing and starting run on an io thread.
		helloObservable = Observable.create(new Observable.OnSubscribe<MediaPlayer>() {

			@Override
			public void call(Subscriber<? super MediaPlayer> subscriber) {
				initMediaPlayer();

				if (!mediaPlayer.isPlaying()) mediaPlayer.start();
			}
		}).subscribeOn(Schedulers.io()).observeOn(
				AndroidSchedulers.mainThread()
		);

		// The subscription is kept so onDestroy can unsubscribe it.
		subscription = helloObservable.subscribe();
		// Mean we shall continue playing even when we get killed
		// playing until we call stop
		return START_STICKY;
	}

	/**
	 * Focus is requested only after prepare() succeeds. Any exception skips the remaining steps
	 * and is only printed.
	 */
	private void initMediaPlayer() {
		try {
			String url = AlJazeeraApplication.getInstance()
					.getSettingResponse().data.urls.liveStreaming;
			audioManager = (AudioManager) getBaseContext()
					.getSystemService(Context.AUDIO_SERVICE);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(this, Uri.parse(url));
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setVolume(1.0f, 1.0f);
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(this);
			audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// Focus is abandoned only if still playing. The player is released either way and the
		// field cleared.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				audioManager.abandonAudioFocus(this);
				mediaPlayer.stop();
			}
			mediaPlayer.release();
		}
		mediaPlayer = null;
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
	}

	// Called when streams completes
	@Override
	public void onCompletion(MediaPlayer mp) {
		// stopSelf leads to onDestroy, which releases the player.
		stopSelf();
	}

}
