/*
 * Implements query, insert, update and delete for a single table; subclasses only name the table.
 * A URI with a second path segment addresses one row. For such a URI, selection and selectionArgs
 * add an "_id = ?" test with that segment as its argument, so the caller's own selection is kept
 * and narrowed. Collection URIs pass the caller's selection through unchanged.
 */
package ru.lorrevio.client.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import ru.lorrevio.client.util.UriUtils;

/**
 * Serves one table of MambaContentProvider. A URI "content://authority/table" means all rows,
 * "content://authority/table/id" the row with that _id.
 */
public abstract class TableContentProvider {

    public abstract String getTableName();

    public boolean isMultiple(Uri uri) {
        // Segment 1 is the id after the table segment, and a null segment means all rows.
        return UriUtils.getSegment(uri, 1) == null;
    }

    /**
     * Adds "_id = ?" for a single-row URI to the given selection.
     */
    protected String selection(Uri uri, String selection) {
        if (isMultiple(uri)) {
            return selection;
        }
        // Parenthesised so an OR in the caller's selection cannot escape the id test; e.g. "a=? OR
        // b=?" becomes "(a=? OR b=?) AND _id = ?".
        return TextUtils.isEmpty(selection) ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    protected String[] selectionArgs(Uri uri, String[] selectionArgs) {
        if (isMultiple(uri)) {
            return selectionArgs;
        }
        String id = UriUtils.getSegment(uri, 1);
        if (selectionArgs == null) {
            return new String[]{id};
        }
        // The id goes last to match the '?' appended at the end of the selection; e.g. {"x"} for
        // /users/5 gives {"x", "5"}.
        String[] result = new String[selectionArgs.length + 1];
        System.arraycopy(selectionArgs, 0, result, 0, selectionArgs.length);
        result[selectionArgs.length] = id;
        return result;
    }

    public Cursor query(SQLiteDatabase db, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(getTableName(), projection, selection(uri, selection), selectionArgs(uri, selectionArgs), null, null, sortOrder);
    }

    public Uri insert(SQLiteDatabase db, Uri uri, ContentValues values) {
        long id = db.insert(getTableName(), null, values);
        // db.insert returns -1 on failure, which yields a URI ending in "/-1".
        return ContentUris.withAppendedId(uri, id);
    }

    public int update(SQLiteDatabase db, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(getTableName(), values, selection(uri, selection), selectionArgs(uri, selectionArgs));
    }

    public int delete(SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs) {
        return db.delete(getTableName(), selection(uri, selection), selectionArgs(uri, selectionArgs));
    }
}
