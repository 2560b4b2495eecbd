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
import ru.lorrevio.client.v2.database.model.ApplicationStatistics;
import ru.lorrevio.client.v2.database.repository.specification.ISpecification;
import ru.lorrevio.client.v2.database.repository.specification.ISqlSelection;
import ru.lorrevio.client.v2.database.repository.specification.ISqlSpecification;
import ru.lorrevio.client.v2.database.repository.specification.SqlSelection;

public class ApplicationStatisticsRepository implements IRepository<ApplicationStatistics> {

    public static final String TAG = ApplicationStatisticsRepository.class.getSimpleName();

    @Override
    public boolean add(ApplicationStatistics item) {
        ContentValues values = new ContentValues();

        values.put("anketaId", item.getAnketaId());
        // The counter is stored under runCounter and the photo status under hasAvatar; get reads
        // them back from those same columns.
        values.put("runCounter", item.getCounter());
        values.put("hasAvatar", item.getPhotoStatus());

        // Проверяем наличие идентификатора
        int itemId = this.getId(item);
        if(itemId != UNKNOWN_ID) {
            // Setting _id makes the replace carry the existing row's id instead of leaving the id
            // for the table to assign.
            values.put("_id", itemId);
        }

        SQLiteDatabase db = DatabaseProvider.getInstance().openDatabase();
        // SQLiteDatabase.replace returns the new row id, or -1 on error, so -1 is what turns into
        // false below.
        long result = db.replace("app_statistics", null, values);
        DatabaseProvider.getInstance().closeDatabase();

        return result != -1;
    }

    /**
     * Обновляет в БД запись статистики запусков
     * @param data текущие данные по пользовательской статистике
     * @param id id, по которому обновляется запись
     * @return количество измененных рядов
     */
    public final int updateRow(ApplicationStatistics data, int id) {
        ContentValues values = new ContentValues();
        values.put("anketaId", data.getAnketaId());
        values.put("runCounter", data.getCounter());
        values.put("hasAvatar", data.getPhotoStatus());
        // The id is passed as a text argument to the LIKE match; for example, id 5 becomes "5" and
        // matches _id 5.
        int rows = DatabaseProvider.getInstance().openDatabase().update("app_statistics",
                values, "_id LIKE ?", new String[] { String.valueOf(id) });
        DatabaseProvider.getInstance().closeDatabase();
        return rows;
    }

    @Override
    public boolean addAll(Collection<ApplicationStatistics> items) {
        SQLiteDatabase db = DatabaseProvider.getInstance().openDatabase();
        // All rows go in one transaction, so a failure part-way leaves none of them committed,
        // because setTransactionSuccessful is never reached.
        db.beginTransaction();
        try {
            // Leaves _id to the table; any replace here depends on the table's own constraints,
            // not on an id from the item.
            SQLiteStatement insertStatement = db.compileStatement(
                    "INSERT OR REPLACE INTO app_statistics(anketaId,runCounter,hasAvatar) VALUES(?1, ?2, ?3)"
            );
            try {
                for(ApplicationStatistics item : items) {
                    // Each bind overwrites the previous item's value at the same index, so all
                    // three are rebound on every pass.
                    insertStatement.bindLong(1, item.getAnketaId());
                    insertStatement.bindLong(2, item.getCounter());
                    insertStatement.bindLong(3, item.getPhotoStatus());
                    insertStatement.execute();
                }
            } finally {
                // Closes the statement before the transaction ends, including when execute throws.
                insertStatement.close();
            }

            db.setTransactionSuccessful();
        } finally {
            // Runs even on an exception, so the transaction is always ended and the provider is
            // always released.
            db.endTransaction();
            DatabaseProvider.getInstance().closeDatabase();
        }
        // Returns true whenever no exception escapes, whatever the rows affected were.
        return true;
    }

    @Override
    public int clear() {
        SQLiteDatabase db = DatabaseProvider.getInstance().openDatabase();
        // A null where clause deletes every row in the table.
        int result = db.delete("app_statistics", null, null);
        DatabaseProvider.getInstance().closeDatabase();
        return result;
    }

    @Override
    public List<ApplicationStatistics> get(ISpecification<ApplicationStatistics> specification) {
        // Считывает записи по спецификации и возвращает
        // в виде подготовленного списка
        Cursor result = getCursor(specification);
        List<ApplicationStatistics> data = new ArrayList<>();

        if (result.moveToFirst()) {
            // Column indexes are resolved once, before the loop, and only when at least one row
            // exists.
            final int columnId          = result.getColumnIndex("_id");
            final int columnAnketaId    = result.getColumnIndex("anketaId");
            final int columnCounter     = result.getColumnIndex("runCounter");
            final int columnIsAvatar    = result.getColumnIndex("hasAvatar");

            do {
                // The hasAvatar value goes third and runCounter fourth to match the constructor's
                // (id, anketaId, photoStatus, counter) order.
                data.add(new ApplicationStatistics(
                    result.getLong(columnId),
                    result.getInt(columnAnketaId),
                    result.getInt(columnIsAvatar),
                    result.getInt(columnCounter)
                ));
            } while (result.moveToNext());
        }

        // Закрываем текущий курсор
        if (!result.isClosed()) {
            result.close();
        }

        DatabaseProvider.getInstance().closeDatabase();
        return data;
    }

    @Override
    public Cursor getCursor(ISpecification<ApplicationStatistics> sqlSp) {
        String[] columns = new String[] {
            "_id",
            "anketaId",
            "runCounter",
            "hasAvatar"
        };
        SQLiteDatabase db = DatabaseProvider.getInstance().openDatabase();

        // A specification that is not an ISqlSpecification fails here with a ClassCastException.
        ISqlSpecification<ApplicationStatistics> sqlSpec
                = (ISqlSpecification<ApplicationStatistics>) sqlSp;

        // Sorting by anketaId descending puts the highest profile id first in both get and any
        // direct cursor user.
        return db.query("app_statistics", columns,
                sqlSpec.getSqlSelection().getSelectionExpression(),
                sqlSpec.getSqlSelection().getSelectionArguments(),
                null, null, "anketaId DESC ");
    }

    @Override
    public int getId(ApplicationStatistics item) {
        // Ищет запись по anketaId

        int result = UNKNOWN_ID;
        SQLiteDatabase db = DatabaseProvider.getInstance().openDatabase();
        // The profile id is turned into text and matched with LIKE; only the first matching row's
        // _id is used.
        Cursor cursor = db.rawQuery("SELECT _id FROM app_statistics WHERE anketaId LIKE "
                + Integer.toString(item.getAnketaId()), null);
        if (cursor.moveToFirst()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        DatabaseProvider.getInstance().closeDatabase();
        return result;
    }

    @Override
    public int getLastId() {
        // Stays 0 when no value is read, which the interface documents as the empty-table result.
        int result = 0;
        SQLiteDatabase db = DatabaseProvider.getInstance().openDatabase();
        Cursor cursor = db.rawQuery("SELECT MAX(_id) FROM app_statistics", null);
        if (cursor.moveToFirst()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        DatabaseProvider.getInstance().closeDatabase();
        return result;
    }

    public void printAllTable() {
        // Matches all rows: the null expression and null arguments leave the query without a WHERE
        // clause.
        List<ApplicationStatistics> data = get(new ISqlSpecification<ApplicationStatistics>() {
            @Override
            public boolean specified(ApplicationStatistics statistics) {
                return true;
            }

            @Override
            public ISqlSelection getSqlSelection() {
                return new SqlSelection(null, null);
            }
        });

        StringBuilder builder = new StringBuilder();
        // The leading newline puts the tab-separated header on its own line in the log.
        builder.append("\n");
        // Заголовок таблицы
        builder.append("id\tanketaId\tcounter\tstatus\n");

        for(ApplicationStatistics stats : data) {
            builder.append(
                String.format(
                    "%s\t%s\t%s\t%s\n",
                    String.valueOf(stats.getId()),
                    String.valueOf(stats.getAnketaId()),
                    String.valueOf(stats.getCounter()),
                    String.valueOf(stats.getPhotoStatus())
                )
            );
        }

        LogHelper.i(TAG, builder.toString());
    }

    @Override
    public int update(ApplicationStatistics item) {
        // Works as an upsert: when no row exists for the anketaId, the item is inserted.
        int id = getId(item);
        if (id == UNKNOWN_ID) {
            add(item);
            // Reports 1 on the insert path even if add returned false.
            return 1;
        } else
            return updateRow(item, id);
    }

    @Override
    public int remove(ISpecification<ApplicationStatistics> specification) {
        int result = 0;
        // Other specification types are not cast; they are logged and 0 rows are reported.
        if (ISqlSpecification.class.isInstance(specification)) {

            ISqlSpecification<ApplicationStatistics> sqlSpec = (ISqlSpecification<ApplicationStatistics>) specification;
            String expression = sqlSpec.getSqlSelection().getSelectionExpression();
            String[] arguments = sqlSpec.getSqlSelection().getSelectionArguments();
            SQLiteDatabase db = DatabaseProvider.getInstance().openDatabase();
            result = db.delete("app_statistics", expression, arguments);
            DatabaseProvider.getInstance().closeDatabase();

        } else {
            LogHelper.w(TAG, "Such repository doesn't accept non-SQL specification. Use ISqlSpecification instead");
        }
        return result;
    }

    @Override
    public void closeDatabase() {
        DatabaseProvider.getInstance().closeDatabase();
    }
}
