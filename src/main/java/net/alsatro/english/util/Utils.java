/*
 * Stateless static helpers: stored settings are parsed from JSON with Gson on every call, and
 * connectivity comes from the ConnectivityManager. Store links fall back from the market scheme to
 * the web page. Escaping, MD5 hex digests and number formatting use the JDK. Hashing and cache
 * clearing log failures to CrashReport instead of throwing.
 */
package net.alsatro.english.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;

import net.alsatro.english.model.responses.SettingsResponseModel;

public class Utils {

    /**
     * The settings stored under APP_SETTINGS_GRID, or null when none were stored.
     */
    public static SettingsResponseModel getSettingPreferences(Context context) {
        String settings = PreferenceHelper.getStringPreference("APP_SETTINGS_GRID", context);
        return settings == null ? null : new Gson().fromJson(settings, SettingsResponseModel.class);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, so both that case and a
        // network that is not yet connected yield false.
        return info != null && info.isConnected();
    }

    public static void openGooglePlay(Activity activity, String appPackageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e) {
            // The market scheme needs an app that handles it; without one, startActivity throws
            // and the store's web page opens instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Scales a size in dp to pixels of this screen.
     */
    public static int dpToPx(int size, Context context) {
        // Rounds to the nearest pixel: 16 dp at density 2.625 is 42 px, and 3 dp at density 1.5 is
        // 4.5, rounded to 5.
        return Math.round(size * context.getResources().getDisplayMetrics().density);
    }

    public static String stringByAddingPercentEscapesUsingEncoding(String text) {
        try {
            // URLEncoder form-encodes, turning spaces into plus signs; a literal plus is already
            // %2B, so only spaces change: "a b+c" becomes "a+b%2Bc" and then "a%20b%2Bc".
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public static String encryptMD5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // %02x pads each byte to two digits and prints a negative byte as unsigned, so -1
                // gives "ff"; the 16-byte digest becomes 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            CrashReport.logException(e);
            return "";
        }
    }

    public static String getItemNumber(int number) {
        return NumberFormat.getInstance().format(number);
    }

    /**
     * Empties the platform's cache of text lines, which keeps the last spans it measured.
     */
    public static void clearTextLineCache() {
        try {
            Field cached = Class.forName("android.text.TextLine").getDeclaredField("sCached");
            cached.setAccessible(true);
            Object[] lines = (Object[]) cached.get(null);
            synchronized (lines) {
                for (int i = 0; i < lines.length; i++) {
                    lines[i] = null;
                }
            }
        } catch (Exception e) {
            // If the class or field is absent on this platform, or any step fails, the error is
            // logged and the cache stays as it was.
            CrashReport.logException(e);
        }
    }
}
