/*
 * Gson holder for a quote: its text sits under content's "#cdata-section" key, and the
 * "quoted-auther" value is kept as an untyped Object.
 */
package net.alsatro.english.model.article;

import com.google.gson.annotations.SerializedName;

public class Quote {

    @SerializedName("content")
    public Content content;

    @SerializedName("quoted-auther")
    public Object quoteAuthor;

    public class QuoteAuthor {
        @SerializedName("#cdata-section")
        public String content;
    }


    public class Content {
        @SerializedName("#cdata-section")
        public String text;
    }
}
