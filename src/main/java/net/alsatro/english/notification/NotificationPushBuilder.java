/*
 * Builds and posts a system notification for a push payload bundle. The tap target comes from
 * PushNotificationController.getIntent, the text from the bundle's alert value, and the sound from
 * a raw resource in this package.
 */
package net.alsatro.english.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import net.alsatro.english.R;

/**
 * Class to show the notification view on the phone
 */

public class NotificationPushBuilder {

    private Context context;
    private Bundle bundle;


    public NotificationPushBuilder(Context context, Bundle bundle) {
        this.context = context;
        this.bundle = bundle;
    }


    public void notificationViewWithInactiveApp() {

        Intent resultIntent = PushNotificationController.getIntent(context, bundle);
        // SINGLE_TOP reuses the target activity when it is already at the top of the stack instead
        // of starting another copy.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Because the request code is 0 and FLAG_UPDATE_CURRENT is set, each new notification
        // replaces the extras of the pending intent left by the previous one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri uriSound = getUriSound(context);
        String message = resultIntent.getStringExtra("alert");
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(getIcon())
                .setContentTitle(context.getString(R.string.app_name))
                .setContentIntent(resultPendingIntent)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setColor(context.getResources().getColor(R.color.navigation_bar_text_color))
                .setAutoCancel(true)
                .setSound(uriSound)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 0 is reused, so each post replaces the notification shown before instead
        // of adding another.
        mNotificationManager.notify(0, mBuilder.build());
    }

    private int getIcon() {
        // Devices below Lollipop (API 21) get the launcher drawable as the small icon, and newer
        // ones get the notification drawable.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? R.drawable.aj_launcher
                : R.drawable.ic_notification_urban;
    }


    public static Uri getUriSound(Context context) {
            return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                context.getPackageName() + "/" + R.raw.notification);
    }

}
