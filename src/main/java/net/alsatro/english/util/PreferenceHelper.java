/*
 * Reads and writes typed values in one private SharedPreferences file named by CONFIG_PREFERENCES.
 * Every method is static and opens that file from the given Context on each call. Writes go
 * through an editor and apply(), which updates memory at once and saves to disk in the background.
 * Reads return fixed defaults (null, 0, false, 0.0) when a key is absent.
 */
package net.alsatro.english.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton Pattern para almacenar y obtener las referencias a los valores almacenados a traves de las SharedPreferences
 */

//Esta clase se encarga de guardar o obtener las variables que estan en las prefencias
public class PreferenceHelper {
    private static final String TAG = PreferenceHelper.class.getSimpleName();
    /**
     * The file every method opens; changing the name leaves all previously saved values behind in
     * the old file.
     */
    private static final String CONFIG_PREFERENCES =
            "net.alsatro.balkan" +
                    ".util.CONFIG_PREFERENCES";
    /**
     * Created on the first getInstance call; it holds no state of its own, as every method is
     * static.
     */
    private static PreferenceHelper instance;

    public static PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }

    /**
     * Stores value under key, replacing any earlier value; later reads see it at once, even before
     * the disk write finishes.
     */
    public static void saveStringPreference(String key, String value,
                                            Context context) {
        SharedPreferences shared = context.getSharedPreferences(CONFIG_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Removing a key that is not present changes nothing.
     */
    public static void removeKey(String key,
                                            Context context) {
        SharedPreferences shared = context.getSharedPreferences(CONFIG_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Clears every key in this file, not only those written by one caller.
     */
    public static void removeAllKey(Context context) {
        SharedPreferences shared = context.getSharedPreferences(CONFIG_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * value is unboxed for putInt, so a null Integer throws NullPointerException.
     */
    public static void saveIntegerPreference(String key, Integer value,
                                             Context context) {
        SharedPreferences shared = context.getSharedPreferences(CONFIG_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt(key, value);
        editor.apply();
    }


    public static void saveBooleanPreference(String key, Boolean value,
                                             Context context) {
        SharedPreferences shared = context.getSharedPreferences(CONFIG_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void saveLongPreference(String key, Long value,
                                          Context context) {
        SharedPreferences shared = context.getSharedPreferences(CONFIG_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * The Long is stored as a plain long, with no conversion.
     */
    public static void saveDoublePreference(String key, Long value, Context context) {
        SharedPreferences shared = context.getSharedPreferences(CONFIG_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Reads the stored long as IEEE double bits: a long from Double.doubleToLongBits(1.5) reads
     * back as 1.5, and a missing key gives 0 bits, which is 0.0.
     */
    public static double getDoublePreference(String key, Context context) {
        SharedPreferences shared = context.getSharedPreferences(CONFIG_PREFERENCES, Context.MODE_PRIVATE);
        return Double.longBitsToDouble(shared.getLong(key, 0));
    }

    /**
     * The only getter inside try/catch. Any failure, such as a non-string value under the key, is
     * reported and null is returned.
     */
    public static String getStringPreference(String key,
                                            Context context) {
        String value = null;
        try {
            SharedPreferences shared = context.getSharedPreferences(CONFIG_PREFERENCES, Context.MODE_PRIVATE);
            value = shared.getString(key, null);
        } catch (Exception e) {
            CrashReport.logException(e);
        }
        return value;
    }

    /**
     * A missing key returns 0, the same as a stored 0; contains tells the two apart.
     */
    public static Integer getIntPreference(String key,
                                           Context context) {
        SharedPreferences shared = context.getSharedPreferences(CONFIG_PREFERENCES, Context.MODE_PRIVATE);
        return shared.getInt(key, 0);
    }

    /**
     * A missing key returns false, the same as a stored false.
     */
    public static Boolean getBooleanPreference(String key,
                                               Context context) {
        SharedPreferences shared = context.getSharedPreferences(CONFIG_PREFERENCES, Context.MODE_PRIVATE);
        return shared.getBoolean(key, false);
    }

    /**
     * A missing key returns 0L.
     */
    public static Long getLongPreference(String key,
                                         Context context) {
        SharedPreferences shared = context.getSharedPreferences(CONFIG_PREFERENCES, Context.MODE_PRIVATE);
        return shared.getLong(key, 0);
    }

    /**
     * True for a key of any stored type, even one the matching getter would reject.
     */
    public static boolean contains(String key, Context context) {
        SharedPreferences shared = context.getSharedPreferences(CONFIG_PREFERENCES, Context.MODE_PRIVATE);
        return shared.contains(key);
    }


}
