/*
 * Turns push payloads into intents and acts on pushes that arrive while the app is in the
 * foreground. Both getIntent overloads choose the target with verifyTypeNotification and copy the
 * payload fields into the intent's extras; the JSON overload first maps the fields with getBundle.
 * showNotificationView, reached through the shared instance, starts UpdateConfigService for
 * update-config pushes and starts GuidUrbarAirShipService with the push extras for every other
 * type.
 */
package net.alsatro.english.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.alsatro.english.activity.InAppBrowserActivity;
import net.alsatro.english.activity.NavigationDrawerActivity;
import net.alsatro.english.activity.SpecialReportActivity;
import net.alsatro.english.activity.SplashScreenActivity;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.service.GuidUrbarAirShipService;
import net.alsatro.english.service.UpdateConfigService;
import net.alsatro.english.util.CrashReport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller to manage the push notification message
 */

public class PushNotificationController {

    private static PushNotificationController instance;
    public static final String FORWARD_TO_ARTICLE = "forwardToArticle";
    public static String TAG = PushNotificationController.class.getSimpleName();

    public static Intent getIntent(Context context, Bundle notification) {
        // A missing type becomes the string "null", which matches none of the known types, so the
        // splash screen is used unless the app is in the foreground.
        String typeMessage = notification.getString("type", "null");

        Intent intent = verifyTypeNotification(typeMessage, context);
        // Every payload key is copied into the intent's extras, including type and alert.
        Bundle bundle = new Bundle(notification);
        intent.putExtras(bundle);

        return intent;
    }

    /**
     * Returns null when the JSON cannot be parsed or has no type key. If getBundle fails, the
     * typed intent is replaced by a plain splash intent with no extras.
     */
    public static Intent getIntent(Context context, String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            if (jsonObject.has("type")) {
                Intent intent = verifyTypeNotification(jsonObject.getString("type"), context);
                Bundle bundle = getBundle(jsonObject);
                if (bundle != null) {
                    intent.putExtras(bundle);
                } else {
                    intent = new Intent(context, SplashScreenActivity.class);
                }
                return intent;
            }
        } catch (JSONException e) {
            CrashReport.logException(e);
        }
        return null;
    }

    /**
     * Copies only the known keys that are present. label is stored under "content" and the other
     * keys keep their names. Any JSONException returns null instead of a partial bundle.
     */
    public static Bundle getBundle(JSONObject jsonObject) {
        Bundle bundle = new Bundle();
        try {
            if (jsonObject.has("title")) {
                bundle.putString("title", jsonObject.getString("title"));
            }
            if (jsonObject.has("label")) {
                bundle.putString("content", jsonObject.getString("label"));
            }
            if (jsonObject.has("url")) {
                bundle.putString("url", jsonObject.getString("url"));
            }
            if (jsonObject.has("guid")) {
                bundle.putString("guid", jsonObject.getString("guid"));
            }
            if (jsonObject.has("type")) {
                bundle.putString("type", jsonObject.getString("type"));
            }
            if (jsonObject.has("imageURL")) {
                bundle.putString("imageURL", jsonObject.getString("imageURL"));
            }
            return bundle;
        } catch (JSONException e) {
            CrashReport.logException(e);
        }
        return null;
    }


    public static PushNotificationController getInstance() {
        if (instance == null)
            instance = new PushNotificationController();
        return instance;
    }

    private static Intent getArticleForwardIntent(Context context) {
        Intent intent = new Intent(context, NavigationDrawerActivity.class);
        intent.putExtra(FORWARD_TO_ARTICLE, true);
        return intent;
    }


    /**
     * Whenever the app is on screen, the result is the "notificationPushBrodcast" action intent,
     * whatever the type. Otherwise types are compared case-insensitively: alert-info and unknown
     * types open the splash screen, external-url opens the in-app browser, deep-link,
     * breaking-news and special-report open the navigation drawer with forwardToArticle set, and
     * update-config gives the broadcast action. For example, "Breaking-News" with the app in the
     * background gives NavigationDrawerActivity with forwardToArticle true.
     */
    private static Intent verifyTypeNotification(String typeMessage, Context context) {

        boolean isAppRunningOnUI = AlJazeeraApplication.isAppRunningOnUI();
        Intent intent = new Intent(context, SplashScreenActivity.class);
        if (isAppRunningOnUI) {
            intent = new Intent("notificationPushBrodcast");
        } else if (typeMessage.equalsIgnoreCase("alert-info")) {
            intent = new Intent(context, SplashScreenActivity.class);
        } else if (typeMessage.equalsIgnoreCase("external-url")) {
            intent = new Intent(context, InAppBrowserActivity.class);
        } else if (typeMessage.equalsIgnoreCase("deep-link")) {
            intent = getArticleForwardIntent(context);
        } else if (typeMessage.equalsIgnoreCase("breaking-news")) {
            intent = getArticleForwardIntent(context);
        } else if (typeMessage.equalsIgnoreCase("special-report")) {
            if (isAppRunningOnUI) {
                intent = new Intent(context, SpecialReportActivity.class);
            } else {
                intent = getArticleForwardIntent(context);
            }
        } else if (typeMessage.equalsIgnoreCase("update-config")) {
            intent = new Intent("notificationPushBrodcast");
        }
        return intent;
    }


    /**
     * type must be non-null, because both checks call equalsIgnoreCase on it. onPushReceived calls
     * this only for a non-empty type.
     */
    public void showNotificationView(Intent notificationIntent) {
        String type = notificationIntent.getStringExtra("type");
        if (isUpdateConfig(type)) {
            loadSettings();
        } else if (isExternalUrl(type)) {
            loadNews(notificationIntent.getExtras());
        } else if (!isUpdateConfig(type)) {
            loadNews(notificationIntent.getExtras());
        }
    }

    private boolean isExternalUrl(String type) {
        return type.equalsIgnoreCase("external-url");
    }

    private boolean isUpdateConfig(String type) {
        return type.equalsIgnoreCase("update-config");
    }

    /**
     * Starts the service from the application context with all the extras of the push intent.
     */
    private void loadNews(Bundle bundle) {
        Intent intentService = new Intent(AlJazeeraApplication.getInstance(), GuidUrbarAirShipService.class);
        intentService.putExtras(bundle);
        AlJazeeraApplication.getInstance().startService(intentService);
    }

    private void loadSettings() {
        AlJazeeraApplication.getInstance().startService(UpdateConfigService.getCallingInten());
    }


}
