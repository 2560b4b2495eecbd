/*
 * Stores user interests in the user_interests table, where interest_id identifies an interest.
 * Each interest carries two selection flags and a timestamp. get and countSelected read the flags
 * back as booleans and counts, addAll bulk-writes full rows, and update rewrites only the flags
 * and timestamp of an existing row. Every method shown opens the database through DatabaseProvider
 * and releases it before returning. get casts its specification to ISqlSpecification, while remove
 * checks the type first.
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
import ru.lorrevio.client.v2.database.model.UserInterest;
import ru.lorrevio.client.v2.database.repository.specification.ISpecification;
import ru.lorrevio.client.v2.database.repository.specification.ISqlSpecification;

public final class InterestsRepository extends BaseRepository<UserInterest> {

    public static final String TAG = InterestsRepository.class.getSimpleName();

    @Override
    public List<UserInterest> get(ISpecification<UserInterest> specification) {
        SQLiteDatabase db = DatabaseProvider.getInstance().openDatabase();

        // _id is requested but never read; the model's id comes from interest_id.
        final String[] provideColumns = new String[] {
            "_id",
            "interest_id",
            "interest",
            "category",
            "is_selected_api",
            "is_selected_current",
            "interest_timestamp"
        };

        // A specification that is not an ISqlSpecification fails here with a ClassCastException.
        ISqlSpecification<UserInterest> sqlSpec =
                (ISqlSpecification<UserInterest>) specification;

        Cursor result = db.query(
                "user_interests",
                provideColumns,
                sqlSpec.getSqlSelection().getSelectionExpression(),
                sqlSpec.getSqlSelection().getSelectionArguments(),
                null,
                null,
                null);

        List<UserInterest> list = new ArrayList<UserInterest>();
        if(result.moveToFirst()) {
            int id = result.getColumnIndex("interest_id");
            int title = result.getColumnIndex("interest");
            int category = result.getColumnIndex("category");
            int selectedApi = result.getColumnIndex("is_selected_api");
            int selectedCurrent = result.getColumnIndex("is_selected_current");
            int timeStamp = result.getColumnIndex("interest_timestamp");
            do {
                // Stored integer flags become booleans by testing for a value above 0, so 1 is
                // true and 0 is false.
                UserInterest interest = new UserInterest(
                    result.getInt(id), // id интереса
                    result.getString(title),
                    result.getString(category),
                    result.getInt(selectedApi) > 0,
                    result.getInt(selectedCurrent) > 0,
                    result.getLong(timeStamp)
                );
                list.add(interest);
            } while(result.moveToNext());
        }
        DatabaseProvider.getInstance().closeDatabase();
        if(!result.isClosed()) {
            result.close();
        }
        return list;
    }

    @Override
    public boolean addAll(Collection<UserInterest> items) {
        SQLiteDatabase db = DatabaseProvider.getInstance().openDatabase();

        db.beginTransaction();

        // Starts as null so the finally block can tell whether compileStatement succeeded before
        // closing the statement.
        SQLiteStatement insertStatement = null;
        try {
            insertStatement = db.compileStatement("INSERT OR REPLACE INTO user_interests"
                            + "(interest_id,interest,category,is_selected_api,is_selected_current,interest_timestamp) "
                            + "VALUES(?1, ?2, ?3, ?4, ?5, ?6)"
            );

            // Writes each interest with INSERT OR REPLACE inside one transaction; if one row
            // throws, nothing is committed.
            for(UserInterest item : items) {
                // Clears the previous item's bindings first, so nothing carries over from one row
                // to the next.
                insertStatement.clearBindings();
                insertStatement.bindLong(1, item.getId());
                insertStatement.bindString(2, item.getInterestTitle());
                insertStatement.bindString(3, item.getCategoryTitle());
                // The booleans are written as 1 and 0, the same encoding get reads back and
                // countSelected counts.
                insertStatement.bindLong(4, item.isApiIsSelectedValue() ? 1 : 0);
                insertStatement.bindLong(5, item.isCurrentIsSelectedValue() ? 1 : 0);
                insertStatement.bindLong(6, item.getTimeStamp());

                insertStatement.execute();
            }

            // Reached only when every row has executed; otherwise endTransaction rolls the batch
            // back.
            db.setTransactionSuccessful();
        } finally {
            if (insertStatement != null) {
                insertStatement.close();
            }
            db.endTransaction();
            DatabaseProvider.getInstance().closeDatabase();
        }
        // Returns true whenever no exception escapes.
        return true;
    }

    @Override
    public int update(UserInterest item) {
        SQLiteDatabase db = DatabaseProvider.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        // Only the two flags and the timestamp change; the title and category of the stored row
        // keep their values.
        values.put("is_selected_current", item.isCurrentIsSelectedValue());
        values.put("is_selected_api", item.isApiIsSelectedValue());
        values.put("interest_timestamp", item.getTimeStamp());
        // Matches on interest_id, so an interest with no stored row updates nothing and 0 is
        // returned.
        int result = db.update("user_interests", values,
                "interest_id = ?",
                new String[] { String.valueOf(item.getId()) });
        DatabaseProvider.getInstance().closeDatabase();
        return result;
    }

    @Override
    public int remove(ISpecification<UserInterest> specification) {
        int result = 0;
        // Non-SQL specifications are rejected with a warning, and 0 is returned.
        if (ISqlSpecification.class.isInstance(specification)) {
            ISqlSpecification<UserInterest> sqlSpec = (ISqlSpecification<UserInterest>) specification;
            String expression = sqlSpec.getSqlSelection().getSelectionExpression();
            String[] arguments = sqlSpec.getSqlSelection().getSelectionArguments();
            SQLiteDatabase db = DatabaseProvider.getInstance().openDatabase();
            result = db.delete("user_interests", expression, arguments);

            DatabaseProvider.getInstance().closeDatabase();
        } else {
            LogHelper.w(TAG, "Such repository doesn't accept non-SQL specification. Use ISqlSpecification instead");
        }
        return result;
    }

    /**
     * Возвращает количество выбранных интересов
     *
     * @return количество интересов, выбранных на данный момент
     */
    public int countSelected() {
        SQLiteDatabase db = DatabaseProvider.getInstance().openDatabase();
        // The flag is matched as the text "1", the value addAll stores for a currently selected
        // interest.
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM user_interests WHERE is_selected_current = ?",
                new String[] { "1" });
        // COUNT(*) always produces exactly one row, so the first row exists even when nothing is
        // selected, and the count is then 0.
        c.moveToFirst();
        int result = c.getInt(0);
        c.close();
        DatabaseProvider.getInstance().closeDatabase();
        return result;
    }
}
