/*
 * Defines the TV program schedule table and its content URI. Both are named by the lowercased
 * Program class name, and the URI is appended to ParentContract's base URI. Every column besides
 * _id is TEXT, including dates, times and duration, so these values compare and sort as text. The
 * create statement and the projection list the same eleven columns, but in different orders.
 */
package net.alsatro.english.model.contract;

import android.net.Uri;
import android.provider.BaseColumns;

import net.alsatro.english.model.schedule.Program;

public class ProgramContract {

    private static final String PATH_ENTRIES = Program.class.getSimpleName().toLowerCase();

    public static class ProgramColumns extends ParentContract implements BaseColumns {

        /**
         * All Program table
         */
        public static final String START_DATE_COLUMN = "startDate";
        public static final String START_TIME_COLUMN = "startTime";
        public static final String TV_GUIDE_DATE_COLUMN = "tvGuideDate";
        public static final String TV_GUIDE_TIME_COLUMN = "tvGuideTime";
        public static final String EVENT_ID_COLUMN = "eventID";
        /**
         * The stored column name is spelled "seriesTiles", so queries must use this constant or
         * that exact spelling.
         */
        public static final String SERIE_TITLES_COLUMN = "seriesTiles";
        public static final String TITLE_COLUMN = "title";
        /**
         * Capitalised "Duration". SQLite column names ignore case, so "duration" matches the same
         * column.
         */
        public static final String DURATION_COLUMN = "Duration";
        public static final String SYNOPSIS_COLUMN = "synopsis";
        public static final String DAY_EVENT_ID_COLUMN = "day_event_id";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_ENTRIES).build();

        public static final String TABLE_NAME = Program.class.getSimpleName().toLowerCase();

        /**
         * In this statement seriesTiles comes before title, but the projection puts it last.
         * Cursor indexes therefore follow the projection, not this column order.
         */
        public static final String SQL_CREATE_ENTRIES = "CREATE TABLE "
                + TABLE_NAME + " (" + _ID + TYPE_INTEGER + " PRIMARY KEY" +
                COMMA_SEP + DAY_EVENT_ID_COLUMN + TYPE_TEXT +
                COMMA_SEP + START_DATE_COLUMN + TYPE_TEXT +
                COMMA_SEP + START_TIME_COLUMN + TYPE_TEXT +
                COMMA_SEP + TV_GUIDE_DATE_COLUMN + TYPE_TEXT +
                COMMA_SEP + TV_GUIDE_TIME_COLUMN + TYPE_TEXT +
                COMMA_SEP + EVENT_ID_COLUMN + TYPE_TEXT +
                COMMA_SEP + SERIE_TITLES_COLUMN + TYPE_TEXT +
                COMMA_SEP + TITLE_COLUMN + TYPE_TEXT +
                COMMA_SEP + DURATION_COLUMN + TYPE_TEXT +
                COMMA_SEP + SYNOPSIS_COLUMN + TYPE_TEXT +
                ")";

        /**
         * Returns all eleven columns. Order fixes cursor indexes, with 0 being _id.
         */
        public static final String[] DEFAULT_PROJECTION = new String[]{
                        "_id",
                        "day_event_id",
                        "startDate",
                        "startTime",
                        "tvGuideDate",
                        "tvGuideTime",
                        "eventID",
                        "title",
                        "Duration",
                        "synopsis",
                        "seriesTiles"

        };

    }

}
