/*
 * Gson model of one settings menu entry: arrow and switch flags, a label with its text and styles,
 * and an identifier.
 */
package net.alsatro.english.model.settings;

import com.google.gson.annotations.SerializedName;

public class MenuItem {

    @SerializedName("arrow")
    public boolean arrow;

    @SerializedName("label")
    public Label label;

    /**
     * "switch" is a Java keyword, so the field is named switchView; like arrow, it stays false
     * when the key is absent.
     */
    @SerializedName("switch")
    public boolean switchView;

    @SerializedName("identifier")
    public String identifier;

    public static class Label {
        @SerializedName("style")
        public String style;

        @SerializedName("text")
        public String text;

        @SerializedName("highlightedStyle")
        public String highlightedStyle;
    }
}
