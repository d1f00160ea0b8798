/*
 * Gson model of a header with title, category and image URL, extending the Volley base model.
 */
package net.alsatro.english.model;

import com.google.gson.annotations.SerializedName;
import com.koombea.volley.models.VolleyModel;

public class Header extends VolleyModel {
    @SerializedName("title")
    public String title;
    @SerializedName("category")
    public String category;
    @SerializedName("imageURL")
    public String imageURL;
}
