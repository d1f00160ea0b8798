/*
 * Background loader that reads one preference string. The key is fixed at construction, and the
 * result is whatever PreferenceHelper returns for it, which may be null.
 */
package net.alsatro.english.asycntask;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import net.alsatro.english.util.PreferenceHelper;

/**
 * Loads the JSON stored under the given preference key.
 */
public class NewsAsyncTask extends AsyncTaskLoader<String> {

    private final String mKey;

    public NewsAsyncTask(Context context, String key) {
        super(context);
        mKey = key;
    }

    @Override
    public String loadInBackground() {
        return PreferenceHelper.getStringPreference(mKey, getContext());
    }
}
