/*
 * Stores and reads per-profile purchase-dialog limit records in the buy_coins_probe_statistics
 * table through the shared DatabaseProvider. Most methods open the database from the provider and
 * close it before returning. getCursor is the exception: it leaves the database open so the caller
 * can read the cursor, and get is such a caller that closes both afterwards. Filters arrive as
 * ISqlSpecification objects whose expression and arguments go straight into query, delete and
 * update calls. addAll writes a batch with INSERT OR REPLACE inside one transaction, while add and
 * update first look up the row's _id by anketaId so an existing row is replaced rather than
 * duplicated.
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
import ru.lorrevio.client.v2.database.model.TrialPurchasesStatistics;
import ru.lorrevio.client.v2.database.repository.specification.ISpecification;
import ru.lorrevio.client.v2.database.repository.specification.ISqlSpecification;
import ru.lorrevio.client.v2.database.repository.specification.TrialPurchasesStatisticsSpecification;

public class TrialPurchasesStatisticsRepository implements IRepository<TrialPurchasesStatistics> {

    /**
     * Log tag used when remove rejects a specification.
     */
    public static final String TAG = "TrialPurchasesStatisticsRepository";

    @Override
    public boolean addAll(Collection<TrialPurchasesStatistics> models) {
        SQLiteDatabase db = DatabaseProvider.getInstance().openDatabase();
        // All inserts share one transaction: either every model is written, or an exception
        // escaping the loop leaves it unmarked and endTransaction rolls everything back.
        db.beginTransaction();
        SQLiteStatement stmt = null;
        try {
            // Compiled once and reused for every model; the numbered placeholders ?1 to ?5 match
            // the bind indexes below, and INSERT OR REPLACE lets a conflicting row be overwritten
            // instead of failing the batch.
            stmt = db.compileStatement("INSERT OR REPLACE INTO " + "buy_coins_probe_statistics" + "(" +
                    "anketaId" + "," +
                    "version" + "," +
                    "oneCoinDialogLimit" + "," +
                    "twoCoinsDialogLimit" + "," +
                    "trialVipDialogLimit" +
                    ")" +
                    " VALUES(?1, ?2, ?3, ?4, ?5)");
            for (TrialPurchasesStatistics model : models) {
                stmt.bindLong(1, model.getAnketaId());
                stmt.bindString(2, model.getVersion());
                stmt.bindLong(3, model.getOneCoinDialogLimit());
                stmt.bindLong(4, model.getTwoCoinsDialogLimit());
                stmt.bindLong(5, model.getTrialVipDialogLimit());

                // Each iteration rebinds all five slots before executing, so no value carries over
                // from the previous model.
                stmt.execute();
            }
            // Without this mark, endTransaction in the finally block would discard every row
            // written above.
            db.setTransactionSuccessful();
        } finally {
            // Cleanup runs even when an insert throws, in the order statement, transaction, then
            // database.
            if (stmt != null) {
                stmt.close();
            }
            db.endTransaction();
            DatabaseProvider.getInstance().closeDatabase();
        }
        // Returns true for any collection, including an empty one; failures surface only as
        // exceptions.
        return true;
    }

    @Override
    public int clear() {
        SQLiteDatabase db = DatabaseProvider.getInstance().openDatabase();
        // A null where clause deletes every row; the result is the number of rows removed.
        int count = db.delete("buy_coins_probe_statistics", null, null);
        DatabaseProvider.getInstance().closeDatabase();
        return count;
    }

    @Override
    public List<TrialPurchasesStatistics> get(ISpecification<TrialPurchasesStatistics> specification) {
        List<TrialPurchasesStatistics> entities = new ArrayList<>();
        // getCursor leaves the database open; this method releases it at the end.
        Cursor cursor = getCursor(specification);
        // moveToFirst is false for an empty result, which leaves the list empty.
        if (cursor.moveToFirst()) {
            // Column indexes are resolved once, before the loop, rather than for every row.
            int anketaIdColumnIndex = cursor.getColumnIndex("anketaId");
            int versionColumnIndex = cursor.getColumnIndex("version");
            int oneCoinDialogLimitIndex = cursor.getColumnIndex("oneCoinDialogLimit");
            int twoCoinsDialogLimitIndex = cursor.getColumnIndex("twoCoinsDialogLimit");
            int trialVipDialogLimitIndex = cursor.getColumnIndex("trialVipDialogLimit");

            do {
                // Each row becomes one model, kept in the query's anketaId-descending order.
                entities.add(new TrialPurchasesStatistics(cursor.getInt(anketaIdColumnIndex),
                        cursor.getString(versionColumnIndex),
                        cursor.getInt(oneCoinDialogLimitIndex),
                        cursor.getInt(twoCoinsDialogLimitIndex),
                        cursor.getInt(trialVipDialogLimitIndex)));
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        // Balances the openDatabase call made inside getCursor.
        DatabaseProvider.getInstance().closeDatabase();

        return entities;
    }

    @Override
    public Cursor getCursor(ISpecification<TrialPurchasesStatistics> specification) {
        String[] columns = new String[]{
                "_id",
                "anketaId",
                "version",
                "oneCoinDialogLimit",
                "twoCoinsDialogLimit",
                "trialVipDialogLimit"
        };

        // Precondition: the specification must be an ISqlSpecification, because any other type
        // fails this cast with ClassCastException.
        String selection = ((ISqlSpecification<TrialPurchasesStatistics>) specification).getSqlSelection().getSelectionExpression();
        String[] selectionArgs = ((ISqlSpecification<TrialPurchasesStatistics>) specification).getSqlSelection().getSelectionArguments();

        SQLiteDatabase db = DatabaseProvider.getInstance().openDatabase();
        // The database stays open after this call, and the caller must close the returned cursor
        // and then call closeDatabase.
        Cursor cursor = db.query("buy_coins_probe_statistics", columns, selection, selectionArgs, null, null, "anketaId" + " DESC ");
        return cursor;
    }

    @Override
    public int getLastId() {
        int lastId = 0;
        SQLiteDatabase db = DatabaseProvider.getInstance().openDatabase();
        // An aggregate query always yields one row, so moveToFirst succeeds even on an empty
        // table, where MAX is NULL.
        String query = "SELECT MAX(" + "_id" + ") FROM " + "buy_coins_probe_statistics";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            lastId = cursor.getInt(0);
        }
        cursor.close();
        DatabaseProvider.getInstance().closeDatabase();
        return lastId;
    }

    @Override
    public int getId(TrialPurchasesStatistics model) {
        // -1 means no matching row, and both add and update test for that value.
        int id = -1;
        SQLiteDatabase db = DatabaseProvider.getInstance().openDatabase();
        // Matches on anketaId alone, ignoring version, with the id written into the SQL as text;
        // anketaId 42 gives "WHERE anketaId LIKE 42". Only the first matching row's _id is
        // returned.
        String query = "SELECT _id FROM " + "buy_coins_probe_statistics" + " WHERE " +
                "anketaId" + " LIKE " +
                Integer.toString(model.getAnketaId());
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            id = cursor.getInt(0);
        }
        cursor.close();
        DatabaseProvider.getInstance().closeDatabase();
        return id;
    }

    @Override
    public int remove(ISpecification<TrialPurchasesStatistics> specification) {
        // A non-SQL specification is logged as a warning and reported as zero rows removed, rather
        // than thrown.
        if (!ISqlSpecification.class.isInstance(specification)) {
            LogHelper.w(TAG, "Such repository doesn't accept non-SQL specification. Use ISqlSpecification instead");
            return 0;
        }
        String whereClause = ((ISqlSpecification<TrialPurchasesStatistics>) specification).getSqlSelection().getSelectionExpression();
        String[] whereArgs = ((ISqlSpecification<TrialPurchasesStatistics>) specification).getSqlSelection().getSelectionArguments();

        int result = 0;
        SQLiteDatabase db = DatabaseProvider.getInstance().openDatabase();
        result = db.delete("buy_coins_probe_statistics", whereClause, whereArgs);
        DatabaseProvider.getInstance().closeDatabase();

        return result;
    }

    @Override
    public boolean add(TrialPurchasesStatistics model) {
        // _id is left out unless an existing row is found, so a new record gets a fresh id.
        ContentValues values = new ContentValues();
        values.put("anketaId", model.getAnketaId());
        values.put("version", model.getVersion());
        values.put("oneCoinDialogLimit", model.getOneCoinDialogLimit());
        values.put("twoCoinsDialogLimit", model.getTwoCoinsDialogLimit());
        values.put("trialVipDialogLimit", model.getTrialVipDialogLimit());

        // getId opens and closes the database by itself before the write below.
        int currentId = getId(model);
        if (currentId != -1) {
            // Supplying the existing _id makes replace overwrite that row; if anketaId 42 already
            // sits at _id 7, the new values land on _id 7.
            values.put("_id", currentId);
        }

        long result = -1;
        SQLiteDatabase db = DatabaseProvider.getInstance().openDatabase();
        // replace returns the new row id, or -1 on error, which becomes false.
        result = db.replace("buy_coins_probe_statistics", null, values);
        DatabaseProvider.getInstance().closeDatabase();

        return result != -1;
    }

    @Override
    public int update(TrialPurchasesStatistics model) {
        // Existence is judged by anketaId only, the same lookup that add uses.
        int id = getId(model);

        if (id == -1) {
            // When no row exists, the model is inserted and the reported count is 1.
            add(model);
            return 1;
        }
        return update(model, id);
    }

    /**
     * Writes only the three limit columns and filters on anketaId and version through a
     * TrialPurchasesStatisticsSpecification, so a row must match both values.
     */
    public int update(TrialPurchasesStatistics model, int id) {
        ContentValues values = new ContentValues();
        values.put("oneCoinDialogLimit", model.getOneCoinDialogLimit());
        values.put("twoCoinsDialogLimit", model.getTwoCoinsDialogLimit());
        values.put("trialVipDialogLimit", model.getTrialVipDialogLimit());

        TrialPurchasesStatisticsSpecification trialPurchasesStatisticsSpecification = new TrialPurchasesStatisticsSpecification(model.getAnketaId(), model.getVersion());

        String whereClause = trialPurchasesStatisticsSpecification.getSqlSelection().getSelectionExpression();
        String[] whereArgs = trialPurchasesStatisticsSpecification.getSqlSelection().getSelectionArguments();

        int result = 0;
        SQLiteDatabase db = DatabaseProvider.getInstance().openDatabase();
        // Returns the number of rows changed, which is 0 when no row has this anketaId and
        // version.
        result = db.update("buy_coins_probe_statistics", values, whereClause, whereArgs);
        DatabaseProvider.getInstance().closeDatabase();

        return result;
    }

    @Override
    public void closeDatabase() {
        // Pairs with getCursor: after reading and closing its cursor, a caller can release the
        // database here.
        DatabaseProvider.getInstance().closeDatabase();
    }
}
