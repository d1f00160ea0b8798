package net.alsatro.english.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.service.BackgroundAudioService;

/**
 * Broadcast Receiver that stops the background audio when the screen turns off
 * and starts it again when the screen turns on, if audio was playing.
 */

public class ActionScreenBroadCastReceiver extends BroadcastReceiver {

    /**
     * Instance field. The screen-on check only sees what this same receiver instance recorded at
     * the last screen-off.
     */
    boolean isPlaying = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            AudioManager audioManager = (AudioManager) AlJazeeraApplication.getInstance()
                    .getBaseContext().getSystemService(Context.AUDIO_SERVICE);
            // isMusicActive reports music playing from any app, not only from
            // BackgroundAudioService.
            if (audioManager.isMusicActive()) {
                isPlaying = true;
            } else {
                isPlaying = false;
            }
            // The service is stopped on every screen-off. Only the recorded flag decides whether
            // it is started again.
            context.stopService(new Intent(context, BackgroundAudioService.class));
        }
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            if (isPlaying)
                context.startService(new Intent(context, BackgroundAudioService.class));
        }
    }
}
