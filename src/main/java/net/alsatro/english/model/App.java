/*
 * Gson model pairing an app's name with its url.
 */
package net.alsatro.english.model;

import com.google.gson.annotations.SerializedName;

public class App {
    @SerializedName("name")
    public String name;
    @SerializedName("url")
    public String url;
}
