/*
 * Gson holder that keeps the JSON "people" array as an untyped list.
 */
package net.alsatro.english.model.article;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class People {

    @SerializedName("people")
    public ArrayList list;
}
