/*
 * Gson model for search results; the JSON "news" array inside "data" is bound to newsList, so
 * callers read data.newsList.
 */
package net.alsatro.english.model.responses;

import com.google.gson.annotations.SerializedName;
import com.koombea.volley.models.VolleyModel;

import java.util.ArrayList;

import net.alsatro.english.model.News;

public class SearchResponse extends VolleyModel{

    @SerializedName("data")
    public Data data;
    public String status;

    public static class Data{
        @SerializedName("news")
        public ArrayList<News> newsList;
    }
}
