/*
 * Stores and reads promo statistics rows (anketaId, promo type, version) in the promo_statistics
 * table through the shared DatabaseProvider. Most methods open the database, run one query or
 * write, and close it again. getCursor is the exception: its open is balanced by the closeDatabase
 * that get, or any other caller, issues after closing the cursor. Lookups and upserts key on
 * anketaId: add and update first call getId to find an existing row, then overwrite it by _id or
 * write a new one. Specifications are read as ISqlSpecification, whose selection expression and
 * arguments become the WHERE clause.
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
import ru.lorrevio.client.v2.database.model.PromoStatistics;
import ru.lorrevio.client.v2.database.repository.specification.ISpecification;
import ru.lorrevio.client.v2.database.repository.specification.ISqlSelection;
import ru.lorrevio.client.v2.database.repository.specification.ISqlSpecification;
import ru.lorrevio.client.v2.database.repository.specification.SqlSelection;

public class PromoRepository implements IRepository<PromoStatistics> {

    /**
     * Tag under which the remove warning and the printAllTable dump are logged.
     */
    public static final String promoLogTag = "PromoRepository";

    /**
     * Builds one PromoStatistics per cursor row, in the anketaId-descending order getCursor
     * requests; when no row matches, the list comes back empty. Column indexes are resolved once,
     * before the loop, and the names must match the column list in getCursor.
     */
    @Override
    public List<PromoStatistics> get(ISpecification<PromoStatistics> specification) {
        Cursor cursor = getCursor(specification);
        List<PromoStatistics> item = new ArrayList<>();

        if (cursor.moveToFirst()) {
            int id = cursor.getColumnIndex("_id");
            int anketaId = cursor.getColumnIndex("anketaId");
            int promoType = cursor.getColumnIndex("promo_type");
            int version = cursor.getColumnIndex("version");

            do {
                item.add(new PromoStatistics(
                        cursor.getLong(id),
                        cursor.getInt(anketaId),
                        cursor.getInt(promoType),
                        cursor.getString(version)
                ));
            } while (cursor.moveToNext());
        }
        // The cursor is closed first and then the database opened inside getCursor is released, so
        // that open is matched by exactly one close.
        if (!cursor.isClosed()) {
            cursor.close();
        }
        DatabaseProvider.getInstance().closeDatabase();
        return item;
    }

    /**
     * Opens the database and returns a live cursor without closing either, so the caller owns both
     * and must close the cursor, then call closeDatabase. The specification is cast without a
     * check, so a non-SQL specification throws ClassCastException here. A selection with a null
     * expression and null arguments returns every row.
     */
    @Override
    public Cursor getCursor(ISpecification<PromoStatistics> specification) {
        String[] columns = {"_id", "anketaId", "promo_type", "version"};
        ISqlSpecification<PromoStatistics> sqlSpecification = (ISqlSpecification<PromoStatistics>) specification;
        SQLiteDatabase db = DatabaseProvider.getInstance().openDatabase();
        Cursor cursor = db.query(
                "promo_statistics",
                columns,
                sqlSpecification.getSqlSelection().getSelectionExpression(),
                sqlSpecification.getSqlSelection().getSelectionArguments(),
                null,
                null,
                "anketaId DESC "
        );
        return cursor;
    }

    /**
     * Returns the highest _id in the table. MAX over an empty table still yields one row holding
     * NULL, which getInt reads as 0, so an empty table gives 0.
     */
    @Override
    public int getLastId() {
        SQLiteDatabase database = DatabaseProvider.getInstance().openDatabase();
        Cursor cursor = database.rawQuery(
                "SELECT MAX(_id) FROM promo_statistics", null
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
     * Logs every row as a tab-separated table under promoLogTag. The inline specification's
     * SqlSelection has a null expression and null arguments, so the query has no WHERE clause. For
     * example, a row with id 3, anketaId 1201, type 2 and version "1.4" prints as
     * "3\t1201\t2\t1.4".
     */
    public void printAllTable() {
        List<PromoStatistics> allTable = get(new ISqlSpecification<PromoStatistics>() {
            @Override
            public boolean specified(PromoStatistics item) {
                return true;
            }

            @Override
            public ISqlSelection getSqlSelection() {
                return new SqlSelection(null, null);
            }
        });
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("\nid\tanketaId\ttype\tversion\n");
        for (PromoStatistics item : allTable) {
            String formatString = "%s\t%s\t%s\t%s\n";
            stringBuilder.append(String.format(formatString,
                    String.valueOf(item.getId()),
                    String.valueOf(item.getAnketaId()),
                    String.valueOf(item.getPromoType()),
                    String.valueOf(item.getVersion())));
        }
        LogHelper.i(promoLogTag, stringBuilder.toString());
    }

    /**
     * Deletes the rows matched by the specification's selection and returns how many were removed.
     * A specification that is not an ISqlSpecification is turned away before the database is
     * opened, with a warning and a result of 0.
     */
    @Override
    public int remove(ISpecification<PromoStatistics> specification) {
        if (!ISqlSpecification.class.isInstance(specification)) {
            LogHelper.w(promoLogTag, "Such repository doesn't accept " +
                    "non-SQL specification. Use ISqlSpecification instead");
            return 0;
        }

        ISqlSpecification<PromoStatistics> sqlSpecification =
                (ISqlSpecification<PromoStatistics>) specification;

        String selection = sqlSpecification.getSqlSelection().getSelectionExpression();
        String selectionArgs[] = sqlSpecification.getSqlSelection().getSelectionArguments();

        SQLiteDatabase database = DatabaseProvider.getInstance().openDatabase();

        int affectedRows = database.delete(
                "promo_statistics",
                selection,
                selectionArgs
        );
        DatabaseProvider.getInstance().closeDatabase();
        return affectedRows;
    }

    /**
     * Deletes every row of promo_statistics, because a null WHERE clause places no restriction on
     * the delete.
     */
    @Override
    public int clear() {
        SQLiteDatabase database = DatabaseProvider.getInstance().openDatabase();
        int affectedRows = database.delete("promo_statistics", null, null);
        DatabaseProvider.getInstance().closeDatabase();
        return affectedRows;
    }

    /**
     * Inserts every item inside one transaction, using a single compiled statement rebound per
     * item; _id is not bound, so the table assigns it. If any execute throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back the whole batch. The
     * finally block still closes the statement and the database before the exception propagates.
     * An empty collection commits an empty transaction.
     */
    @Override
    public boolean addAll(Collection<PromoStatistics> items) {
        SQLiteDatabase db = DatabaseProvider.getInstance().openDatabase();
        db.beginTransaction();
        SQLiteStatement statement = null;
        try {
            statement = db.compileStatement(
                    "INSERT OR REPLACE INTO promo_statistics(anketaId,promo_type,version) VALUES(?1, ?2, ?3)");
            for (PromoStatistics item : items) {
                statement.bindLong(1, item.getAnketaId());
                statement.bindLong(2, item.getPromoType());
                // bindString rejects a null version with IllegalArgumentException, which aborts
                // the loop and rolls back the batch.
                statement.bindString(3, item.getVersion());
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
     * Upserts one item keyed by anketaId. When getId finds a row, its _id goes into the values, so
     * replace overwrites that row instead of adding a second one for the same anketaId. replace
     * returns -1 on failure, so false means nothing was written.
     */
    @Override
    public boolean add(PromoStatistics item) {
        ContentValues values = new ContentValues();
        values.put("anketaId", item.getAnketaId());
        values.put("promo_type", item.getPromoType());
        values.put("version", item.getVersion());

        // getId runs its own database open and close before this method opens the database for the
        // write.
        int id = getId(item);
        if (id != -1) {
            values.put("_id", id);
        }

        SQLiteDatabase db = DatabaseProvider.getInstance().openDatabase();

        long result = db.replace("promo_statistics", null, values);

        DatabaseProvider.getInstance().closeDatabase();

        return result != -1;
    }

    /**
     * Returns the _id of the first row whose anketaId matches the item's, or -1 when none does.
     * The number is written into the SQL text in decimal, so anketaId 1201 gives "... WHERE
     * anketaId LIKE 1201".
     */
    @Override
    public int getId(PromoStatistics item) {
        SQLiteDatabase database = DatabaseProvider.getInstance().openDatabase();
        int value = -1;
        Cursor cursor = database.rawQuery("SELECT _id FROM promo_statistics WHERE anketaId LIKE " +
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
     * When no row exists for the anketaId, this delegates to add and reports 1 regardless of what
     * add returned. Otherwise updateById rewrites the found row and its row count is returned.
     */
    @Override
    public int update(PromoStatistics item) {
        int id = getId(item);
        if (id == -1) {
            add(item);
            return 1;
        }
        return updateById(item, id);
    }

    /**
     * Overwrites anketaId, promo type and version of the row whose _id matches id, which is passed
     * as a bound string argument. Returns the number of rows changed, which is 0 if that _id no
     * longer exists.
     */
    public final int updateById(PromoStatistics item, int id) {
        ContentValues values = new ContentValues();
        values.put("anketaId", item.getAnketaId());
        values.put("promo_type", item.getPromoType());
        values.put("version", item.getVersion());
        String whereClause = "_id LIKE ?";
        String id_str = String.valueOf(id);
        String[] whereArgs = new String[]{id_str};

        SQLiteDatabase database = DatabaseProvider.getInstance().openDatabase();

        int number = database.update(
                "promo_statistics",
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
}
