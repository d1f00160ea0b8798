package net.alsatro.english.model;

import com.google.gson.annotations.SerializedName;

/**
 * How long a cached block of the settings lasts.
 */
public class Cache {
    @SerializedName("expiration")
    public Expiration expiration;

    public static class Expiration {
        @SerializedName("days")
        public int days;

        @SerializedName("minutes")
        public int minutes;
    }
}
