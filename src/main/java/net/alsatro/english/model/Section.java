package net.alsatro.english.model;

import com.google.gson.annotations.SerializedName;
import com.koombea.volley.models.VolleyModel;

import java.util.ArrayList;

public class Section extends VolleyModel {
    @SerializedName("header")
    public Header header;
    @SerializedName("news")
    public ArrayList<News> newsModels;

    /**
     * Maps only imageURL. Inside Section it shadows the model Header class.
     */
    public class Header {
        @SerializedName("imageURL")
        public String imageURL;
    }
}
