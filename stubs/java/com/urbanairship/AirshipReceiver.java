// Stand-in for Urban Airship's AirshipReceiver: a BroadcastReceiver that turns a delivered
// broadcast into the callbacks an app overrides. A push is delivered as a broadcast with action
// ACTION_PUSH_RECEIVED ("com.urbanairship.push.RECEIVED") whose extra EXTRA_PUSH_BUNDLE holds the
// push's extras (a Bundle); without that extra the intent's own extras are the push. The alert
// text is the push extra PushMessage.EXTRA_ALERT. An int extra EXTRA_NOTIFICATION_ID means a
// notification was posted for it. The other actions below reach the matching callbacks.
package com.urbanairship;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.urbanairship.push.PushMessage;

public class AirshipReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "com.urbanairship.push.DISMISSED";
    public static final String ACTION_CHANNEL_UPDATED = "com.urbanairship.CHANNEL_UPDATED";
    public static final String ACTION_CHANNEL_REGISTRATION_FAILED = "com.urbanairship.CHANNEL_REGISTRATION_FAILED";

    /** Bundle: the push's extras. */
    public static final String EXTRA_PUSH_BUNDLE = "com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE";
    /** int: id of the notification posted for the push. */
    public static final String EXTRA_NOTIFICATION_ID = "com.urbanairship.push.NOTIFICATION_ID";
    /** String: id of the tapped action button (ACTION_NOTIFICATION_OPENED only). */
    public static final String EXTRA_NOTIFICATION_BUTTON_ID = "com.urbanairship.push.NOTIFICATION_BUTTON_ID";
    /** String: the channel id (ACTION_CHANNEL_UPDATED). */
    public static final String EXTRA_CHANNEL_ID = "com.urbanairship.push.EXTRA_CHANNEL_ID";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case ACTION_PUSH_RECEIVED: {
                PushMessage message = new PushMessage(pushBundle(intent));
                boolean posted = intent.hasExtra(EXTRA_NOTIFICATION_ID);
                onPushReceived(context, message, posted);
                if (posted) {
                    onNotificationPosted(context, notificationInfo(intent));
                }
                break;
            }
            case ACTION_NOTIFICATION_OPENED: {
                NotificationInfo info = notificationInfo(intent);
                String buttonId = intent.getStringExtra(EXTRA_NOTIFICATION_BUTTON_ID);
                boolean handled = buttonId != null
                        ? onNotificationOpened(context, info, new ActionButtonInfo(buttonId))
                        : onNotificationOpened(context, info);
                if (!handled) {
                    // Not handled by the app: open the app's launcher screen.
                    Intent launch = context.getPackageManager()
                            .getLaunchIntentForPackage(context.getPackageName());
                    if (launch != null) {
                        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(launch);
                    }
                }
                break;
            }
            case ACTION_NOTIFICATION_DISMISSED:
                onNotificationDismissed(context, notificationInfo(intent));
                break;
            case ACTION_CHANNEL_UPDATED:
                onChannelUpdated(context, intent.getStringExtra(EXTRA_CHANNEL_ID));
                break;
            case ACTION_CHANNEL_REGISTRATION_FAILED:
                onChannelRegistrationFailed(context);
                break;
            default:
                break;
        }
    }

    private static Bundle pushBundle(Intent intent) {
        Bundle push = intent.getBundleExtra(EXTRA_PUSH_BUNDLE);
        if (push == null) {
            push = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
            push.remove(EXTRA_NOTIFICATION_ID);
        }
        return push;
    }

    private static NotificationInfo notificationInfo(Intent intent) {
        return new NotificationInfo(new PushMessage(pushBundle(intent)),
                intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1));
    }

    protected void onChannelUpdated(Context context, String channelId) {
    }

    protected void onChannelRegistrationFailed(Context context) {
    }

    protected void onPushReceived(Context context, PushMessage message, boolean notificationPosted) {
    }

    protected void onNotificationPosted(Context context, NotificationInfo notificationInfo) {
    }

    /** Return true when the app handled the tap; false opens the app's launcher screen. */
    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo) {
        return false;
    }

    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo,
                                           ActionButtonInfo actionButtonInfo) {
        return false;
    }

    protected void onNotificationDismissed(Context context, NotificationInfo notificationInfo) {
    }

    /** A push together with the id of the notification posted for it (-1 when none). */
    public static class NotificationInfo {
        private final PushMessage message;
        private final int notificationId;

        NotificationInfo(PushMessage message, int notificationId) {
            this.message = message;
            this.notificationId = notificationId;
        }

        public PushMessage getMessage() {
            return message;
        }

        public int getNotificationId() {
            return notificationId;
        }
    }

    /** The action button tapped on a notification. */
    public static class ActionButtonInfo {
        private final String buttonId;

        ActionButtonInfo(String buttonId) {
            this.buttonId = buttonId;
        }

        public String getButtonId() {
            return buttonId;
        }
    }
}
