/*
 * Gson model for an article response: a status string and a data object holding the category list
 * and the live stream settings. When the JSON leaves those settings out, the getters return empty
 * objects in their place.
 */
package net.alsatro.english.model.responses;

import com.google.gson.annotations.SerializedName;
import com.koombea.volley.models.VolleyModel;

import java.util.ArrayList;

public class ArticleResponseModel extends VolleyModel{

    public String status;
    public Categories data;

    public static class Categories {
        public ArrayList<Category> categories;

        /**
         * Returns a fresh empty LiveStream when none was parsed; it is not stored, so each call
         * gives a new object and changes to it are lost.
         */
        public LiveStream getLiveStream() {
            return liveStream == null?new LiveStream():liveStream;
        }

        private LiveStream liveStream;
    }

    public static class LiveStream{

        @SerializedName("liveStreamingURL")
        public String liveStreamingURL;

        @SerializedName("blocked")
        private ArrayList<String> blocked;

        public ArrayList<String> getBlocked() {
            // Same fallback as getLiveStream: an absent "blocked" key yields a new empty list on
            // each call, never null.
            return blocked == null?new ArrayList<String>():blocked;
        }
    }

}
