package net.alsatro.english.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.koombea.volley.models.VolleyQuery;
import com.koombea.volley.networking.VolleyCallback;

import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.controller.SettingsController;

import org.json.JSONObject;

/**
 * Service to load settings on background
 */
public class UpdateConfigService extends Service {

    private SettingsController settingsController;

    public static Intent getCallingInten() {
        return new Intent(AlJazeeraApplication.getInstance(), UpdateConfigService.class);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        makeRequestToSetting();
        // If the process is killed before the request finishes, the system does not restart the
        // service; the settings load again only on the next explicit start.
        return Service.START_NOT_STICKY;
    }

    /***
     * This method make a request to load setting server data
     */
    private void makeRequestToSetting() {
        VolleyQuery volleyQuery = new VolleyQuery();
        // Kept in a field because executeUpdateConfig saves through the same controller once the
        // asynchronous callback fires.
        settingsController = new SettingsController(this);
        settingsController.loadSettings(this, volleyQuery, new VolleyCallback() {

            @Override
            public void onSuccess(JSONObject response) {
                executeUpdateConfig(response.toString());
            }

            @Override
            public void onFail(String response) {
                stopSelf();
            }

            @Override
            public void onInit() {
            }
        }, "configs/settings.json");

    }

    /**
     * Saves the loaded settings, broadcasts a news refresh and stops the service
     * @param response settings response
     */
    private void executeUpdateConfig(String response) {
        settingsController.saveAppSettings(response);
        // Receivers of the "user_message" action tell messages apart by the "operation" extra.
        Intent broadcastIntent = new Intent("user_message");
        broadcastIntent.putExtra("operation", "REFRESH_NEWS_FLAG");
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
        // The service stops itself here after a successful load, and in onFail after a failed one.
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
