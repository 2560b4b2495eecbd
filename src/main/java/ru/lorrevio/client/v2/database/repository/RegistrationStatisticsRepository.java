/*
 * Stores and reads registration statistics (anketaId, a long date and an eventFlag read back as a
 * boolean) in the registration_statistics table through the shared DatabaseProvider. Most methods
 * open the database for one query or write and close it again. getCursor is the exception: its
 * open is balanced by the closeDatabase that get or another caller issues after closing the
 * cursor. Rows are keyed by anketaId: add and update call getId first, then replace or update the
 * existing row. Specifications are used as ISqlSpecification selections.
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
import ru.lorrevio.client.v2.database.model.RegistrationStatistics;
import ru.lorrevio.client.v2.database.repository.specification.ISpecification;
import ru.lorrevio.client.v2.database.repository.specification.ISqlSpecification;

public class RegistrationStatisticsRepository implements IRepository<RegistrationStatistics> {

    /**
     * Tag used for the warning that remove logs.
     */
    public static final String registrationLogTag = "RegistrationStatisticsRepository";

    /**
     * Maps each row, in anketaId-descending order, to a RegistrationStatistics, reading eventFlag
     * as true for any nonzero value. _id is selected by getCursor but not read here. No rows gives
     * an empty list, and the database opened by getCursor is released after the cursor is closed.
     */
    @Override
    public List<RegistrationStatistics> get(ISpecification<RegistrationStatistics> specification) {
        Cursor cursor = getCursor(specification);

        List<RegistrationStatistics> item = new ArrayList<>();

        if (cursor.moveToFirst()) {
            int anketaId = cursor.getColumnIndex("anketaId");
            int date = cursor.getColumnIndex("date");
            int eventFlag = cursor.getColumnIndex("eventFlag");

            do {
                item.add(new RegistrationStatistics(
                                cursor.getInt(anketaId),
                                cursor.getLong(date),
                                cursor.getInt(eventFlag) != 0)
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
     * Returns an open cursor over the four columns, ordered by anketaId descending. The caller
     * must close the cursor and then call closeDatabase. A specification that is not an
     * ISqlSpecification fails the cast with ClassCastException.
     */
    @Override
    public Cursor getCursor(ISpecification<RegistrationStatistics> specification) {
        String[] columns = {
                "_id",
                "anketaId",
                "date",
                "eventFlag"
        };
        ISqlSpecification<RegistrationStatistics> sqlSpecification = (ISqlSpecification<RegistrationStatistics>) specification;
        Cursor cursor = DatabaseProvider.getInstance().openDatabase().query(
                "registration_statistics",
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
     * Returns the highest _id, or 0 when the table is empty, because MAX then yields a NULL that
     * getInt reads as 0.
     */
    @Override
    public int getLastId() {
        SQLiteDatabase database = DatabaseProvider.getInstance().openDatabase();
        Cursor cursor = database.rawQuery(
                "SELECT MAX(_id) FROM registration_statistics", null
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
     * specification only logs a warning and returns 0, without touching the database.
     */
    @Override
    public int remove(ISpecification<RegistrationStatistics> specification) {
        if (!ISqlSpecification.class.isInstance(specification)) {
            LogHelper.w(registrationLogTag, "Such repository doesn't accept " +
                    "non-SQL specification. Use ISqlSpecification instead");
            return 0;
        }

        ISqlSpecification<RegistrationStatistics> sqlSpecification =
                (ISqlSpecification<RegistrationStatistics>) specification;

        String selection = sqlSpecification.getSqlSelection().getSelectionExpression();
        String selectionArgs[] = sqlSpecification.getSqlSelection().getSelectionArguments();

        SQLiteDatabase database = DatabaseProvider.getInstance().openDatabase();

        int affectedRows = database.delete(
                "registration_statistics",
                selection,
                selectionArgs
        );
        DatabaseProvider.getInstance().closeDatabase();
        return affectedRows;
    }

    /**
     * The null WHERE clause places no restriction, so every row of registration_statistics is
     * deleted.
     */
    @Override
    public int clear() {
        SQLiteDatabase database = DatabaseProvider.getInstance().openDatabase();
        int affectedRows = database.delete("registration_statistics", null, null);
        DatabaseProvider.getInstance().closeDatabase();
        return affectedRows;
    }

    /**
     * Inserts all items in one transaction, with one compiled statement rebound per item and the
     * boolean flag bound as 1 or 0. If any execute throws, the transaction is never marked
     * successful, so endTransaction rolls back the whole batch. The finally block still closes the
     * statement and the database.
     */
    @Override
    public boolean addAll(Collection<RegistrationStatistics> items) {
        SQLiteDatabase db = DatabaseProvider.getInstance().openDatabase();
        db.beginTransaction();
        SQLiteStatement statement = null;
        try {
            statement = db.compileStatement(
                    "INSERT OR REPLACE INTO registration_statistics(anketaId,date,eventFlag) VALUES(?1, ?2, ?3)");
            for (RegistrationStatistics item : items) {
                statement.bindLong(1, item.getAnketaId());
                statement.bindLong(2, item.getDate());
                statement.bindLong(3, item.getEventFlag() ? 1 : 0);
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
     * Upserts by anketaId: an _id found by getId makes replace overwrite that row rather than
     * insert a duplicate. eventFlag goes into ContentValues as a Boolean, and get reads it back
     * through getInt, treating any nonzero value as true. Returns false only when replace reports
     * -1.
     */
    @Override
    public boolean add(RegistrationStatistics item) {
        ContentValues values = new ContentValues();
        values.put("anketaId", item.getAnketaId());
        values.put("date", item.getDate());
        values.put("eventFlag", item.getEventFlag());

        int id = getId(item);
        if (id != -1) {
            values.put("_id", id);
        }

        SQLiteDatabase db = DatabaseProvider.getInstance().openDatabase();

        long result = db.replace("registration_statistics", null, values);

        DatabaseProvider.getInstance().closeDatabase();

        return result != -1;
    }

    /**
     * Returns the _id of the first row whose anketaId equals the item's, with the number written
     * into the SQL text, or -1 when no row matches.
     */
    @Override
    public int getId(RegistrationStatistics item) {
        SQLiteDatabase database = DatabaseProvider.getInstance().openDatabase();
        int value = -1;
        Cursor cursor = database.rawQuery("SELECT _id FROM registration_statistics WHERE anketaId LIKE " +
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
     * When getId finds no row, this delegates to add and returns 1 whatever add returned.
     * Otherwise it returns the row count from the two-argument update.
     */
    @Override
    public int update(RegistrationStatistics item) {
        int id = getId(item);
        if (id == -1) {
            add(item);
            return 1;
        }
        return update(item, id);
    }

    /**
     * Writes only date and eventFlag, leaving anketaId and _id as they are, to every row whose
     * anketaId matches the item's anketaId, which is bound as a string. Returns the number of rows
     * changed.
     */
    public int update(RegistrationStatistics item, int id) {
        ContentValues values = new ContentValues();
        values.put("date", item.getDate());
        values.put("eventFlag", item.getEventFlag());
        String whereClause = "anketaId LIKE ?";
        String id_str = String.valueOf(item.getAnketaId());
        String[] whereArgs = new String[] { id_str };

        SQLiteDatabase database = DatabaseProvider.getInstance().openDatabase();

        int number = database.update(
                "registration_statistics",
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
