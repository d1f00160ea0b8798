/*
 * Builds the settings a browse or watch screen carries for a list of categories: the cached
 * response string read from a preference, whether the content is a collection, and the media and
 * content type.
 */
package net.alsatro.english.model;

import android.widget.LinearLayout;

import java.util.ArrayList;

import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.model.responses.Category;
import net.alsatro.english.util.PreferenceHelper;

public class CollectionNews {

    public ArrayList<Category> categoryArrayList;
    public String responseGlobal;
    public boolean isCollection;
    public String mediaType;
    public String contentType;
    public LinearLayout mBrowseContainer;

    /**
     * Reads the preference through the application instance and leaves mBrowseContainer null.
     */
    public static CollectionNews createCategoryForBrowseFragment(ArrayList<Category> categoryArrayList) {
        CollectionNews news = new CollectionNews();
        news.categoryArrayList = categoryArrayList;
        news.responseGlobal = PreferenceHelper.getStringPreference("APP_BROWSE_ARTICLE", AlJazeeraApplication.getInstance());
        news.isCollection =true;
        news.mediaType = "article";
        news.contentType = "article";
        return news;
    }

    public static CollectionNews createCategoryForBrowseFragment(ArrayList<Category> categoryArrayList, LinearLayout mBrowseContainer) {
        CollectionNews news = new CollectionNews();
        news.categoryArrayList = categoryArrayList;
        news.mBrowseContainer = mBrowseContainer;
        // The container supplies the Context here, so it must not be null.
        news.responseGlobal = PreferenceHelper.getStringPreference("APP_BROWSE_ARTICLE", mBrowseContainer.getContext());
        news.isCollection = true;
        news.mediaType = "article";
        news.contentType = "article";
        return news;
    }

    public static CollectionNews createCategoryForWatchFragment(ArrayList<Category> categoryArrayList, LinearLayout mBrowseContainer) {
        CollectionNews news = new CollectionNews();
        news.categoryArrayList = categoryArrayList;
        news.mBrowseContainer = mBrowseContainer;
        // Watch screens read a separate preference key and mark their content as non-collection
        // video.
        news.responseGlobal = PreferenceHelper.getStringPreference("APP_WATCH_ARTICLE", mBrowseContainer.getContext());
        news.isCollection = false;
        news.mediaType = "video";
        news.contentType = "video";
        return news;
    }
}
