/*
 * Gson model for a news feed response: a status string and a data object wrapping the parsed News
 * list.
 */
package net.alsatro.english.model.responses;

import com.koombea.volley.models.VolleyModel;

import java.util.ArrayList;

import net.alsatro.english.model.News;

public class NewsFeedResponseModel extends VolleyModel{

    public String status;
    public NewsDataModel data;

    public static class NewsDataModel{
        public ArrayList<News> news;
    }
}
