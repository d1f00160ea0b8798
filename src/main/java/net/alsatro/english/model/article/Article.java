package net.alsatro.english.model.article;

import android.database.Cursor;

import net.alsatro.english.model.contract.ArticleContract;
import net.alsatro.english.util.CrashReport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An article as cached in the provider's article table: its guid and the stored JSON, which is
 * the API article wrapped under an "article" key (see ArticleDao.saveArticle). The lower-cased
 * class name is the table name and the URI path.
 */
public class Article {

    private String guid;
    private String data;

    public String getGuid() {
        return guid;
    }

    /**
     * The stored JSON text, or null when the row has none.
     */
    public String getData() {
        return data;
    }

    /**
     * Parses the stored text on each call, so callers get a fresh object. Returns null when the
     * text is not valid JSON.
     */
    public JSONObject getJsonData() {
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            CrashReport.logException(e);
            return null;
        }
    }

    /**
     * Reads one row of a cursor over DEFAULT_PROJECTION. Every save inserts a new row, so a guid
     * can have several rows; the last one, the most recently stored copy, is read. The cursor must
     * hold at least one row.
     */
    public static Article cursorToArticleModel(Cursor cursor) {
        Article model = new Article();
        cursor.moveToLast();
        model.guid = cursor.getString(cursor.getColumnIndex(ArticleContract.ArticleColumns.GUID_COLUMN));
        model.data = cursor.getString(cursor.getColumnIndex(ArticleContract.ArticleColumns.DATA_OBJECT));
        return model;
    }
}
