/*
 * Chains three loads at launch, each started only from the previous one's callback: the service
 * keys, then the settings, then the home feed. ConfigurationAppController then calls intentToNews
 * back. A failed key load still goes on to the settings. A failed settings load shows the error
 * and stops there.
 */
package net.alsatro.english.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.koombea.volley.models.VolleyQuery;
import com.koombea.volley.networking.VolleyCallback;

import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.controller.ConfigurationAppController;
import net.alsatro.english.controller.SettingsController;
import net.alsatro.english.util.Constants;

import org.json.JSONObject;

/**
 * Launcher: loads the service keys, then the settings, then the home feed, and opens the main
 * screen with the extras it was started with.
 */
public class SplashScreenActivity extends AppCompatActivity implements ConfigurationAppController.IntentToGridNewsActivity {

    /**
     * One controller is kept for both steps, so the key load and the settings load go through the
     * same instance.
     */
    private SettingsController mSettingsController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSettingsController = new SettingsController(this);
        mSettingsController.getServicesKeys(this, new VolleyQuery(), new VolleyCallback() {
            @Override
            public void onInit() {
            }

            @Override
            public void onSuccess(JSONObject result) {
                loadSettings();
            }

            @Override
            public void onFail(String error) {
                // The keys don't gate start-up: the settings load runs whether or not they
                // arrived.
                loadSettings();
            }
        }, Constants.EMERGENCY_LOCAL_CONFIG_FILE);
    }

    private void loadSettings() {
        mSettingsController.loadSettings(this, new VolleyQuery(), new VolleyCallback() {
            @Override
            public void onInit() {
            }

            @Override
            public void onSuccess(JSONObject result) {
                new ConfigurationAppController(SplashScreenActivity.this).loadHomeNews(SplashScreenActivity.this);
            }

            @Override
            public void onFail(String error) {
                // This path neither retries nor navigates, so the splash screen stays open with
                // the message.
                AlJazeeraApplication.showMessage(error);
            }
        }, Constants.EMERGENCY_LOCAL_SETTINGS_FILE);
    }

    @Override
    public void intentToNews() {
        Intent intent = new Intent(this, NavigationDrawerActivity.class);
        // Passes on whatever extras this screen was started with, only when there are some.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack, so back from the main screen does not
        // return to it.
        finish();
    }
}
