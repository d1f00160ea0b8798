/*
 * Gson data holder for an author's bio, picture and name, each read from the JSON key of the same
 * name.
 */
package net.alsatro.english.model.article;

import com.google.gson.annotations.SerializedName;

public class Author {
    @SerializedName("bio")
    public String bio;
    @SerializedName("picture")
    public String picture;
    @SerializedName("name")
    public String name;
}
