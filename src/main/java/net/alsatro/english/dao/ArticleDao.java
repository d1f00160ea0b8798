/*
 * Reads and writes article rows through the article content provider, keyed by guid. Saving stores
 * the whole article JSON, wrapped under an "article" key, as one text column. Lookup hands the
 * first matching row to Article, or returns null when no row matches.
 */
package net.alsatro.english.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import net.alsatro.english.model.article.Article;
import net.alsatro.english.model.contract.ArticleContract;
import net.alsatro.english.util.CrashReport;

import org.json.JSONObject;

public class ArticleDao {
    private static final String TAG=ArticleDao.class.getSimpleName();

    public ArticleDao() {    }


    public static Article getArticleByGuid(Context context, String guid) {
        ContentResolver contentResolver=context.getContentResolver();
        // The guid is bound as a LIKE pattern, so a % or _ inside it acts as a wildcard and ASCII
        // case is ignored.
        Cursor cursor=contentResolver.query(ArticleContract.ArticleColumns.CONTENT_URI, ArticleContract.ArticleColumns.DEFAULT_PROJECTION, "guid like ?", new String[]{guid}, null);
        try {
            if(cursor.getCount()>0) {
                return Article.cursorToArticleModel(cursor);
            }else{
                return null;
            }
        } finally {
            cursor.close();
        }
    }


    public static void saveArticle(Context context,JSONObject json) {
        try {
            ContentValues values=new ContentValues();
            // getString throws when the JSON has no guid, which skips the insert and lands in the
            // catch below.
            values.put("guid",json.getString("guid"));
            JSONObject dataObject=new JSONObject();
            dataObject.put("article",json);
            values.put("data_object",dataObject.toString());
            ContentResolver contentResolver=context.getContentResolver();
            Uri uri=contentResolver.insert(ArticleContract.ArticleColumns.CONTENT_URI,values);
            Log.i(TAG,"Insert Group :"+uri);
        } catch (Exception e) {
            CrashReport.logException(e);
            Log.i(TAG,"Problem saving article values :" + e.getMessage());
        }
    }

  
}
