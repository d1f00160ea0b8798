/*
 * Checks the settings cache on a worker thread, then starts a reload on the main thread only if
 * the cache has expired. Each step makes its own CacheExpirationController from the stored
 * context.
 */
package net.alsatro.english.asycntask;

import android.content.Context;
import android.os.AsyncTask;

import net.alsatro.english.controller.CacheExpirationController;

/**
 * Reloads the settings in the background once their cache has expired.
 */
public class ValidateExpiration extends AsyncTask<Void, Void, Boolean> {

    private final Context mContext;

    public ValidateExpiration(Context context) {
        mContext = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return CacheExpirationController.newInstance(mContext).cacheSettingHasExpired();
    }

    @Override
    protected void onPostExecute(Boolean expired) {
        // The check's result arrives here on the main thread, so the reload is started from there.
        if (expired) {
            CacheExpirationController.newInstance(mContext).reloadSettings();
        }
    }
}
