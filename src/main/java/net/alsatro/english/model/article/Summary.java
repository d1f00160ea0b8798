/*
 * Gson holder for a summary whose text can sit directly under "#cdata-section" or nested under
 * "content".
 */
package net.alsatro.english.model.article;

import com.google.gson.annotations.SerializedName;

public class Summary {
    @SerializedName("#cdata-section")
    public String text;
    @SerializedName("content")
    public Content content;

    public static class Content {
        @SerializedName("#cdata-section")
        public String text;
    }
}
