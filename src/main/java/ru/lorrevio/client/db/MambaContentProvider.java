/*
 * Serves content URIs by routing each call on the name from UriUtils.getSegment(uri, 0) to a table
 * handler class. A new handler instance is created for every call and handed a database from one
 * DbHelper. Queries register the returned cursor for change notifications on the request URI, and
 * insert, update and delete notify that URI once the handler returns. Bulk inserts run the default
 * per-row insert inside a single transaction.
 */
package ru.lorrevio.client.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.UriUtils;

public class MambaContentProvider extends ContentProvider {
    public static final String TAG = MambaContentProvider.class.getSimpleName();

    public SQLiteOpenHelper dbHelper;
    /**
     * Holds handler classes, not instances; getTableProvider builds a new object from them on each
     * call.
     */
    public Map<String, Class<? extends TableContentProvider>> tableProviders;

    @Override
    public boolean onCreate() {
        dbHelper = new DbHelper(getContext());
        tableProviders = new HashMap<String, Class<? extends TableContentProvider>>();

        tableProviders.put("users", SerpProvider.class);
        tableProviders.put("notice", NoticeProvider.class);
        tableProviders.put("logins", LoginsProvider.class);
        tableProviders.put("events", EventsProvider.class);
        return true;
    }

    public final TableContentProvider getTableProvider(Uri uri) {
        String tableName = UriUtils.getSegment(uri, 0);
        Class<? extends TableContentProvider> clazz = tableProviders.get(tableName);
        // An unknown name throws IllegalArgumentException; a class that cannot be instantiated is
        // only logged, and null is returned.
        if (clazz == null) {
            throw new IllegalArgumentException("Unknown table");
        }
        try {
            // Class.newInstance requires an accessible no-argument constructor on each registered
            // handler class.
            return clazz.newInstance();
        } catch (InstantiationException e) {
            LogHelper.e(TAG, "getTableContentProvider", e);
        } catch (IllegalAccessException e) {
            LogHelper.e(TAG, "getTableContentProvider", e);
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // Example: for the "users" segment, with isMultiple true and an authority resource A, the
        // result is "vnd.android.cursor.dir/vnd.A.users".
        StringBuilder builder = new StringBuilder();
        builder.append("vnd.android.cursor.");
        builder.append(getTableProvider(uri).isMultiple(uri) ? "dir" : "item");
        builder.append("/");
        builder.append("vnd.");
        builder.append(getContext().getString(R.string.content_provider_authority));
        builder.append('.');
        builder.append(UriUtils.getSegment(uri, 0));
        return builder.toString();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = getTableProvider(uri).query(db, uri, projection, selection, selectionArgs, sortOrder);
        // Tying the cursor to the request URI lets later notifyChange calls on that URI reach
        // observers of this cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Uri result = getTableProvider(uri).insert(db, uri, contentValues);
        // A null observer excludes none from the notification, and false asks for no network sync.
        getContext().getContentResolver().notifyChange(uri, null, false);
        return result;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // The default ContentProvider.bulkInsert calls insert once per value. Each call asks
            // dbHelper for the writable database, which the helper keeps open, so the inserts join
            // this transaction and send one notification apiece.
            super.bulkInsert(uri, values);
            db.setTransactionSuccessful();
        } finally {
            // If any insert throws, the transaction was never marked successful, so every row is
            // rolled back and the exception propagates.
            db.endTransaction();
        }
        // The count is the array length, not a total reported by the inserts.
        return values.length;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Returns the handler's row count, and observers are notified even when that count is
        // zero.
        int count = getTableProvider(uri).update(db, uri, contentValues, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null, false);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = getTableProvider(uri).delete(db, uri, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null, false);
        return count;
    }
}
