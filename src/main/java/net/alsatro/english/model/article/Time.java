package net.alsatro.english.model.article;

import com.google.gson.annotations.SerializedName;

public class Time {
    /**
     * The pubDateTimestamp key lands in the field named type.
     */
    @SerializedName("pubDateTimestamp")
    public String type;

    @SerializedName("content")
    public String content;


}
