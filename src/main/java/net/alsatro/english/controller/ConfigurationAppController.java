/*
 * Runs the startup sequence that leads to the home news screen. It clears the locally stored
 * favorites and schedules the sunset alarm. It then either shows a required update message, or
 * fetches the home feed and starts the browse and favorites background work. The caller's
 * IntentToGridNewsActivity is invoked only after the feed loads successfully.
 */
package net.alsatro.english.controller;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

import net.alsatro.english.R;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.model.responses.SettingsResponseModel;
import net.alsatro.english.service.BrowseService;
import net.alsatro.english.service.FavoritesNewsService;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.InternalStorage;

public class ConfigurationAppController {

    public interface IntentToGridNewsActivity {
        public void intentToNews();
    }

    private Context mContext;

    public ConfigurationAppController(Context context) {
        this.mContext = context;
    }

    private void startServiceBrowse() {
        BrowseService.enqueueWork(AlJazeeraApplication.getInstance(), new Intent());
    }

    private void startServiceFavoritesNews() {
        // Favorites use a plain started service with a SYNC action intent, while browse work is
        // enqueued through BrowseService.enqueueWork.
        mContext.startService(getIntent(FavoritesNewsService.class));
    }

    private Intent getIntent(Class cls) {
        return new Intent("android.intent.action.SYNC", null, mContext, cls);
    }

    public void loadHomeNews(final IntentToGridNewsActivity intentToNews) {
        try {
            InternalStorage.writeObject(mContext, "APP_USER_FAVORITES_ARTICLE", null);
        } catch (final IOException e) {
            CrashReport.logException(e);
        }
        // Alarm delay is 1 unless the update popup supplies configDays.
        long sunsetDelay = 1;

        final SettingsResponseModel.UpdatePopup updatePopup = getUpdatePopup();
        if (updatePopup != null) {
            sunsetDelay = updatePopup.configDays;
        }

        AppSunsetController.INSTANCE.setSunsetAlarm(sunsetDelay);

        // A "require" popup, matched in any letter case, stops here: no news is fetched and
        // neither service starts.
        if (updatePopup != null && "require".equalsIgnoreCase(updatePopup.type)) {

            AppSunsetController.INSTANCE.loadSunsetMessage(true);
        } else {
            HomeNewsController.getNews(new ArticleController.ArticleCallback() {
                @Override
                public void onSuccess(String response) {
                    intentToNews.intentToNews();
                    AppSunsetController.INSTANCE.loadSunsetMessage(true);
                }

                @Override
                public void onFail(String response) {
                    AlJazeeraApplication.showMessage(mContext.getString(R.string.error_request));
                }
            });

            // Both services start right away, alongside the feed request rather than after it
            // completes.
            startServiceBrowse();
            startServiceFavoritesNews();
        }
    }

    /**
     * Any exception on the way to the popup, such as a missing settings section, is treated as no
     * popup.
     */
    private static SettingsResponseModel.UpdatePopup getUpdatePopup() {
        try {
            return AlJazeeraApplication.getInstance().getSettingResponse().data.updateApp.updatePopup;
        } catch (Exception ex) {
            return null;
        }
    }
}
