/*
 * Holds the content authority, the base content URI built from it, and the MIME types for list and
 * single-item results. It also holds the SQL fragments that the table contracts inherit and join
 * into their create statements.
 */
package net.alsatro.english.model.contract;

import android.net.Uri;

public class ParentContract {

    public static final String CONTENT_AUTHORITY = "net.alsatro.balkan.auth";

    protected static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public static final String CONTENT_TYPE =
            "vnd.android.cursor.dir/vnd.aljazeera.news";

    /**
     * type items
     */
    public static final String CONTENT_ITEM_TYPE =
            "vnd.android.cursor.item/vnd.aljazeera.new";

    protected static final String TYPE_INTEGER = " INTEGER";
    protected static final String TYPE_TEXT = " TEXT";
    protected static final String COMMA_SEP = ",";
}
