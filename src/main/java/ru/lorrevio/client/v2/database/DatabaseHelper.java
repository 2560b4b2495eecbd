/*
 * Opens the app's SQLite file through SQLiteOpenHelper and builds its schema from the
 * DatabaseContract strings. onCreate makes all six tables when the file is first created. Any
 * change of DATABASE_VERSION, up or down, drops all six tables and recreates them, so stored rows
 * do not survive a version change.
 */
package ru.lorrevio.client.v2.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "MambaDatabase.db";
    /**
     * Raising or lowering this makes SQLiteOpenHelper call onUpgrade or onDowngrade on the next
     * open, which here clears every table.
     */
    public static final int DATABASE_VERSION = 9;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DatabaseContract.ApplicationStatistics.SQL_CREATE_TABLE);
        db.execSQL(DatabaseContract.RegistrationStatistics.SQL_CREATE_TABLE);
        db.execSQL(DatabaseContract.TrialPurchasesStatistics.SQL_CREATE_TABLE);
        db.execSQL(DatabaseContract.PromoStatistics.SQL_CREATE_TABLE);
        db.execSQL(DatabaseContract.SearchStatistics.SQL_CREATE_TABLE);
        db.execSQL(DatabaseContract.UserInterests.SQL_CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop order does not matter, since no table references another.
        db.execSQL(DatabaseContract.ApplicationStatistics.SQL_DROP_TABLE);
        db.execSQL(DatabaseContract.RegistrationStatistics.SQL_DROP_TABLE);
        db.execSQL(DatabaseContract.TrialPurchasesStatistics.SQL_DROP_TABLE);
        db.execSQL(DatabaseContract.PromoStatistics.SQL_DROP_TABLE);
        db.execSQL(DatabaseContract.UserInterests.SQL_DROP_TABLE);
        db.execSQL(DatabaseContract.SearchStatistics.SQL_DROP_TABLE);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper's default onDowngrade throws. Routing it to onUpgrade turns a downgrade
        // into the same drop-and-recreate.
        onUpgrade(db, oldVersion, newVersion);
    }
}
