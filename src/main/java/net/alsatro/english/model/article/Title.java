package net.alsatro.english.model.article;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.StringEscapeUtils;

public class Title {

    @SerializedName("#cdata-section")
    public String TITLE_COLUMN;

    @SerializedName("content")
    public Content content;

    /**
     * Returns the top-level text, with null turned into "".
     */
    public String getTitleColumn() {
        return (TITLE_COLUMN == null)?"":TITLE_COLUMN;
    }

    public class Content {

        @SerializedName("#cdata-section")
        private String TITLE_COLUMN;

        /**
         * Decodes HTML entities, so "&amp;" becomes "&". A null field gives null here, unlike
         * getTitleColumn.
         */
        public String getTITLE_COLUMN() {
            return StringEscapeUtils.unescapeHtml4(TITLE_COLUMN);
        }
    }
}
