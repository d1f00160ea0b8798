/*
 * Gson model of the news grid settings, with separate phone and tablet layouts. Each layout has a
 * column count, an aspect ratio, a maximum item count and two tile lists, topTiles and
 * repeatTiles. Their items carry size, data source, type and optional text styles.
 */
package net.alsatro.english.model.settings;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.alsatro.english.model.Cache;

public class Grid {

    @SerializedName("news")
    public News news;

    public static class News {

        @SerializedName("phone")
        public Latest phone;

        @SerializedName("tablet")
        public Latest tablet;

        @SerializedName("cache")
        public Cache cache;
    }

    public static class Latest {

        @SerializedName("repeatTiles")
        public ArrayList<Item> repeatTiles;

        @SerializedName("topTiles")
        public ArrayList<Item> topTiles;

        @SerializedName("columns")
        public int columns;

        @SerializedName("aspectRatio")
        public String aspectRatio;

        /**
         * Like the other int fields here, this stays 0 when its key is absent.
         */
        @SerializedName("maxItemCount")
        public int maxItemCount;

    }

    public static class Item {

        @SerializedName("columns")
        public int columns;

        @SerializedName("datasource")
        public String datasource;

        @SerializedName("rows")
        public int rows;

        @SerializedName("style")
        public String style;

        /**
         * The keys "title", "label" and "date" map to Style objects rather than strings.
         */
        @SerializedName("title")
        public Style titleStyle;

        @SerializedName("type")
        public String type;

        @SerializedName("label")
        public Style labelStyle;

        /**
         * Returns a fresh empty Style when the "label" key was absent, so
         * getLabelStyle().getStyleName() yields "" instead of throwing.
         */
        public Style getLabelStyle() {
            return labelStyle == null?new Style():labelStyle;
        }

        @SerializedName("greeting")
        public Style greeting;

        @SerializedName("info")
        public Style info;

        @SerializedName("date")
        public Style dateStyle;
    }

    public static class Style {

        @SerializedName("style")
        public String styleName;

        public String getStyleName() {
            return styleName == null?"":styleName;
        }

        /**
         * Maps the JSON "text" key; no getter guards it, so it can be null.
         */
        @SerializedName("text")
        public String customText;
    }
}
