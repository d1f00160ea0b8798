/*
 * Runs one browse-list fetch as queued job work and republishes the result as a local broadcast.
 * enqueueWork places intents on the JobIntentService queue under a fixed job id. onHandleWork
 * starts loadBrowseList, and its callback sends a "user_message" broadcast whose operation extra
 * tells success apart from failure.
 */
package net.alsatro.english.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.koombea.volley.models.VolleyQuery;

import net.alsatro.english.controller.ArticleController;
import net.alsatro.english.util.Constants;

public class BrowseService extends JobIntentService {

    private static final String TAG = BrowseService.class.getSimpleName();


    public static void enqueueWork(Context context, Intent work) {
        // JobIntentService needs the same job id on every enqueue for this class, and this wrapper
        // always passes the constant.
        enqueueWork(context, BrowseService.class, Constants.JOB_ID_BROWSE_SERVICE, work);
    }
    /**
     * Receivers tell results apart by the "operation" extra. The payload sits under extraKey.
     */
    public void sendBroadcastMessage(String extraKey, String data, String operation){
        Intent intent = new Intent("user_message");
        intent.putExtra("operation", operation);
        intent.putExtra(extraKey, data);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        ArticleController.loadBrowseList(new VolleyQuery(), new ArticleController.ArticleCallback() {
            @Override
            public void onSuccess(String data) {
                // On success the raw response goes under BROWSE_DATA_RESPONSE with operation
                // REFRESH_BROWSE_FLAG; on failure the error goes under ERROR_DATA_RESPONSE with
                // BROWSE_ERROR_FLAG.
                sendBroadcastMessage("BROWSE_DATA_RESPONSE", data, "REFRESH_BROWSE_FLAG");
            }

            @Override
            public void onFail(String error) {
                sendBroadcastMessage("ERROR_DATA_RESPONSE", error, "BROWSE_ERROR_FLAG");
            }
        });
    }

    @Override
    public boolean onStopCurrentWork() {
        // Returning true asks the system to reschedule the work if it is stopped before finishing.
        return true;
    }
}
