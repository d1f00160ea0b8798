/*
 * Gson holder that pairs a "source" string with a "content" string.
 */
package net.alsatro.english.model.article;

import com.google.gson.annotations.SerializedName;

public class Source {
    @SerializedName("source")
    public String source;


    @SerializedName("content")
    public String content;
}
