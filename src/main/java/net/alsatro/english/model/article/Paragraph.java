/*
 * Gson holder for a paragraph: a type plus a list of Content items, each with its own type, url
 * and text.
 */
package net.alsatro.english.model.article;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Paragraph {
    @SerializedName("type")
    public String type;
    /**
     * Has no annotation, so Gson fills it from the JSON key "content", which is the field name.
     */
    public ArrayList<Content> content;

    public static class Content {
        @SerializedName("type")
        public String type;
        @SerializedName("url")
        public String url;

        @SerializedName("content")
        private String content;

        public String getContent() {
            // A null, blank or literal "null" value in any case all give "", so both "  " and
            // "NULL" read as empty text.
            if (content == null || content.trim().isEmpty() || content.equalsIgnoreCase("null")) {
                return "";
            } else {
                return content;
            }
        }
    }
}
