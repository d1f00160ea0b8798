/*
 * Gson model of a schedule response: data holds one station with its channel, its publish date and
 * a list of days. Each day lists its programmes as Program objects, which are parsed by field
 * name.
 */
package net.alsatro.english.model.schedule;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ScheduleNewsResponse {

    public String status;
    public StationData data;

    public static class Day {
        public String eventid;
        public String date;
        public ArrayList<Program> programmes;
    }

    public static class Station{
        @SerializedName("channel")
        public String channel;

        @SerializedName("publishdate")
        public String publishdate;

        public ArrayList<Day>days;
    }

    public static class StationData{
        public Station station;
    }
}
