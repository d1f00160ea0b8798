/*
 * Holds one TV schedule programme, parsed from JSON and stored as a local database row.
 * cursorToProgramModel builds a Program from a cursor row, and toContentValues writes the same
 * column names back, so the two must stay in step. objectId arrives only through the "_id" column
 * when reading. Getters turn null strings into "", and the title, synopsis and series title live
 * in small wrapper objects whose "#cdata-section" key holds the text. getCompleteDate combines the
 * start date and start time into one number.
 */
package net.alsatro.english.model.schedule;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import net.alsatro.english.util.DateStringUtils;

public class Program {
    private int objectId;
    private String dayEventId;
    private String startDate;
    /**
     * Capitalized to match both the JSON field name Gson uses and the "Duration" column.
     */
    private String Duration;
    private String startTime;
    private String tvGuideDate;
    private String tvGuideTime;
    private String eventID;
    /**
     * Initialized at construction so the setters can write into the wrappers without a null check.
     */
    private Tilte title = new Tilte();
    private Synopsis synopsis = new Synopsis();
    private Serie seriesTitle = new Serie();


    public int getID() {
        return objectId;
    }

    public void setId(int objectId) {
        this.objectId = objectId;
    }

    public void setDayEventId(String dayEventId) {
        // Only this setter turns null into ""; the other setters store null and leave it to the
        // getters to substitute "".
        this.dayEventId = dayEventId != null ? dayEventId : "";
    }

    public String getDayEventId() {
        return dayEventId != null ? dayEventId : "";
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getDuration() {
        return Duration != null ? Duration : "";
    }

    public String getStarDate() {
        return startDate != null ? startDate : "";
    }
    public String getStarTime(){
        return startTime != null ? startTime : "";
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getGuideDate() {
        return tvGuideDate != null ? tvGuideDate : "";
    }

    public void setTvGuideDate(String tvGuideDate) {
        this.tvGuideDate = tvGuideDate;
    }

    public String getGuideTime() {
        return tvGuideTime != null ? tvGuideTime : "";
    }

    public void setTvGuideTime(String tvGuideTime) {
        this.tvGuideTime = tvGuideTime;
    }

    public String getEventID() {
        return eventID != null ? eventID : "";
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public String getSerieTitle() {
        if (seriesTitle != null && seriesTitle.cdata_section != null)
            return seriesTitle.cdata_section;
        return "";
    }

    public void setSeriesTitle(String serie) {
        this.seriesTitle.cdata_section = serie;
    }

    public String getSynopsis() {
        // Can still return null: a new Program has a Synopsis whose text stays unset until
        // setSynopsis runs. getSerieTitle checks the text as well.
        if (synopsis != null)
            return synopsis.cdata_section;
        return "";
    }

    public void setSynopsis(String synopsis) {
        this.synopsis.cdata_section = synopsis;
    }

    public String getTitle() {
        if (title != null)
            return title.cdata_section;
        return "";
    }

    public void setTitle(String title) {
        this.title.cdata_section = title;
    }

    /**
     * Reads the row the cursor currently points at; every named column must exist in the query
     * behind the cursor.
     */
    public static Program cursorToProgramModel(Cursor cursor) {
        Program model = new Program();
        model.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        model.setDayEventId(cursor.getString(cursor.getColumnIndex("day_event_id")));
        model.setStartDate(cursor.getString(cursor.getColumnIndex("startDate")));
        model.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
        model.setTvGuideDate(cursor.getString(cursor.getColumnIndex("tvGuideDate")));
        model.setTvGuideTime(cursor.getString(cursor.getColumnIndex("tvGuideTime")));
        model.setEventID(cursor.getString(cursor.getColumnIndex("eventID")));
        model.setSynopsis(cursor.getString(cursor.getColumnIndex("synopsis")));
        model.setDuration(cursor.getString(cursor.getColumnIndex("Duration")));
        model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        // The column name "seriesTiles" matches the one toContentValues writes.
        model.setSeriesTitle(cursor.getString(cursor.getColumnIndex("seriesTiles")));
        return model;
    }

    public long getCompleteDate(){
        // Parses the start date as a long and adds the seconds DateStringUtils derives from the
        // start time. With startDate "100" and a time giving 60 seconds, the result is 160. An
        // unset start date becomes "", which Long.parseLong rejects with NumberFormatException.
        return Long.parseLong(getStarDate()) +  DateStringUtils.secondsFromTimeDate(getStarTime());
    }

    public ContentValues toContentValues() {
        // objectId is not written. Every other field goes under the column name
        // cursorToProgramModel reads, with "" for unset strings, except where getTitle or
        // getSynopsis return null.
        ContentValues values = new ContentValues();
        values.put("day_event_id", this.getDayEventId());
        values.put("startDate", this.getStarDate());
        values.put("startTime", this.getStarTime());
        values.put("tvGuideDate", this.getGuideDate());
        values.put("tvGuideTime", this.getGuideTime());
        values.put("eventID", this.getEventID());
        values.put("seriesTiles", this.getSerieTitle());
        values.put("synopsis", this.getSynopsis());
        values.put("Duration", this.getDuration());
        values.put("title", this.getTitle());
        return values;
    }


    public class Serie {
        /**
         * Serie maps a "Duration" key of its own, separate from Program's Duration field.
         */
        @SerializedName("Duration")

        public String duration;

        /**
         * "#cdata-section" is the key that carries the text in this JSON; Serie, Synopsis and
         * Tilte all read their text from it.
         */
        @SerializedName("#cdata-section")
        public String cdata_section;

    }

    public class Synopsis {
        @SerializedName("#cdata-section")
        public String cdata_section;
    }

    public class Tilte {
        @SerializedName("#cdata-section")
        public String cdata_section;

    }
}
