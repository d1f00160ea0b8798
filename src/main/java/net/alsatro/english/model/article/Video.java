/*
 * Gson holder for a video: a publication timestamp, three thumbnail URLs, the video url, a
 * caption, a skipBlocked string and a list of blocked entries.
 */
package net.alsatro.english.model.article;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Video {
    @SerializedName("pubDateTimestamp")
    public String pubDateTimestamp;

    @SerializedName("thumbnail")
    public String thumbnail;
    @SerializedName("smallThumbnail")
    public String small_thumbnail;

    @SerializedName("largeThumbnail")
    public String large_thumbnail;

    @SerializedName("url")
    public String url;

    @SerializedName("skipBlocked")
    public String skipBlocked;

    @SerializedName("caption")
    public String caption;

    @SerializedName("blocked")
    private ArrayList<String> blocked;

    /**
     * Returns a fresh empty list when the field is null, so changes to that list are not saved
     * into this object.
     */
    public ArrayList<String> getBlocked() {
        return (blocked == null)?new ArrayList<String>():blocked;
    }
}
