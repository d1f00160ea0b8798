package net.alsatro.english.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.alsatro.english.controller.AppSunsetController;

/**
 * Fired by the repeating sunset alarm that AppSunsetController.setSunsetAlarm sets. Each firing
 * shows the sunset notice again, whatever was shown at start-up.
 */
public class AppSunsetAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppSunsetController.INSTANCE.loadSunsetMessage(false);
    }
}
