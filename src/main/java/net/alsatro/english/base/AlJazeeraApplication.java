package net.alsatro.english.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.LruCache;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.koombea.volley.models.VolleyQuery;

import java.io.File;

import io.github.inflationx.viewpump.ViewPump;

import net.alsatro.english.BuildConfig;
import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.model.responses.SettingsResponseModel;
import net.alsatro.english.notification.AljazeeraNotificationReceiver;
import net.alsatro.english.service.BackgroundAudioService;
import net.alsatro.english.util.Utils;

/**
 * Application of the app: hands the REST helper its host and end points, keeps the grid ratio,
 * the image loader and the fonts, and knows whether a screen of the app is on the UI.
 */
public class AlJazeeraApplication extends Application {

    private static AlJazeeraApplication mInstance;

    private int mStartedActivities = 0;
    private float mGridRatio = 1f;
    private ImageLoader mImageLoader;

    public static AlJazeeraApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        ViewPump.init(ViewPump.builder().build());
        VolleyQuery.init(this, BuildConfig.HOST_PROTOCOL + "://" + BuildConfig.HOST,
                new LenguageController().getConfigEndPoint());
        LocalBroadcastManager.getInstance(this).registerReceiver(AljazeeraNotificationReceiver.getInstance(),
                new IntentFilter("user_message"));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityStarted(Activity activity) { mStartedActivities++; }
            public void onActivityStopped(Activity activity) { mStartedActivities--; }
            public void onActivityCreated(Activity activity, Bundle bundle) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }
            public void onActivityDestroyed(Activity activity) { }
        });
    }

    /**
     * The stored settings, or null before any were saved.
     */
    public SettingsResponseModel getSettingResponse() {
        return Utils.getSettingPreferences(this);
    }

    /**
     * The key part of the API paths, "apikey=..." from the settings' services.
     */
    public String getRequestKey() {
        return "apikey=" + getSettingResponse().data.services.api.api_key;
    }

    /**
     * The ratio is "width:height" or a plain number.
     */
    public void setAspectRadio(String aspectRatio, int columns) {
        String[] parts = aspectRatio.split(":");
        mGridRatio = parts.length == 2 ? Float.parseFloat(parts[0]) / Float.parseFloat(parts[1])
                : Float.parseFloat(aspectRatio);
    }

    public float getGridRatio() {
        return mGridRatio;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            final LruCache<String, Bitmap> cache = new LruCache<>(40);
            RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "images")),
                    new BasicNetwork(new HurlStack()));
            queue.start();
            mImageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
                public Bitmap getBitmap(String url) { return cache.get(url); }
                public void putBitmap(String url, Bitmap bitmap) { cache.put(url, bitmap); }
            });
        }
        return mImageLoader;
    }

    /**
     * The font of that name from the assets' fonts folder.
     */
    public Typeface setFont(Context context, String name) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
    }

    public static void showMessage(String message) {
        Toast.makeText(mInstance, message, Toast.LENGTH_LONG).show();
    }

    /**
     * True when nothing was stored yet or the stored time (in milliseconds) is at least the given
     * hours old.
     */
    public static boolean allowUpdate(String lastUpdate, int hours) {
        return lastUpdate == null
                || System.currentTimeMillis() - Long.parseLong(lastUpdate) >= hours * DateUtils.HOUR_IN_MILLIS;
    }

    public static boolean isAppRunningOnUI() {
        return mInstance.mStartedActivities > 0;
    }

    public void sendBroadCast(LocalBroadcastManager broadcastManager, Intent intent) {
        broadcastManager.sendBroadcast(intent);
    }

    public static AudioServices getAlJazeeraCommonAudioServices() {
        return new AudioServices();
    }

    /**
     * Starts and stops the live audio that plays in the background.
     */
    public static class AudioServices {
        public void stopAudioBackground() {
            mInstance.stopService(new Intent(mInstance, BackgroundAudioService.class));
        }
    }
}
