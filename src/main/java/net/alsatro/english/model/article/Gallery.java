/*
 * Gson holder for a gallery: a type string plus a list of Image entries.
 */
package net.alsatro.english.model.article;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Gallery {

    @SerializedName("type")
    public String type;

    @SerializedName("images")
    public ArrayList<Image> images;
}
