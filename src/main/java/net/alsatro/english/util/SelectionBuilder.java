package net.alsatro.english.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Builds the table and WHERE part of a SQLite statement for the content provider. Each where call
 * adds a parenthesised clause joined with AND, and its "?" values are kept apart as arguments, so
 * values are never written into the SQL text.
 */
public class SelectionBuilder {

    private String mTable = null;
    private StringBuilder mSelection = new StringBuilder();
    private ArrayList<String> mSelectionArgs = new ArrayList<String>();

    public SelectionBuilder table(String table) {
        mTable = table;
        return this;
    }

    /**
     * Adds a clause joined with AND. A null or empty selection adds nothing, so a caller's missing
     * selection leaves the statement matching every row; its arguments, if any, are then dropped.
     * For example where("_id=?", "7").where("guid like ?", "a") gives "(_id=?) AND (guid like ?)"
     * with the arguments "7", "a".
     */
    public SelectionBuilder where(String selection, String... selectionArgs) {
        if (selection == null || selection.trim().isEmpty()) {
            return this;
        }

        if (mSelection.length() > 0) {
            mSelection.append(" AND ");
        }
        mSelection.append("(").append(selection).append(")");
        if (selectionArgs != null) {
            mSelectionArgs.addAll(Arrays.asList(selectionArgs));
        }
        return this;
    }

    /**
     * The combined clause, or null when no clause was added.
     */
    private String getSelection() {
        return mSelection.length() > 0 ? mSelection.toString() : null;
    }

    private String[] getSelectionArgs() {
        return mSelectionArgs.toArray(new String[mSelectionArgs.size()]);
    }

    /**
     * A null columns array returns every column, and a null orderBy leaves the order to SQLite.
     */
    public Cursor query(SQLiteDatabase db, String[] columns, String orderBy) {
        return db.query(mTable, columns, getSelection(), getSelectionArgs(), null, null, orderBy);
    }

    /**
     * Returns the number of rows changed.
     */
    public int update(SQLiteDatabase db, ContentValues values) {
        return db.update(mTable, values, getSelection(), getSelectionArgs());
    }

    /**
     * Returns the number of rows deleted. With no clause every row of the table is deleted.
     */
    public int delete(SQLiteDatabase db) {
        return db.delete(mTable, getSelection(), getSelectionArgs());
    }
}
