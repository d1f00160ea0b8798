/*
 * Exposes three SQLite tables, for news, articles and programs, through a ContentProvider. A
 * static UriMatcher maps each path to a route code; every CRUD method switches on that code to
 * pick a table and throws UnsupportedOperationException when no case matches. Query, delete and
 * update build their SQL through SelectionBuilder, while insert calls the database directly. Every
 * write notifies observers of the request URI, and query cursors register on that same URI, so
 * open cursors learn of changes. The nested helper creates all three tables in feed.db.
 */
package net.alsatro.english.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import net.alsatro.english.model.News;
import net.alsatro.english.model.article.Article;
import net.alsatro.english.model.contract.ArticleContract;
import net.alsatro.english.model.contract.NewsContract;
import net.alsatro.english.model.contract.ProgramContract;
import net.alsatro.english.model.schedule.Program;
import net.alsatro.english.util.SelectionBuilder;

public class NewsProvider extends ContentProvider {

	/**
	 * Starting from NO_MATCH means an unregistered URI matches to -1, which lands in each method's
	 * default branch and throws.
	 */
	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * The paths below are matched only under this authority; a URI with any other authority gets
	 * NO_MATCH.
	 */
	private static final String AUTHORITY = "net.alsatro.balkan.auth";
	private static final int ROUTE_NEWS = 1;
	private static final int ROUTE_ARTICLE = 2;
	private static final int ROUTE_PROGRAMS = 3;
	/**
	 * Set in onCreate, which the platform runs before the CRUD methods; each call asks it for a
	 * readable or writable database.
	 */
	private AJDatabase mDatabaseHelper;

	@Override
	public boolean onCreate() {
		Log.i("Created provider", "onCreate() ");
		mDatabaseHelper = new AJDatabase(getContext());
		// Returning true reports the provider as loaded; SQLiteOpenHelper opens or creates the
		// database file only on the first get*Database call.
		return true;
	}

	static {
		sUriMatcher.addURI(AUTHORITY,
				News.class.getSimpleName().toLowerCase(), ROUTE_NEWS);
		sUriMatcher.addURI(AUTHORITY,
				Article.class.getSimpleName().toLowerCase(), ROUTE_ARTICLE);
		sUriMatcher.addURI(AUTHORITY,
				Program.class.getSimpleName().toLowerCase(), ROUTE_PROGRAMS);
	}

	@Override
	public String getType(Uri uri) {
		// All three routes return the same directory type string; an unmatched URI throws instead
		// of returning null.
		final int match = sUriMatcher.match(uri);
		switch (match) {
		case ROUTE_NEWS:
			return "vnd.android.cursor.dir/vnd.aljazeera.news";
		case ROUTE_ARTICLE:
			return "vnd.android.cursor.dir/vnd.aljazeera.news";
		case ROUTE_PROGRAMS:
			return "vnd.android.cursor.dir/vnd.aljazeera.news";

		default:
			throw new UnsupportedOperationException("Unknown uri database: "
					+ uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
						String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
		SelectionBuilder builder = new SelectionBuilder();
		int uriMatch = sUriMatcher.match(uri);
		switch (uriMatch) {
		case ROUTE_ARTICLE:
			// Return article entries matching the selection.
			builder.table(ArticleContract.ArticleColumns.TABLE_NAME)
					.where(selection, selectionArgs);
			// Projection and sortOrder pass through unchanged; a null selection is handed to the
			// builder as given.
			Cursor c = builder.query(db, projection, sortOrder);
			// If this tracked change in the database, the supplied URI should
			// trigger notifications.
			c.setNotificationUri(getContext().getContentResolver(), uri);
			return c;
		case ROUTE_NEWS:
			// Return all known entries.
			builder.table(NewsContract.NewsColumns.TABLE_NAME).where(selection,
					selectionArgs);
			Cursor cNews = builder.query(db, projection, sortOrder);
			// If this tracked change in the database, the supplied URI should
			// trigger notifications.
			cNews.setNotificationUri(getContext().getContentResolver(), uri);
			return cNews;
		case ROUTE_PROGRAMS:
			// Return program entries matching the selection.
			builder.table(ProgramContract.ProgramColumns.TABLE_NAME).where(
					selection, selectionArgs);
			Cursor cProgram = builder.query(db, projection, sortOrder);
			// If this tracked change in the database, the supplied URI should
			// trigger notifications.
			cProgram.setNotificationUri(getContext().getContentResolver(), uri);
			return cProgram;
		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The default branch throws before this could be returned as null, and insertOrThrow
		// throws on failure, so a completed insert always returns a row URI.
		Uri retVal = null;
		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
		final int match = sUriMatcher.match(uri);
		switch (match) {
		case ROUTE_NEWS:
			// insertOrThrow raises SQLException instead of returning -1, so a failed insert never
			// reaches notifyChange.
			long id = db.insertOrThrow(NewsContract.NewsColumns.TABLE_NAME, null, values);
			// Example: a new row id of 42 yields the news CONTENT_URI followed by "/42".
			retVal = Uri.parse(NewsContract.NewsColumns.CONTENT_URI + "/" + id);
			break;

		case ROUTE_ARTICLE:
			long articleId = db.insertOrThrow(
					ArticleContract.ArticleColumns.TABLE_NAME, null, values);
			retVal = Uri.parse(ArticleContract.ArticleColumns.CONTENT_URI
					+ "/" + articleId);
			break;

		case ROUTE_PROGRAMS:
		  long programId = db.insertOrThrow(ProgramContract.ProgramColumns.TABLE_NAME, null, values);
		  retVal = Uri.parse(ProgramContract.ProgramColumns.CONTENT_URI + "/" + programId);
		  break;

		default:
			throw new UnsupportedOperationException("Unknown uri :P : " + uri);
		}
		// Notifies the request URI, which is the one query cursors register on; false means no
		// network sync is requested.
		getContext().getContentResolver().notifyChange(uri, null, false);
		return retVal;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SelectionBuilder builder = new SelectionBuilder();
		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
		// Holds the row count that the builder's delete reports; the notification below is sent
		// even when that count is zero.
		int retVal = 0;
		final int match = sUriMatcher.match(uri);
		switch (match) {
		case ROUTE_NEWS:
			retVal = builder.table(NewsContract.NewsColumns.TABLE_NAME)
					.where(selection, selectionArgs).delete(db);
			break;

		case ROUTE_ARTICLE:
			retVal = builder.table(ArticleContract.ArticleColumns.TABLE_NAME)
					.where(selection, selectionArgs).delete(db);
			break;

		case ROUTE_PROGRAMS:
			retVal = builder.table(ProgramContract.ProgramColumns.TABLE_NAME).where(selection, selectionArgs).delete(db);
			break;

		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null, false);
		return retVal;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
					  String[] selectionArgs) {
		SelectionBuilder builder = new SelectionBuilder();
		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
		int retVal = 0;
		final int match = sUriMatcher.match(uri);
		switch (match) {
		case ROUTE_NEWS:
			retVal = builder.table(NewsContract.NewsColumns.TABLE_NAME)
					.where(selection, selectionArgs).update(db, values);
			break;

		case ROUTE_ARTICLE:
			retVal = builder.table(ArticleContract.ArticleColumns.TABLE_NAME)
					.where(selection, selectionArgs).update(db, values);
			break;

		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
		// As in delete, observers are notified whatever the number of rows updated.
		getContext().getContentResolver().notifyChange(uri, null, false);
		return retVal;
	}

	/**
	 * Owns feed.db at schema version 1. onCreate runs each contract's create statement when the
	 * file is first created, inside the helper's transaction, so a failing statement leaves none
	 * of the tables.
	 */
	static class AJDatabase extends SQLiteOpenHelper {
		/**
		 * Raising this makes SQLiteOpenHelper call onUpgrade the next time an existing file is
		 * opened.
		 */
		public static final int DATABASE_VERSION = 1;
		public static final String DATABASE_NAME = "feed.db";

		public AJDatabase(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(NewsContract.NewsColumns.SQL_CREATE_ENTRIES);
			db.execSQL(ArticleContract.ArticleColumns.SQL_CREATE_ENTRIES);
			db.execSQL(ProgramContract.ProgramColumns.SQL_CREATE_ENTRIES);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.i("SQLiteOpenHelper", "onUpgrade()");
		    // An upgrade reruns the same create statements that a fresh database gets.
		    onCreate(db);
		}
	}

}
