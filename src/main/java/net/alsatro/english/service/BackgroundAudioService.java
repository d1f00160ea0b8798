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
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

/**
 * Started, unbound service that streams the live URL from the settings response.
 */
public class BackgroundAudioService extends Service implements
		MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener {

	private MediaPlayer mediaPlayer;
	private AudioManager audioManager;
	private Observable<MediaPlayer> playerObservable;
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
		// A start command while the stream is preparing or playing keeps that stream; otherwise it
		// builds a new observable. prepare() blocks until the stream is ready, so preparing and
		// starting run on an io thread.
		if (subscription != null && !subscription.isUnsubscribed()) return START_STICKY;
		playerObservable = Observable.create(new Observable.OnSubscribe<MediaPlayer>() {

			@Override
			public void call(Subscriber<? super MediaPlayer> subscriber) {
				initMediaPlayer();

				// onDestroy releases under the same lock: a player prepared after it is released
				// here instead of started.
				synchronized (BackgroundAudioService.this) {
					if (subscriber.isUnsubscribed()) {
						if (mediaPlayer != null) mediaPlayer.release();
						mediaPlayer = null;
					} else if (!mediaPlayer.isPlaying()) mediaPlayer.start();
				}
			}
		}).subscribeOn(Schedulers.io()).observeOn(
				AndroidSchedulers.mainThread()
		);

		// The subscription is kept so onDestroy can unsubscribe it. A failed prepare stops the
		// service, and onDestroy releases the player.
		subscription = playerObservable.subscribe(Actions.empty(), new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				stopSelf();
			}
		});
		// Mean we shall continue playing even when we get killed
		// playing until we call stop
		return START_STICKY;
	}

	/**
	 * Focus is requested only after prepare() succeeds. Any exception skips the remaining steps,
	 * is printed and is thrown on to the subscriber.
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
			throw new RuntimeException(e);
		}
	}

	@Override
	public synchronized void onDestroy() {
		// Focus is abandoned also when a transient loss paused the player. The player is released
		// either way and the field cleared.
		if (mediaPlayer != null) {
			audioManager.abandonAudioFocus(this);
			if (mediaPlayer.isPlaying()) {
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
