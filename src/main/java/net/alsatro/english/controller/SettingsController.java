/*
 * Loads remote app settings and encrypted service keys, stores them in preferences, and starts the
 * Facebook, analytics and push SDKs from the keys. Both loaders query through VolleyQuery. When a
 * request fails while the network is up, they fall back to a bundled asset JSON file; when
 * offline, they report a connection error. saveAppSettings applies the grid aspect ratio and
 * columns and stores the raw JSON and the live-stream URL. setAppServicesKeys decrypts the keys
 * before any SDK starts, and push registration sets tags that include the location, fetching it
 * first if it is not yet known.
 */
package net.alsatro.english.controller;

import android.content.Context;
import android.util.Log;

import com.chartbeat.androidsdk.Tracker;
import com.facebook.FacebookSdk;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.koombea.volley.models.VolleyQuery;
import com.koombea.volley.networking.VolleyCallback;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

import net.alsatro.english.AndroidAuto.utils.LogHelper;
import net.alsatro.english.R;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.model.responses.SettingsResponseModel;
import net.alsatro.english.model.settings.Services;
import net.alsatro.english.util.AESCrypt;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.PreferenceHelper;
import net.alsatro.english.util.PrivateKey;
import net.alsatro.english.util.Utils;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsController {
    private final String TAG = "SettingsController";
    /**
     * Used for preferences, network checks and error strings. The loaders' own context argument is
     * used only to open assets.
     */
    private Context mContext;

    public SettingsController(Context context) {

        mContext = context;

    }

    /**
     * On success the caller receives the raw JSON, either from the server or from the asset
     * fallback. On failure it receives an error message, and every callback use is null-guarded.
     */
    public void loadSettings(final Context context,VolleyQuery volleyQuery, final VolleyCallback callback,final String emergencyLocalConfigFile){

        volleyQuery.find("API_SETTINGS", new VolleyCallback() {
            @Override
            public void onInit() {
            }

            @Override
            public void onSuccess(JSONObject data) {
                // A null model is routed into this callback's own onFail, so the asset fallback
                // also covers it.
                SettingsResponseModel settings = saveAppSettings(data.toString());
                if (settings != null) {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    onFail("Problem with Api Keys Service");
                }

            }

            @Override
            public void onFail(String errorMessage) {
                // Being connected means the request itself failed, so the bundled file is tried.
                // Being offline reports the localized connection error instead.
                if (Utils.isNetworkConnected(mContext)) {
                    JSONObject localData=loadConfigurationFromLocalFile(context,emergencyLocalConfigFile);
                    if (localData!=null) {
                        try {
                            // Any exception while applying the local file is reported with the
                            // original error message, not with the local failure.
                            saveAppSettings(localData.toString());
                            if (callback != null) {
                                callback.onSuccess(localData);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail(errorMessage);
                            }
                        }
                    }else {
                        if (callback != null) {
                            callback.onFail(errorMessage);
                        }
                    }

                } else {
                    if (callback != null) {
                        callback.onFail(mContext.getString(R.string.error_connection));
                    }
                }
            }
        });
    }

    /**
     * Starts the asynchronous IP location lookup with the caller's callback, then parses and saves
     * the settings synchronously. It returns true whatever happens.
     */
    public boolean settingsResponse(String resultado, VolleyCallback callback) {
        GeoBlockController.getLocationIP(mContext, callback);
        saveAppSettings(resultado);
        return true;
    }

    public SettingsResponseModel saveAppSettings(String resultado) {
        // Gson returns null for empty input, and the status read on the next line would then
        // throw.
        SettingsResponseModel settings = new Gson().fromJson(resultado, SettingsResponseModel.class);
        // Nothing is applied or stored unless the status is 200 and data is present. In that case
        // grids.news and the tablet or phone block must also be non-null.
        if (settings.status==200 && settings.data!=null) {
            if (ScreenController.isTablet()) {
                AlJazeeraApplication.getInstance().setAspectRadio(settings.data.grids.news.tablet.aspectRatio, settings.data.grids.news.tablet.columns);
            } else {
                AlJazeeraApplication.getInstance().setAspectRadio(settings.data.grids.news.phone.aspectRatio, settings.data.grids.news.phone.columns);
            }

            try {
                // The text is reparsed into a JSONObject before storing, and a parse failure is
                // only logged.
                saveSettingsStringPreference(mContext, new JSONObject(resultado).toString());
            } catch (Exception e) {
                CrashReport.logException(e);
            }

            try {
                // Kept in its own try so that a missing urls block is logged without undoing the
                // grid settings saved above.
                PreferenceHelper.saveStringPreference("PREF_LIVE_STREAMING", settings.data.urls.liveStreaming, mContext);
            } catch (Exception e) {
                CrashReport.logException(e);
            }
        }
        return settings;
    }

    /**
     * Concatenates the asset's lines without separators and parses the result. It returns null on
     * a read or parse error, and the reader is closed in every case.
     */
    private JSONObject loadConfigurationFromLocalFile(Context context,String emergencyLocalConfigFile){
        JSONObject resultJSON = null;
        StringBuffer json = new StringBuffer("");
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(emergencyLocalConfigFile)));

            String line = null;
            while ((line = reader.readLine()) != null) {
                json.append(line);
            }
            resultJSON=new JSONObject(json.toString());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultJSON;
    }

    /**
     * Follows the same fallback pattern as loadSettings, but the payload is an encrypted string
     * under the "data" key of the response.
     */
    public void getServicesKeys(final Context context,VolleyQuery volleyQuery, final VolleyCallback callback,final String emergencyLocalConfigFile) {

        volleyQuery.findString("API_SERVICES", new VolleyCallback() {
            @Override
            public void onInit() {
            }

            @Override
            public void onSuccess(JSONObject data) {
                try {
                    if (data != null) {
                        // A missing "data" key throws JSONException, which is logged, and the
                        // caller then gets onFail("").
                        SettingsResponseModel settings = setAppServicesKeys(data.getString("data"));
                        if (settings != null) {
                            if (callback != null) {
                                callback.onSuccess(data);
                            }
                        } else {
                            // Re-enters this callback's onFail, so a failed decrypt or parse also
                            // tries the bundled file.
                            onFail("Problem with Api Keys Service");
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail("");
                        }
                    }
                } catch (JSONException e) {
                    CrashReport.logException(e, TAG, data + "");
                    if (callback != null) {
                        callback.onFail("");
                    }
                }
            }

            @Override
            public void onFail(String errorMessage) {
                if (Utils.isNetworkConnected(mContext)) {
                    JSONObject localData=loadConfigurationFromLocalFile(context,emergencyLocalConfigFile);
                    if (localData!=null) {
                        try {
                            // The bundled file must carry the same encrypted "data" string. The
                            // decrypted model is not checked here before success is reported.
                            setAppServicesKeys(localData.getString("data"));
                            if (callback != null) {
                                callback.onSuccess(localData);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail(errorMessage);
                            }
                        }
                    }else {
                        if (callback != null) {
                            callback.onFail(errorMessage);
                        }
                    }

                } else {
                    if (callback != null) {
                        callback.onFail(mContext.getString(R.string.error_connection));
                    }
                }
            }
        });
    }

    /**
     * Stores the normalized JSON under APP_SETTINGS_GRID and the current time in milliseconds
     * under LAST_DATE_SETTING.
     */
    private void saveSettingsStringPreference(Context context, String resultado) {
        try {
            PreferenceHelper.saveStringPreference("APP_SETTINGS_GRID", new JSONObject(resultado).toString(), context);
            PreferenceHelper.saveLongPreference("LAST_DATE_SETTING", DateTime.now().getMillis(), context);
        } catch (JSONException e) {
            CrashReport.logException(e);
        }
    }

    /**
     * Removes only the stored settings JSON. The LAST_DATE_SETTING timestamp stays.
     */
    public void removeSettingsStringPreference(Context context) {
        PreferenceHelper.removeKey("APP_SETTINGS_GRID", context);
    }

    /**
     * Decrypts with AESCrypt using the key from PrivateKey, then parses the result. The
     * still-encrypted text is stored under APP_SERVICES only after both steps succeed. On status
     * 200 it starts Facebook, then analytics, then push. Any exception is logged, and the method
     * returns whatever was parsed, which is null if decryption or parsing failed.
     */
    public SettingsResponseModel setAppServicesKeys(String resultado) {
        SettingsResponseModel responseKeys = null;
        try {
            String services= AESCrypt.decrypt(PrivateKey.dencrypt(),resultado);
            responseKeys = new Gson().fromJson(services, SettingsResponseModel.class);
            PreferenceHelper.saveStringPreference("APP_SERVICES", resultado, mContext);
            if (responseKeys.status==200 && responseKeys.data!=null) {
                FacebookSdk.sdkInitialize(mContext);
                activeAnalitycs(mContext, responseKeys.data.services);
                activeNotificationPushUrban(responseKeys.data.services);
            }
        } catch (Exception e) {
            CrashReport.logException(e, TAG, resultado);
            Log.i("SettingsController", "Problem to get the keys.");
        }
        return responseKeys;
    }

    private void activeAnalitycs(Context context, Services keys) {
        // The outer try lets a Flurry failure skip Chartbeat. The inner try lets a Chartbeat
        // failure be logged without affecting Flurry.
        try {
            FlurryAgent.setLogEnabled(true);
            FlurryAgent.setLogEvents(true);
            FlurryAgent.init(context, keys.flurry.apiKey);
            try {
                Tracker.setupTracker(keys.charbeat.trackerAPIKey, keys.charbeat.trackerAPIDomain, context);
            } catch (Exception e) {
                CrashReport.logException(e);
            }
        }catch (Exception e){
            CrashReport.logException(e);
        }

    }

    private void activeNotificationPushUrban(Services keys) {

        Services.UrbanAirship urbanAirshipKeys = keys.urbanAirship;
        // The same key and secret are supplied for both development and production, with
        // production mode on. The GCM sender comes from the google keys.
        AirshipConfigOptions options = new AirshipConfigOptions.Builder()
                .setDevelopmentAppKey(urbanAirshipKeys.getAppKey())
                .setDevelopmentAppSecret(urbanAirshipKeys.getAppSecret())
                .setProductionAppKey(urbanAirshipKeys.getAppKey())
                .setProductionAppSecret(urbanAirshipKeys.getAppSecret())
                .setInProduction(true)
                .setNotificationIcon(R.drawable.ic_notification_urban)
                .setGcmSender(keys.google.gcmSender)
                .build();

        // Runs once the SDK is ready. Tags are set at once if the location is known. Otherwise
        // they are set after a lookup, on both success and failure, and include the location only
        // if the lookup stored one.
        UAirship.takeOff(AlJazeeraApplication.getInstance(), options, new UAirship.OnReadyCallback() {
            @Override
            public void onAirshipReady(UAirship airship) {
                if (GeoBlockController.getLocation() != null) {
                    UAirship.shared().getPushManager().setTags(getApplicationTags());
                } else {
                    updateUserLocation(mContext, new VolleyCallback() {
                        @Override
                        public void onInit() {

                        }

                        @Override
                        public void onSuccess(JSONObject result) {
                            try {
                                UAirship.shared().getPushManager().setTags(getApplicationTags());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(String error) {
                            LogHelper.d("SettingsController", error);
                            UAirship.shared().getPushManager().setTags(getApplicationTags());
                        }
                    });
                }
                // Runs right away, without waiting for the location lookup started above.
                airship.getPushManager().setUserNotificationsEnabled(true);
                Log.e(TAG, "ID :: " + airship.getPushManager().getChannelId());
            }
        });
    }

    /**
     * setTags replaces the channel's tags with this set, so the location is added whenever it is
     * known.
     */
    private Set<String> getApplicationTags() {
        Set<String> tags = new HashSet<String>();
        tags.add("aljazeera");
        // This entry is the literal text shown, not the app key's value.
        tags.add("options.productionAppKey");
        if (GeoBlockController.getLocation()!=null) {
            tags.add(GeoBlockController.getLocation());
        }
        return tags;
    }

    /**
     * Forwards the result of GeoBlockController.getLocationIP to the given callback, which must be
     * non-null.
     */
    private void updateUserLocation(Context context, final VolleyCallback callback) {
        GeoBlockController.getLocationIP(context, new VolleyCallback() {
            @Override
            public void onInit() {

            }

            @Override
            public void onSuccess(JSONObject result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(String error) {
                callback.onFail(error);
            }
        });
    }

}
