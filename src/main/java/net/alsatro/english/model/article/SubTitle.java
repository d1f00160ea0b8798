package net.alsatro.english.model.article;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-bound subtitle row of an article body; the text sits in content under #cdata-section.
 */
public class SubTitle {

    @SerializedName("type")
    public String type;

    @SerializedName("content")
    public Content content;

    /**
     * Never returns null: a missing content object or text gives an empty string.
     */
    public String getContent() {
        return (content == null || content.text == null) ? "" : content.text;
    }

    public class Content {
        @SerializedName("#cdata-section")
        public String text;
    }
}
