/*
 * Downloads the home news feed and reorders it through NewsItemHelper into top tiles followed by
 * repeat tiles. The result is cached as JSON under APP_NEWS_ARTICLE before the same string goes to
 * the callback.
 */
package net.alsatro.english.controller;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.koombea.volley.models.VolleyQuery;
import com.koombea.volley.networking.VolleyCallback;

import java.util.ArrayList;
import java.util.IllegalFormatException;

import net.alsatro.english.R;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.model.News;
import net.alsatro.english.model.responses.NewsFeedResponseModel;
import net.alsatro.english.model.responses.SettingsResponseModel;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.NewsItemHelper;
import net.alsatro.english.util.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeNewsController {

  private static String TAG = HomeNewsController.class.getSimpleName();

  public static void getNews(final ArticleController.ArticleCallback callback) {

    VolleyQuery query = new VolleyQuery();
    query.setPathId("apikey", AlJazeeraApplication.getInstance().getRequestKey());

    query.find("API_NEWS_FEED", new VolleyCallback() {
      @Override
      public void onInit() {
        /* no required */
      }

      @Override
      public void onFail(String error) {
        if (callback != null) {
          callback.onFail(error);
        }
        // After the callback is told of the failure, a generic request error message is always
        // shown as well.
        AlJazeeraApplication.showMessage(AlJazeeraApplication.getInstance().getApplicationContext().getString(R.string.error_request));

      }

      @Override
      public void onSuccess(JSONObject response) {
        try {
          NewsFeedResponseModel responseModel = new Gson().fromJson(
              response.toString(), NewsFeedResponseModel.class);

          // If the feed has no data, nothing is stored and neither callback method is called.
          if (responseModel.data != null) {
            JSONObject newsHomeList = HomeNewsController.getNewsHomeList(responseModel);

            PreferenceHelper.saveStringPreference("APP_NEWS_ARTICLE", newsHomeList.toString(), AlJazeeraApplication.getInstance().getApplicationContext());
            if (callback != null) {
              callback.onSuccess(newsHomeList.toString());
            }
          }
        } catch (IllegalFormatException | JsonSyntaxException ex) {
          CrashReport.logException(ex);
          Log.d(TAG, "Failed saving the artilces data");
        }
      }
    });

  }

  /**
   * Output shape is {"data":{"news":[...]}}; if a put fails, the partly built object is returned,
   * possibly empty.
   */
  public static JSONObject getNewsHomeList(NewsFeedResponseModel data) {
    JSONObject dataJSON = new JSONObject();
    try {
      JSONObject data_news_JSON = new JSONObject();

      JSONArray news_JSON = new JSONArray();

      news_JSON = createNewsList(news_JSON, data);

      data_news_JSON.put("news", news_JSON);

      dataJSON.put("data", data_news_JSON);
    } catch (JSONException ex) {
      CrashReport.logException(ex);
    }
    return dataJSON;
  }

  /**
   * Appends to and returns the array it is given. Settings and the feed's news list go to
   * NewsItemHelper, which yields the top tiles and the repeat tiles, joined in that order.
   */
  public static JSONArray createNewsList(JSONArray newsJSON, NewsFeedResponseModel data) {
    // get setting data
    SettingsResponseModel settings = AlJazeeraApplication.getInstance().getSettingResponse();

    NewsItemHelper newsItemHelper = new NewsItemHelper(settings, data.data.news);

    ArrayList<News> newsObject = newsItemHelper.setTopTilesNews();

    ArrayList<News> newsRepeat = newsItemHelper.setRepeatTilesNews();

    newsObject.addAll(newsRepeat);

    for (News item : newsObject) {
      // Null entries from the helper are skipped, so the array can be shorter than the combined
      // list.
      if (item != null) {
        newsJSON.put(item.toJSon());
      }
    }
    return newsJSON;
  }
}
