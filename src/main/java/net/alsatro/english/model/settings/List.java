/*
 * Gson model of list settings giving maximum item counts for the browse and watch lists; an absent
 * count stays 0.
 */
package net.alsatro.english.model.settings;

import com.google.gson.annotations.SerializedName;

public class List {

    @SerializedName("browse")
    public Browse browse;

    @SerializedName("watch")
    public Watch watch;

    public static class Watch {
        public int maxItemCount;
    }

    public static class Browse {
        public int maxItemCount;
    }

}
