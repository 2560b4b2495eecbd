/*
 * Defines the "users" table of search-result profiles, where the filter column tells which search
 * a row came from, and builds the table's content URI.
 */
package ru.lorrevio.client.db;

import android.content.Context;
import android.net.Uri;

import ru.lorrevio.client.R;

/**
 * Search results (profiles of one filter), as SerpUtils stores them.
 */
public class SerpProvider extends TableContentProvider {
    public static final String TABLE = "users";

    /**
     * isOnline and isVip are stored as INTEGER, because SQLite has no boolean type.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "getUpTimeMillis INTEGER, "
            + "name TEXT, "
            + "userId INTEGER, "
            + "age INTEGER, "
            + "squarePhotoUrl TEXT, "
            + "isOnline INTEGER, "
            + "isVip INTEGER, "
            + "photosCount INTEGER, "
            + "filter TEXT)";

    public static Uri getUri(Context context) {
        return Uri.parse("content://" + context.getString(R.string.content_provider_authority) + "/" + TABLE);
    }

    @Override
    public String getTableName() {
        return TABLE;
    }
}
