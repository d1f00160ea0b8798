/*
 * Gson holder for a topic's guid and name.
 */
package net.alsatro.english.model.article;

import com.google.gson.annotations.SerializedName;

public class Topic {
    @SerializedName("guid")
    public String guid;

    @SerializedName("name")
    public String name;

}
