/*
 * Gson holder for a publication timestamp, kept as a string, plus a content string.
 */
package net.alsatro.english.model.article;

import com.google.gson.annotations.SerializedName;

public class Time {
    @SerializedName("pubDateTimestamp")
    public String pubDateTimestamp;

    @SerializedName("content")
    public String content;


}
