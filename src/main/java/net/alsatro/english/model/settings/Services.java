/*
 * Gson model of third-party service credentials from the settings response. It covers the api key,
 * Flurry, Chartbeat, the Google gcmSender, ip_api, SimpleDB and Urban Airship, plus the Twitter
 * consumer key and secret. Each nested class only maps JSON keys to fields.
 */
package net.alsatro.english.model.settings;

import com.google.gson.annotations.SerializedName;

public class Services {

    /**
     * The JSON "fabric" object supplies the Twitter consumer key and secret.
     */
    @SerializedName("fabric")
    public Twitter twitter;

    @SerializedName("api")
    public Api api;

    @SerializedName("flurry")
    public Flurry flurry;

    @SerializedName("chartbeat")
    public Charbeat charbeat;

    @SerializedName("google")
    public Google google;

    @SerializedName("ip_api")
    public IPAPI ip_api;

    @SerializedName("simple_db")
    public SimpleDB simpleDB;

    @SerializedName("urban_airship")
    public UrbanAirship urbanAirship;

    public class Twitter {
        @SerializedName("twitterConsumerKey")
        public String apiKey;

        @SerializedName("twitterConsumerSecret")
        public String secretKey;
    }

    public class Api {
        @SerializedName("api_key")
        public String api_key;
    }

    public class Flurry {
        @SerializedName("apiKey")
        public String apiKey;
    }

    public class Charbeat {
        @SerializedName("trackerAPIDomain")
        public String trackerAPIDomain;

        @SerializedName("trackerAPIKey")
        public String trackerAPIKey;
    }

    public class Google {
        @SerializedName("gcmSender")
        public String gcmSender;
    }

    public class IPAPI {
        @SerializedName("key")
        public String key;
    }

    public class SimpleDB {
        @SerializedName("appKey")
        public String appKey;

        @SerializedName("appSecret")
        public String appSecret;
    }

    public class UrbanAirship {

        @SerializedName("development")
        public Development development;

        @SerializedName("production")
        public Production production;

        /**
         * Both getters read only the production keys, so the development values are never
         * returned. An absent "production" object makes them throw NullPointerException.
         */
        public String getAppKey() {
            return production.appKey;
        }
        public String getAppSecret() {
            return production.appSecret;
        }

        public class Production {
            @SerializedName("appKey")
            public String appKey;

            @SerializedName("appSecret")
            public String appSecret;
        }

        public class Development {
            @SerializedName("appKey")
            public String appKey;

            @SerializedName("appSecret")
            public String appSecret;
        }
    }
}
