/*
 * Stores and reads search statistics, one profile per anketaId with name, age, gender, avatar URL,
 * photo count and online and VIP flags, in the search_statistics table through the shared
 * DatabaseProvider. Most methods open the database for one statement and close it again. getCursor
 * is the exception: its open is balanced by the closeDatabase that get or another caller issues
 * after closing the cursor. toContentValues is the column mapping shared by add and update, while
 * get and addAll keep their own column lists, all naming the avatar column useAvatarUrl. add and
 * update key on anketaId through getId.
 */
package ru.lorrevio.client.v2.database.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.database.DatabaseProvider;
import ru.lorrevio.client.v2.database.model.SearchStatistics;
import ru.lorrevio.client.v2.database.repository.specification.ISpecification;
import ru.lorrevio.client.v2.database.repository.specification.ISqlSpecification;

public class SearchStatisticsRepository implements IRepository<SearchStatistics> {

    /**
     * Tag used for the warning that remove logs.
     */
    public static final String searchLogTag = "SearchStatisticsRepository";

    /**
     * Turns each row into a SearchStatistics through its Builder, reading the online and VIP flags
     * as true for any nonzero stored value. Column indexes are looked up once, before the loop,
     * and the names must match getCursor's column list. No rows gives an empty list, and the
     * database opened by getCursor is released after the cursor is closed.
     */
    @Override
    public List<SearchStatistics> get(ISpecification<SearchStatistics> specification) {
        Cursor cursor = getCursor(specification);

        List<SearchStatistics> item = new ArrayList<>();

        if (cursor.moveToFirst()) {
            int anketaId = cursor.getColumnIndex("anketaId");
            int userName = cursor.getColumnIndex("userName");
            int userAge = cursor.getColumnIndex("userAge");
            int userGender = cursor.getColumnIndex("userGender");
            int userAvatarUrl = cursor.getColumnIndex("useAvatarUrl");
            int userPhotosCount = cursor.getColumnIndex("userPhotosCount");
            int userIsOnline = cursor.getColumnIndex("userIsOnline");
            int userIsVip = cursor.getColumnIndex("userIsVip");

            do {
                item.add(new SearchStatistics.Builder()
                        .setAnketaId(cursor.getInt(anketaId))
                        .setUserName(cursor.getString(userName))
                        .setUserAge(cursor.getInt(userAge))
                        .setUserGender(cursor.getString(userGender))
                        .setUserAvatarUrl(cursor.getString(userAvatarUrl))
                        .setUserPhotosCount(cursor.getInt(userPhotosCount))
                        .setUserIsOnline(cursor.getInt(userIsOnline) != 0)
                        .setUserIsVip(cursor.getInt(userIsVip) != 0)
                        .build()
                );
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        DatabaseProvider.getInstance().closeDatabase();
        return item;
    }

    /**
     * Returns an open cursor over the matching rows. No orderBy is passed, so row order is
     * whatever SQLite produces. The caller must close the cursor and then call closeDatabase. A
     * non-SQL specification fails the cast with ClassCastException.
     */
    @Override
    public Cursor getCursor(ISpecification<SearchStatistics> specification) {
        String[] columns = {
                "_id",
                "anketaId",
                "userName",
                "userAge",
                "userGender",
                "useAvatarUrl",
                "userPhotosCount",
                "userIsOnline",
                "userIsVip"
        };
        ISqlSpecification<SearchStatistics> sqlSpecification = (ISqlSpecification<SearchStatistics>) specification;
        Cursor cursor = DatabaseProvider.getInstance().openDatabase().query(
                "search_statistics",
                columns,
                sqlSpecification.getSqlSelection().getSelectionExpression(),
                sqlSpecification.getSqlSelection().getSelectionArguments(),
                null,
                null, null
        );
        return cursor;
    }

    /**
     * Returns the highest _id, or 0 for an empty table, since MAX then yields NULL and getInt
     * reads it as 0.
     */
    @Override
    public int getLastId() {
        SQLiteDatabase database = DatabaseProvider.getInstance().openDatabase();
        Cursor cursor = database.rawQuery(
                "SELECT MAX(_id) FROM search_statistics", null
        );
        int value = 0;
        if (cursor.moveToFirst()) {
            value = cursor.getInt(0);
        }
        cursor.close();
        DatabaseProvider.getInstance().closeDatabase();
        return value;
    }

    /**
     * Deletes the rows matched by the specification and returns their count. A non-SQL
     * specification logs a warning and returns 0 without opening the database.
     */
    @Override
    public int remove(ISpecification<SearchStatistics> specification) {
        if (!ISqlSpecification.class.isInstance(specification)) {
            LogHelper.w(searchLogTag, "Such repository doesn't accept " +
                    "non-SQL specification. Use ISqlSpecification instead");
            return 0;
        }

        ISqlSpecification<SearchStatistics> sqlSpecification =
                (ISqlSpecification<SearchStatistics>) specification;

        String selection = sqlSpecification.getSqlSelection().getSelectionExpression();
        String selectionArgs[] = sqlSpecification.getSqlSelection().getSelectionArguments();

        SQLiteDatabase database = DatabaseProvider.getInstance().openDatabase();

        int affectedRows = database.delete(
                "search_statistics",
                selection,
                selectionArgs
        );
        DatabaseProvider.getInstance().closeDatabase();
        return affectedRows;
    }

    /**
     * The WHERE clause "1" is true for every row, so all rows are deleted and the number deleted
     * is returned.
     */
    @Override
    public int clear() {
        SQLiteDatabase database = DatabaseProvider.getInstance().openDatabase();
        int affectedRows = database.delete("search_statistics", "1", null);
        DatabaseProvider.getInstance().closeDatabase();
        return affectedRows;
    }

    /**
     * Inserts every item in one transaction, rebinding one compiled statement per item with its
     * eight parameters in the listed column order and the flags as 1 or 0. If any execute throws,
     * setTransactionSuccessful is skipped, so endTransaction rolls back all of them. The finally
     * block still closes the statement and the database.
     */
    @Override
    public boolean addAll(Collection<SearchStatistics> items) {
        SQLiteDatabase db = DatabaseProvider.getInstance().openDatabase();
        db.beginTransaction();
        SQLiteStatement statement = null;
        try {
            statement = db.compileStatement("INSERT OR REPLACE INTO search_statistics(" +
                    "anketaId,userName,userAge,userGender,useAvatarUrl,userPhotosCount,userIsOnline,userIsVip)" +
                    " VALUES(?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8)");
            for (SearchStatistics item : items) {
                statement.bindLong(1, item.getAnketaId());
                // bindString throws IllegalArgumentException on null, so a null name, gender or
                // avatar URL aborts the loop and rolls back the batch.
                statement.bindString(2, item.getUserName());
                statement.bindLong(3, item.getUserAge());
                statement.bindString(4, item.getUserGender());
                statement.bindString(5, item.getUserAvatarUrl());
                statement.bindLong(6, item.getUserPhotosCount());
                statement.bindLong(7, item.isUserOnline() ? 1 : 0);
                statement.bindLong(8, item.isUserVip() ? 1 : 0);
                statement.execute();
            }
            db.setTransactionSuccessful();
        } finally {
            if (statement != null) {
                statement.close();
            }
            db.endTransaction();
            DatabaseProvider.getInstance().closeDatabase();
        }
        // The result is true once the whole batch has been committed.
        return true;
    }

    /**
     * Upserts by anketaId. With an _id from getId, replace overwrites that row; without one, it
     * inserts a new row. Returns false only when replace returns -1.
     */
    @Override
    public boolean add(SearchStatistics item) {
        ContentValues values = toContentValues(item);

        int id = getId(item);
        if (id != -1) {
            values.put("_id", id);
        }

        SQLiteDatabase db = DatabaseProvider.getInstance().openDatabase();

        long result = db.replace("search_statistics", null, values);

        DatabaseProvider.getInstance().closeDatabase();

        return result != -1;
    }

    /**
     * Returns the _id of the first row whose anketaId equals the item's, with the number inlined
     * as decimal text, or -1 when no row matches.
     */
    @Override
    public int getId(SearchStatistics item) {
        SQLiteDatabase database = DatabaseProvider.getInstance().openDatabase();
        int value = -1;
        Cursor cursor = database.rawQuery("SELECT _id FROM search_statistics WHERE anketaId LIKE " +
                        Integer.toString(item.getAnketaId()),
                null);
        if (cursor.moveToFirst()) {
            value = cursor.getInt(0);
        }
        cursor.close();
        DatabaseProvider.getInstance().closeDatabase();
        return value;
    }

    /**
     * When no row exists, this delegates to add and returns 1 regardless of add's result.
     * Otherwise it returns the row count from the two-argument update.
     */
    @Override
    public int update(SearchStatistics item) {
        int id = getId(item);
        if (id == -1) {
            add(item);
            return 1;
        }
        return update(item, id);
    }

    /**
     * Rewrites every mapped column, anketaId included, of each row whose anketaId matches the
     * item's anketaId, which is bound as a string. Returns the number of rows changed.
     */
    public int update(SearchStatistics item, int id) {
        ContentValues values = toContentValues(item);
        String whereClause = "anketaId LIKE ?";
        String id_str = String.valueOf(item.getAnketaId());
        String[] whereArgs = new String[] { id_str };

        SQLiteDatabase database = DatabaseProvider.getInstance().openDatabase();

        int number = database.update(
                "search_statistics",
                values,
                whereClause,
                whereArgs);

        DatabaseProvider.getInstance().closeDatabase();

        return number;
    }

    /**
     * Lets a caller that used getCursor directly release the database open that getCursor left.
     */
    @Override
    public void closeDatabase() {
        DatabaseProvider.getInstance().closeDatabase();
    }

    /**
     * Maps an item to all eight data columns and leaves _id out, so add sets _id only when getId
     * found an existing row. The two flags are stored as Boolean values, which get reads back as
     * nonzero integers.
     */
    public final ContentValues toContentValues(SearchStatistics item) {
        ContentValues values = new ContentValues();
        values.put("anketaId", item.getAnketaId());
        values.put("userName", item.getUserName());
        values.put("userAge", item.getUserAge());
        values.put("userGender", item.getUserGender());
        values.put("useAvatarUrl", item.getUserAvatarUrl());
        values.put("userPhotosCount", item.getUserPhotosCount());
        values.put("userIsOnline", item.isUserOnline());
        values.put("userIsVip", item.isUserVip());
        return values;
    }
}
