package net.alsatro.english.model.article;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Models of the Arabic edition whose JSON differs from the other editions. In an Arabic gallery
 * each caption is an object holding the text under #cdata-section, not a plain string.
 */
public class Arabic {

    /**
     * Gson-bound gallery; images stays null, not empty, when the key is missing.
     */
    public static class Gallery {

        @SerializedName("type")
        public String type;

        @SerializedName("images")
        public ArrayList<Image> images;
    }

    public static class Image {

        @SerializedName("url")
        public String url;

        /**
         * Null when the image has no caption object.
         */
        @SerializedName("caption")
        public Caption caption;
    }

    public static class Caption {

        @SerializedName("#cdata-section")
        public String captionString;
    }
}
