/*
 * Receives Airship push events, and most callbacks only log. onReceive tags the incoming intent
 * with a notificationPush flag after the base class has handled it. onPushReceived decides how a
 * push is shown: as a system notification built by NotificationPushBuilder when the app is not in
 * the foreground or the push has no type, and otherwise by passing the controller's intent to
 * PushNotificationController.
 */
package net.alsatro.english.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.urbanairship.AirshipReceiver;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;

import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.util.CrashReport;

/**
 * Intent Receiver for the notification manager.
 */

public class IntentReceiver extends AirshipReceiver {

    private static final String TAG = "IntentReceiver";
    private static final String PUSH_INTENT_KEY = "notificationPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class processes the intent before the flag is added. A failure while adding the
        // flag is reported through CrashReport and logged, not thrown.
        super.onReceive(context, intent);
        try {
            intent.putExtra(PUSH_INTENT_KEY, true);
        } catch (Exception e) {
            CrashReport.logException(e);
            Log.i(TAG, "UAirship problem");
        }
    }

    @Override
    protected void onChannelUpdated(Context context, String channelId) {
        super.onChannelUpdated(context, channelId);
        Log.i(TAG, "Channel registration updated. Channel Id:" + channelId + ".");
        try {
            // Any exception raised while reaching the shared Airship push manager is reported and
            // logged instead of propagating.
            UAirship.shared().getPushManager();
        } catch (Exception e) {
            CrashReport.logException(e);
            Log.i(TAG, "UAirship problem");
        }

    }

    @Override
    protected void onChannelRegistrationFailed(Context context) {
        Log.i(TAG, "Channel registration failed.");
    }


    @Override
    protected void onPushReceived(Context context, PushMessage message, boolean notificationPosted) {
        Log.i(TAG, "Received push notification. Alert: " + message.getAlert() + "\n" + message.getPushBundle());
        Bundle bundle = message.getPushBundle();
        // Copies the alert text into the push bundle under "alert", where NotificationPushBuilder
        // reads it as the notification text.
        bundle.putString("alert", message.getAlert());
        Intent intent = PushNotificationController.getIntent(context, bundle);
        String type = intent.getStringExtra("type");

        // A null or empty type forces the system notification even when the app is in the
        // foreground. This also keeps a null type away from the equalsIgnoreCase calls in
        // showNotificationView.
        if (!AlJazeeraApplication.getInstance().isAppRunningOnUI() || type == null || type.isEmpty()) {
            new NotificationPushBuilder(context, bundle).notificationViewWithInactiveApp();
        } else {
            PushNotificationController.getInstance().showNotificationView(intent);
        }
    }

    @Override
    protected void onNotificationPosted(Context context, AirshipReceiver.NotificationInfo notificationInfo) {
        Log.i(TAG, "Received onBackgroundPushReceived. Alert : " + notificationInfo.getMessage().getAlert());
    }


    @Override
    protected boolean onNotificationOpened(Context context, AirshipReceiver.NotificationInfo notificationInfo) {
        // Plain notification taps use the base behaviour, while the action-button variant below
        // only logs and returns false.
        return super.onNotificationOpened(context, notificationInfo);
    }


    @Override
    protected boolean onNotificationOpened(Context context, AirshipReceiver.NotificationInfo notificationInfo,
                                           AirshipReceiver.ActionButtonInfo actionButtonInfo) {
        Log.i(TAG, "User clicked notification. Alert: " + notificationInfo.getMessage().getAlert());
        return false;
    }

    @Override
    protected void onNotificationDismissed(Context context, AirshipReceiver.NotificationInfo notificationInfo) {
        Log.i(TAG, "Notification dismissed. Alert: " + notificationInfo.getMessage().getAlert() +
                ". Notification ID: " + notificationInfo.getNotificationId());
    }


}
