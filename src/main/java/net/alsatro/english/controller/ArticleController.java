/*
 * Fetches and caches article lists and manages the user's saved favorites. Browse and watch lists
 * are requested through VolleyQuery with the application request key. Each is stored in
 * preferences as a JSON string plus a millisecond update time, then passed to an ArticleCallback.
 * Favorites live in SimpleDB through AmazonSimpleDBHelper. Adding and deleting both broadcast a
 * "user_message" show intent and then call getFavoritesNews, which rewrites the local favorites
 * copy and count before answering the same callback.
 */
package net.alsatro.english.controller;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazonaws.services.simpledb.model.Item;
import com.koombea.volley.models.VolleyQuery;
import com.koombea.volley.networking.VolleyCallback;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.model.FavoritesNews;
import net.alsatro.english.model.News;
import net.alsatro.english.model.User;
import net.alsatro.english.service.simpledb.AmazonSimpleDBHelper;
import net.alsatro.english.service.simpledb.SimpleDBCallback;
import net.alsatro.english.service.simpledb.SimpleDBQuery;
import net.alsatro.english.service.simpledb.SimpleDBQueryString;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.InternalStorage;
import net.alsatro.english.util.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleController {

  private static final String TAG = ArticleController.class.getSimpleName();

  private static int MINUTES = 5;

  /**
   * Result listener shared by the list loaders and the favorites operations; the favorites paths
   * always pass null as the response string, so only the list loaders deliver content.
   */
  public interface ArticleCallback {
    void onSuccess(String response);

    void onFail(String response);
  }

  /**
   * Stores the browse response under APP_BROWSE_ARTICLE and the fetch time under
   * APP_BROWSE_DATE_UPDATE before reporting it. The success path checks for a null callback but
   * the failure path does not, so a caller has to pass one.
   */
  public static void loadBrowseList(VolleyQuery query, ArticleCallback callback) {

    Context context = AlJazeeraApplication.getInstance();
    query.setPathId("apikey", AlJazeeraApplication.getInstance().getRequestKey());
    query.find("API_BROWSE", new VolleyCallback() {
      @Override
      public void onInit() {
        /* not needed  */
      }

      @Override
      public void onFail(String error) {
        callback.onFail(error);
      }

      @Override
      public void onSuccess(JSONObject response) {
        try {
          PreferenceHelper.saveStringPreference("APP_BROWSE_ARTICLE", response.toString(), context);
          PreferenceHelper.saveStringPreference("APP_BROWSE_DATE_UPDATE", String.valueOf(new Date().getTime()), context);
          if (callback != null) {
            callback.onSuccess(response.toString());
          }
          Log.i(TAG, "Browse list done!");
        } catch (Exception ex) {
          CrashReport.logException(ex);
          if (callback != null) {
            callback.onSuccess("");
          }
        }
      }

    });
  }

  /**
   * Same flow as loadBrowseList for the watch list, keyed APP_WATCH_ARTICLE and
   * APP_WATCH_DATE_UPDATE; here both paths check for a null callback and no exception is caught
   * around the preference writes.
   */
  public static void loadWatchList(VolleyQuery query, ArticleCallback callback){
    query.setPathId("apikey", AlJazeeraApplication.getInstance().getRequestKey());
    query.find("API_WATCH", new VolleyCallback() {
      @Override
      public void onInit() {

      }

      @Override
      public void onFail(String error) {
        if (callback != null) {
          callback.onFail(error);
        }
      }

      @Override
      public void onSuccess(JSONObject response) {

        PreferenceHelper.saveStringPreference("APP_WATCH_ARTICLE", response.toString(), AlJazeeraApplication.getInstance().getBaseContext());
        PreferenceHelper.saveStringPreference("APP_WATCH_DATE_UPDATE", String.valueOf(new Date().getTime()), AlJazeeraApplication.getInstance().getBaseContext());
        if (callback != null) {
          callback.onSuccess(response.toString());
        }
        Log.i(TAG, "Watch list done!");
      }
    });
  }

  /**
   * Loads the current user's favorites from SimpleDB, records how many there are under
   * USER_TOPICS_NUMBER and serializes the item list to internal storage as
   * APP_USER_FAVORITES_ARTICLE. A null list skips both writes yet still counts as success, while a
   * storage write failure becomes onFail.
   */
  public void getFavoritesNews(AmazonSimpleDBHelper favoritesHelper, ArticleCallback callback) {
    Context context = AlJazeeraApplication.getInstance();

    favoritesHelper.getUserArticles(context,
        new SimpleDBQuery(new SimpleDBCallback() {
          @Override
          public void onSuccess(List<Item> response) {

            try {
              if (response != null) {
                PreferenceHelper.saveIntegerPreference("USER_TOPICS_NUMBER", response.size(), context);
                InternalStorage.writeObject(context,
                    "APP_USER_FAVORITES_ARTICLE", response);
              }
              callback.onSuccess(null);
            } catch (IOException e) {
              Log.i(TAG, e.getMessage());
              callback.onFail(null);
            }
          }

          @Override
          public void onFail(List<Item> error) {
            callback.onFail(null);
          }
        })
    );
  }

  /**
   * Create the news to be save in AWS
   */
  public FavoritesNews createNews(News news, String mediaType, Boolean addSection) {
    AlJazeeraApplication applicationContext = AlJazeeraApplication.getInstance();

    FavoritesNews newsItem = new FavoritesNews();

    User userPreference = UserController.getUserPreference(applicationContext);

    newsItem.guid = news.getGuid();

    newsItem.JSONstring = customJSONString(news);

    newsItem.mediaType = mediaType;

    newsItem.UID = userPreference.UID;
    newsItem.email = userPreference.email;
    // Stored time is whole seconds since the epoch: for example 1,234,567 ms divides to 1234 and
    // the fraction is dropped.
    newsItem.timeStamp = (int) (new Date().getTime() / 1000);
    // addSection is unboxed here, so a null Boolean would throw; true is stored as 1 and false as
    // 0.
    newsItem.isCollection = addSection ? 1 : 0;

    return newsItem;
  }

  /**
   * Builds the record with createNews and registers it in SimpleDB. On success it notifies
   * listeners with a local "user_message" broadcast, then reloads favorites through
   * getFavoritesNews, which is what finally answers the callback. Exceptions thrown while building
   * or sending the request are only reported, and the callback is then not called.
   */
  public void updateCollection(AmazonSimpleDBHelper favoritesHelper, AlJazeeraApplication app, final News news,
                               String mediaType, final Boolean addSection, final ArticleCallback callback) {
    try {
      Context context = AlJazeeraApplication.getInstance();
      FavoritesNews newItem = createNews(news, mediaType, addSection);

      favoritesHelper.registerFavoritesCollections(newItem,
          new SimpleDBQuery(new SimpleDBCallback() {
            @Override
            public void onSuccess(List<Item> response) {
              int favoriteNumber = PreferenceHelper.getIntPreference("USER_TOPICS_NUMBER", context);

              PreferenceHelper.saveIntegerPreference("USER_TOPICS_NUMBER", favoriteNumber, context);

              Intent intent = new Intent("user_message");
              intent.putExtra("operation", "show");
              app.sendBroadCast(LocalBroadcastManager.getInstance(context), intent);

              getFavoritesNews(favoritesHelper, callback);
            }

            @Override
            public void onFail(List<Item> error) {
              callback.onFail(null);
            }
          }));
    } catch (Exception ex) {
      CrashReport.logException(ex);
    }
  }

  /**
   * Produces the normalized JSON kept in the favorites record. Summary (wrapped as a type plus a
   * "#cdata-section" content object) and author name and picture are added only when present. With
   * Android's JSONObject, putting a null value removes the key, so absent basic fields are left
   * out. pubDate always goes in as text, and a JSONException yields an empty string.
   */
  public String customJSONString(News news) {
    try {
      JSONObject normalizedJSON = new JSONObject();

      normalizedJSON.put("guid", news.getGuid());
      normalizedJSON.put("category", news.getCategory());
      normalizedJSON.put("sectionTitle", news.getSectionTitle());
      normalizedJSON.put("title", news.getTitle());
      normalizedJSON.put("pubDate", String.valueOf(news.getPubDate()));
      normalizedJSON.put("imageURL", news.getImageUrl());
      normalizedJSON.put("datasource", news.getDatasource());
      if (news.getSummary() != null) {
        JSONObject summary = new JSONObject();
        summary.put("type", "summary");
        JSONObject summaryContent = new JSONObject();
        summaryContent.put("#cdata-section", news.getSummaryContent());
        summary.put("content", summaryContent);
        normalizedJSON.put("summary", summary);
      }
      if (news.getAuthor() != null) {
        JSONObject authorData = new JSONObject();
        authorData.put("name", news.getAuthor().name);
        authorData.put("picture", news.getAuthor().picture);
        normalizedJSON.put("author", authorData);
      }
      if (news.getSectionTitle() != null) {
        normalizedJSON.put("sectionTitle", news.getSectionTitle());
      }
      if (news.getSection() != null) {
        normalizedJSON.put("section", news.getSection());
      }
      return normalizedJSON.toString();
    } catch (JSONException e) {
      CrashReport.logException(e);
      return "";
    }
  }

  /**
   * Deletion needs only the guid and the current user's UID. On success it sets
   * USER_DELETE_FAVORITE to true, broadcasts "user_message" and reloads favorites through
   * getFavoritesNews, which answers the callback.
   */
  public void deleteCollection(AmazonSimpleDBHelper favoritesHelper, AlJazeeraApplication application, News news, final ArticleCallback callback) {
    Context context = AlJazeeraApplication.getInstance();
    final FavoritesNews newsToDelete = new FavoritesNews();

    newsToDelete.guid = news.getGuid();
    newsToDelete.UID = UserController.getUserPreference(context).UID;

    favoritesHelper.deleteFavoritesCollections(
        newsToDelete,
        new SimpleDBQuery(new SimpleDBCallback() {
          @Override
          public void onSuccess(List<Item> response) {
            PreferenceHelper.saveBooleanPreference("USER_DELETE_FAVORITE", true, context);

            int favoriteNumber = PreferenceHelper.getIntPreference("USER_TOPICS_NUMBER",
                context);

            PreferenceHelper.saveIntegerPreference("USER_TOPICS_NUMBER",
                favoriteNumber, context);

            Intent intent = new Intent("user_message");
            intent.putExtra("operation", "show");
            application.sendBroadCast(LocalBroadcastManager.getInstance(context), intent);
            getFavoritesNews(favoritesHelper, callback);

          }

          @Override
          public void onFail(List<Item> error) {
            callback.onFail(null);
          }
        })
    );
  }

  /**
   * Asks SimpleDB for the favorites count, stores it as USER_TOPICS_NUMBER and broadcasts
   * "user_message" with operation "show" so listeners can refresh. Integer.valueOf throws
   * NumberFormatException on a non-numeric response such as "", and query errors reach an empty
   * handler.
   */
  public void getCountNews(final Context context) {
    AmazonSimpleDBHelper favoritesHelper = new AmazonSimpleDBHelper();
    favoritesHelper.getCountFavorites(context, new SimpleDBQueryString(
        new SimpleDBQueryString.ResponseCallback() {

          @Override
          public void onResponse(String response) {
            PreferenceHelper.saveIntegerPreference("USER_TOPICS_NUMBER", Integer.valueOf(response), context);
            Intent intent = new Intent("user_message");
            intent.putExtra("operation", "show");
            AlJazeeraApplication.getInstance().sendBroadCast(LocalBroadcastManager.getInstance(context), intent);

          }

          @Override
          public void onError(String errorMessage) {

          }
        }
    ));
  }
}
