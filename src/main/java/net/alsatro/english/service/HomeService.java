/*
 * Refreshes home news as queued job work and reports the outcome on the default EventBus:
 * UIEvent.Onsuccess on success, or UIEvent.Fail carrying the error text on failure. enqueueWork
 * submits intents under the fixed home job id.
 */
package net.alsatro.english.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import de.greenrobot.event.EventBus;

import net.alsatro.english.controller.ArticleController;
import net.alsatro.english.controller.HomeNewsController;
import net.alsatro.english.notification.event.UIEvent;
import net.alsatro.english.util.Constants;

public class HomeService extends JobIntentService {
    private static final String TAG = HomeService.class.getSimpleName();

    public static void enqueueWork(Context context, Intent work) {
        // Every enqueue for this class uses the same constant job id, as JobIntentService
        // requires.
        enqueueWork(context, HomeService.class, Constants.JOB_ID_HOME_SERVICE, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        HomeNewsController.getNews(new ArticleController.ArticleCallback() {
            @Override
            public void onSuccess(String data) {
                EventBus.getDefault().post(new UIEvent.Onsuccess());
                // Each callback posts its event before calling stopSelf, so subscribers get the
                // result even though the service then stops.
                HomeService.this.stopSelf();
            }

            @Override
            public void onFail(String error) {
                EventBus.getDefault().post(new UIEvent.Fail(error));
                HomeService.this.stopSelf();
            }
        });
    }

    @Override
    public boolean onStopCurrentWork() {
        // Returning true asks for the work to be rescheduled if the job is stopped before it
        // finishes.
        return true;
    }
}
