/*
 * Gson model of the settings response: an integer status, a lastUpdate number and a data tree. The
 * tree holds lists, menus, styles, URLs, service keys, view styles, cache, access rules, buttons,
 * grids and update info. The nested classes only map JSON keys to fields; the sole logic is
 * UpdatePopup.isRequired.
 */
package net.alsatro.english.model.responses;

import com.google.gson.annotations.SerializedName;
import com.koombea.volley.models.VolleyModel;

import java.util.ArrayList;
import java.util.Map;

import net.alsatro.english.model.Cache;
import net.alsatro.english.model.settings.Button;
import net.alsatro.english.model.settings.Grid;
import net.alsatro.english.model.settings.List;
import net.alsatro.english.model.settings.MenuItem;
import net.alsatro.english.model.settings.Services;
import net.alsatro.english.model.settings.URLS;

public class SettingsResponseModel extends VolleyModel{

    @SerializedName("status")
    public int status;

    @SerializedName("lastUpdate")
    public long lastUpdate;

    @SerializedName("data")
    public Data data;

    public static class Data{
        @SerializedName("lists")
        public List lists;

        @SerializedName("menus")
        public Menus menus;

        /**
         * Raw Map, so Gson fills it with its default types for whatever nested JSON the styles
         * hold.
         */
        @SerializedName("styles")
        public Map styles;

        @SerializedName("urls")
        public URLS urls;

        @SerializedName("services")
        public Services services;

        @SerializedName("views")
        public Views views;

        @SerializedName("cache")
        public Cache cache;

        @SerializedName("access")
        public Access access;

        @SerializedName("buttons")
        public Button buttons;

        @SerializedName("grids")
        public Grid grids;

        @SerializedName("updateApp")
        public UpdateApp updateApp;
    }

    public static class UpdatePopup{
        /**
         * Hyphenated JSON keys are not valid Java names, hence the explicit mappings in this
         * class.
         */
        @SerializedName("expected-date")
        public String expectedDate;

        @SerializedName("config-days")
        public long configDays;

        @SerializedName("type")
        public String type;

        /**
         * Case-insensitive match against "require": "Require" gives true and "required" gives
         * false. A null type also gives false, because equalsIgnoreCase is called on the literal.
         */
        public boolean isRequired(){
            return "require".equalsIgnoreCase(type);
        }
    }

    public static class UpdateApp{
        /**
         * shouldUpdate keeps its default false when the key is absent.
         */
        @SerializedName("shouldUpdate")
        public boolean shouldUpdate;

        @SerializedName("version")
        public String version;

        @SerializedName("updatePopup")
        public UpdatePopup updatePopup;
    }

    public static class Menus{
        @SerializedName("main")
        public ArrayList<MenuItem> main;

        @SerializedName("more")
        public ArrayList<MenuItem> more;

        @SerializedName("profile")
        public ArrayList<MenuItem> profile;
    }

    public static class Views{
        @SerializedName("navigationBar")
        public NavigationBar navigationBar;

        public static class NavigationBar{
            @SerializedName("title")
            public Title title;

            public static class Title{
                @SerializedName("style")
                public String style;
            }
        }
    }

    public static class Video{
        /**
         * Raw Map of whatever the geoBlockedCountries JSON holds; its value types are Gson's
         * defaults.
         */
        @SerializedName("geoBlockedCountries")
        public Map geoBlockedCountries;

        @SerializedName("cache")
        public Cache cache;
    }

    public static class Access{
        @SerializedName("video")
        public Video video;
    }
}
