/*
 * Loads the watch list on the IntentService worker thread and reports the outcome to in-app
 * receivers as a local broadcast on the "user_message" action. onHandleIntent asks the article
 * controller for the list. On success it broadcasts a refresh operation carrying the raw response,
 * and on failure an error operation carrying the failure text. The controller is created in the
 * constructor and can be swapped through the setter before an intent is handled.
 */
package net.alsatro.english.service;

import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.koombea.volley.models.VolleyQuery;

import net.alsatro.english.controller.ArticleController;

/**
 * Service to load the watch list on background
 */
public class WatchService extends IntentService {

    private static final String TAG = WatchService.class.getSimpleName();

    private ArticleController mArticleController;

    public WatchService() {
        // IntentService uses this name for its worker thread.
        super(TAG);
        mArticleController = new ArticleController();
    }

    /**
     * Setter for the article controller
     */
    public void setArticleController(ArticleController articleController) {
        mArticleController = articleController;
    }

    /**
     * Sends the intent as a local broadcast
     * @param dataIntent intent with data
     * @return intent with the data
     */
    public Intent sendBroadcastMessage(Intent dataIntent) {
        // Only receivers registered through LocalBroadcastManager in this app process get the
        // intent. It is returned unchanged so callers can inspect what was sent.
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(dataIntent);
        return dataIntent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // The incoming intent's extras are not read, so every start of the service triggers the
        // same load with a fresh query object.
        mArticleController.loadWatchList(new VolleyQuery(), new ArticleController.ArticleCallback() {
            @Override
            public void onSuccess(String response) {
                // Both outcomes share one action; receivers tell them apart by the "operation"
                // extra and read the payload under the key paired with that operation.
                Intent broadcastIntent = new Intent("user_message");
                broadcastIntent.putExtra("operation", "REFRESH_WATCH_FLAG");
                broadcastIntent.putExtra("WATCH_DATA_RESPONSE", response);
                sendBroadcastMessage(broadcastIntent);
            }

            @Override
            public void onFail(String response) {
                Intent broadcastIntent = new Intent("user_message");
                broadcastIntent.putExtra("operation", "WATCH_ERROR_FLAG");
                broadcastIntent.putExtra("ERROR_DATA_RESPONSE", response);
                sendBroadcastMessage(broadcastIntent);
            }
        });
    }
}
