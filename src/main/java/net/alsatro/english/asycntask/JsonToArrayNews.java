/*
 * Works as a background loader. It parses the stored home JSON and turns each element of
 * data.news, in order, into a News.
 */
package net.alsatro.english.asycntask;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import java.util.ArrayList;

import net.alsatro.english.model.News;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the home list stored under APP_NEWS_ARTICLE ({"data": {"news": [...]}}).
 */
public class JsonToArrayNews extends AsyncTaskLoader<ArrayList<News>> {

    public JsonToArrayNews(Context context) {
        super(context);
    }

    @Override
    public ArrayList<News> loadInBackground() {
        ArrayList<News> news = new ArrayList<>();
        String stored = PreferenceHelper.getStringPreference("APP_NEWS_ARTICLE", getContext());
        // When nothing is stored, the loader returns an empty list rather than null.
        if (stored != null) {
            try {
                JSONArray items = new JSONObject(stored).getJSONObject("data").getJSONArray("news");
                for (int i = 0; i < items.length(); i++) {
                    news.add(News.jsonToModel(items.getJSONObject(i)));
                }
            } catch (JSONException e) {
                // Malformed JSON or a missing data or news key is reported. The items parsed
                // before the failure are still returned.
                CrashReport.logException(e);
            }
        }
        return news;
    }
}
