/*
 * Opens the app's SQLite database and creates the four tables whose schemas the table providers
 * define. Raising DATABASE_VERSION makes onUpgrade drop all four tables with their rows and
 * recreate them empty.
 */
package ru.lorrevio.client.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of MambaContentProvider: one table for each table provider it routes to.
 */
public class DbHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "mamba.db";
    /**
     * Raising this value runs onUpgrade on existing installs, which discards every stored row.
     */
    public static final int DATABASE_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SerpProvider.CREATE_TABLE);
        db.execSQL(NoticeProvider.CREATE_TABLE);
        db.execSQL(LoginsProvider.CREATE_TABLE);
        db.execSQL(EventsProvider.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS lets the drop succeed even when a table is missing.
        db.execSQL("DROP TABLE IF EXISTS " + SerpProvider.TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + NoticeProvider.TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + LoginsProvider.TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + EventsProvider.TABLE);
        onCreate(db);
    }
}
