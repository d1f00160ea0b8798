/*
 * Decides geographic restrictions from the saved country code. The geoBlockedCountries map in the
 * settings response says which countries are blocked and whether they skip live stream or
 * categories. An IP geolocation request fills in the country. Without a stored USER_LOCATION, the
 * country checks report not blocked while isVideoBlocked reports blocked.
 */
package net.alsatro.english.controller;

import android.content.Context;

import com.koombea.volley.models.VolleyQuery;
import com.koombea.volley.networking.VolleyCallback;

import java.util.ArrayList;
import java.util.Map;

import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.model.responses.SettingsResponseModel;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.PreferenceHelper;
import net.alsatro.english.util.Utils;

import org.joda.time.DateTime;
import org.json.JSONObject;

public class GeoBlockController {


    /**
     * This static method check if the the country is real allow to see it
     *
     * @return if is block or not
     */
    public static boolean isCountryBlocked() {
        // Blocked means the country code is a key in geoBlockedCountries; that key lookup is
        // case-sensitive.
        return getBlockedCountries(getLocation()) != null;
    }

    /**
     * Returns the string form of that country's map entry, or null when the country is not listed
     * or unknown.
     */
    public static String getBlockedCountryUrl() {
        return getBlockedCountries(getLocation());
    }

    public static String getLocation() {
        return PreferenceHelper.getStringPreference(
            "USER_LOCATION", AlJazeeraApplication.getInstance());
    }

    /**
     * That method check if the video is block for a specific country
     *
     * @param countries the array of the countries
     * @return return if the video is block or not
     */
    public static boolean isVideoBlocked(ArrayList<String> countries) {

        if (countries.size() == 0) {
            return false;
        }

        // get the saved user country
        final String countryLocation = getLocation();

        if (countryLocation == null) {
            return true;
        }

        // Both the all-lowercase and all-uppercase forms are tried, so "ca" matches a list holding
        // "CA" or "ca" but not "Ca".
        return countries.contains(countryLocation.toLowerCase())
            || countries.contains(countryLocation.toUpperCase());
    }


    private static void setSkipGeoBlock() {
        SettingsResponseModel settingResponse = AlJazeeraApplication.getInstance().getSettingResponse();

        final String countryLocation = getLocation();

        if (countryLocation == null) {
            return;
        }

        Map geoData = settingResponse.data.access.video.geoBlockedCountries;

        if (geoData.containsKey(countryLocation)) {

            Map geoObject = (Map) geoData.get(countryLocation);
            if (geoObject != null) {
                // Both flags are cast and unboxed, so each must be present in the entry as a
                // Boolean.
                PreferenceHelper.saveBooleanPreference("SKIP_VIDEO_STREAM", ((Boolean) geoObject.get("skipLiveStream")).booleanValue(), AlJazeeraApplication.getInstance().getBaseContext());
                PreferenceHelper.saveBooleanPreference("SKIP_CATEGORIES", ((Boolean) geoObject.get("skipCategories")).booleanValue(), AlJazeeraApplication.getInstance().getBaseContext());
            }
        }
    }

    public static String getBlockedCountries(String countryLocation) {
        SettingsResponseModel settingResponse = AlJazeeraApplication.getInstance().getSettingResponse();

        if (countryLocation == null) {
            return null;
        }

        Map geoData = settingResponse.data.access.video.geoBlockedCountries;

        if (geoData.containsKey(countryLocation)) {
            return geoData.get(countryLocation).toString();
        }
        return null;
    }

    public static void getLocationIP(final Context context,
                                     final VolleyCallback volleyCallback) {

        String key = Utils.getSettingPreferences(context).data.services.ip_api.key;

        VolleyQuery locationQuery = new VolleyQuery();

        // When the settings hold no geolocation key, an empty value is sent in its place.
        locationQuery.setPathId("key", key != null ? key : "");

        locationQuery.find("API_GEOCODER", new VolleyCallback() {
            @Override
            public void onInit() {
               /* not required */
            }

            @Override
            public void onFail(String error) {
                if(volleyCallback != null) {
                    volleyCallback.onFail(error);
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                // A response without countryCode is only reported, and the caller's onSuccess
                // still receives the raw response.
                try {
                    String countryCode = response.getString("countryCode");
                    saveUserLocation(context, countryCode);
                } catch (Exception e) {
                    CrashReport.logException(e);
                }

                if(volleyCallback != null) {
                    volleyCallback.onSuccess(response);
                }
            }
        });
    }

    /**
     * That method allow to save the user location in the preference and check for the country locked
     *
     * @param countryCode the user's country code
     */

    private static void saveUserLocation(Context context, String countryCode) {

        // A null code leaves the previous location and timestamp untouched, yet setSkipGeoBlock
        // still runs on whatever location was stored before.
        if (countryCode != null) {
            PreferenceHelper.saveStringPreference("USER_LOCATION", countryCode, context);
            // This save time is what CacheExpirationController.cacheVideoHasExpired measures
            // against.
            PreferenceHelper.saveLongPreference("USER_LOCATION_SAVE", DateTime.now().getMillis(), context);
        }
        setSkipGeoBlock();
    }
}
