package net.alsatro.english.model.article;

import com.google.gson.annotations.SerializedName;

public class Source {
    /**
     * The JSON key "source" lands in the field named type.
     */
    @SerializedName("source")
    public String type;


    @SerializedName("content")
    public String content;
}
