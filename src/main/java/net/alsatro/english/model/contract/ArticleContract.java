/*
 * Defines the SQLite table and content URI for stored articles. The URI path and the table name
 * are both the lowercased Article class name, and the URI hangs off ParentContract's base URI.
 * Each row holds only an _id, a guid and a data_object column, and DEFAULT_PROJECTION names those
 * same three.
 */
package net.alsatro.english.model.contract;

import android.net.Uri;
import android.provider.BaseColumns;

import net.alsatro.english.model.article.Article;

public class ArticleContract {

    private static final String PATH_ENTRIES = Article.class.getSimpleName().toLowerCase();

    public static class ArticleColumns extends ParentContract implements BaseColumns {

        /**
         * Article column
         */
        public static final String DATA_OBJECT = "data_object";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_ENTRIES).build();

        public static final String TABLE_NAME = Article.class.getSimpleName().toLowerCase();
        
        public static final String GUID_COLUMN = "guid";

        /**
         * Expands to "CREATE TABLE article (_id INTEGER PRIMARY KEY,guid,data_object)". guid and
         * data_object get no declared type, which SQLite accepts, and the INTEGER PRIMARY KEY _id
         * acts as the rowid.
         */
        public static final String SQL_CREATE_ENTRIES = "CREATE TABLE "
                + TABLE_NAME + " (" + _ID + TYPE_INTEGER + " PRIMARY KEY" + 
                COMMA_SEP + GUID_COLUMN +
                COMMA_SEP + DATA_OBJECT + 
                ")";

        public static final String TITLE_COLUMN = "title";
        public static final String BODY_COLUMN = "body";
        public static final String SECTION_COLUMN = "section";
        public static final String TYPE_COLUMN = "type";
        public static final String IMAGE_URL = "shareURL";

        public static final String[] DEFAULT_PROJECTION = new String[]{
                        "_id",
                        "guid",
                        "data_object"
        };

    }

}
