/*
 * Defines the news table and its content URI. Both the URI path and the table name are the
 * lowercased News class name, and the URI is appended to ParentContract's base URI. Every column
 * is TEXT except pubDate, which is INTEGER. The column constants are shared by the create
 * statement and the projection, so renaming one changes both.
 */
package net.alsatro.english.model.contract;

import android.net.Uri;
import android.provider.BaseColumns;

import net.alsatro.english.model.News;

public class NewsContract {

    private static final String PATH_ENTRIES = News.class.getSimpleName().toLowerCase();

    public static class NewsColumns extends ParentContract implements BaseColumns {

        /**
         * All News table
         */
        public static final String SUMMARY_COLUMN = "summary";
        public static final String CONTENT_COLUMN = "content";
        /**
         * Section type
         */
        public static final String SECTION_COLUMN = "section";
        /**
         * Image url
         */
        public static final String IMAGE_URL_COLUMN = "imageURL";
        public static final String GUID_COLUMN = "guid";

        public static final String DATASOURCE_COLUMN = "datasource";

        public static final String PUBLICATION_DATE_COLUMN = "pubDate";
        public static final String SHARE_URL = "shareURL";
        public static final String FULL_URL = "fullURL";


        public static final String TYPE_COLUMN = "type";
        public static final String TITLE_COLUMN = "title";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_ENTRIES).build();

        public static final String TABLE_NAME = News.class.getSimpleName().toLowerCase();

        /**
         * Builds "CREATE TABLE news (_id INTEGER PRIMARY KEY,guid TEXT,datasource TEXT,...,pubDate
         * INTEGER)" with eleven columns. COMMA_SEP has no space after it, and each type constant
         * supplies its own leading space.
         */
        public static final String SQL_CREATE_ENTRIES = "CREATE TABLE "
                + TABLE_NAME + " (" + _ID + TYPE_INTEGER + " PRIMARY KEY" +
                COMMA_SEP + GUID_COLUMN + TYPE_TEXT +
                COMMA_SEP + DATASOURCE_COLUMN + TYPE_TEXT +
                COMMA_SEP + TYPE_COLUMN + TYPE_TEXT +
                COMMA_SEP + TITLE_COLUMN + TYPE_TEXT +
                COMMA_SEP + SUMMARY_COLUMN + TYPE_TEXT +
                COMMA_SEP + SECTION_COLUMN + TYPE_TEXT +
                COMMA_SEP + IMAGE_URL_COLUMN + TYPE_TEXT +
                COMMA_SEP + SHARE_URL + TYPE_TEXT +
                COMMA_SEP + FULL_URL +  TYPE_TEXT +
                COMMA_SEP + PUBLICATION_DATE_COLUMN + TYPE_INTEGER +
                ")";

        /**
         * Names nine of the eleven table columns and leaves out shareURL and fullURL, so a cursor
         * built from it has indexes 0 for _id through 8 for pubDate.
         */
        public static final String[] DEFAULT_PROJECTION = new String[]{
                        "_id",
                        "guid",
                        "datasource",
                        "type",
                        "title",
                        "summary",
                        "section",
                        "imageURL",
                        "pubDate"
        };

    }

}
