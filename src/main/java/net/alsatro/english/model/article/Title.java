package net.alsatro.english.model.article;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.StringEscapeUtils;

public class Title {

    @SerializedName("#cdata-section")
    public String text;

    @SerializedName("content")
    public Content content;

    /**
     * Returns the top-level text, with null turned into "".
     */
    public String getText() {
        return (text == null)?"":text;
    }

    public class Content {

        @SerializedName("#cdata-section")
        private String text;

        /**
         * Decodes HTML entities, so "&amp;" becomes "&". A null field gives null here, unlike
         * Title.getText.
         */
        public String getText() {
            return StringEscapeUtils.unescapeHtml4(text);
        }
    }
}
