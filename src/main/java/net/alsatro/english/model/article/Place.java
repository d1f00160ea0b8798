/*
 * Gson holder that keeps the JSON "places" array as an untyped list.
 */
package net.alsatro.english.model.article;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Place {

    @SerializedName("places")
    public ArrayList list;
}
