/*
 * Serializable Gson holder for an image's caption and url; getCaption turns a missing caption into
 * "", while getUrl returns the field as is, so it can be null.
 */
package net.alsatro.english.model.article;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Image implements Serializable {

    public String getCaption() {
        return (caption == null)?"":caption;
    }

    public String getUrl() {
        return url;
    }

    @SerializedName("caption")
    public String caption;

    @SerializedName("url")
    public String url;
}
