package ru.lorrevio.client.v2.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseHelperTest {

    @Test
    public void createsEveryTable() {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (String table : new String[]{DatabaseContract.ApplicationStatistics.TABLE_NAME,
                DatabaseContract.RegistrationStatistics.TABLE_NAME, DatabaseContract.TrialPurchasesStatistics.TABLE_NAME,
                DatabaseContract.PromoStatistics.TABLE_NAME, DatabaseContract.SearchStatistics.TABLE_NAME,
                DatabaseContract.UserInterests.TABLE_NAME}) {
            try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table})) {
                assertEquals(table, 1, c.getCount());
            }
        }
    }
}
