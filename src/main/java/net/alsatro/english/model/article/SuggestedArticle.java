/*
 * Gson holder for the "suggestedArticles" list; each item has a title with its text under
 * "#cdata-section", a guid, a section, an image URL and a publication timestamp kept as a string.
 */
package net.alsatro.english.model.article;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SuggestedArticle {

    @SerializedName("suggestedArticles")
    public ArrayList<SuggestedArticleItem> list;

    public class SuggestedArticleItem {
        @SerializedName("title")
        public Title title;
        @SerializedName("guid")
        public String guid;
        @SerializedName("section")
        private String section;
        @SerializedName("imageURL")
        public String imageURL;

        @SerializedName("pubDateTimestamp")
        public String pubDateTimestamp;

        /**
         * Writes "" into the field when it is null, so later reads see "" too; a whitespace-only
         * section returns "" but stays stored unchanged.
         */
        public String getSection() {
            if (this.section == null)
                this.section = "";
            if (this.section.trim().equals(""))
                return "";
            return section;
        }

        public class Title {
            @SerializedName("#cdata-section")
            public String content;
        }
    }


}
