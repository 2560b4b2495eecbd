package ru.lorrevio.client.v2.database;

import android.database.sqlite.SQLiteDatabase;

import ru.lorrevio.client.MambaApplication;

/**
 * One DatabaseHelper for the whole application. openDatabase and closeDatabase are called in
 * pairs; the database is opened on the first open and closed when the last user closes it.
 */
public class DatabaseProvider {

    public static DatabaseProvider instance;

    public final DatabaseHelper databaseHelper;
    public SQLiteDatabase database;
    public int openCounter;

    public DatabaseProvider(DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    public static synchronized DatabaseProvider getInstance() {
        if (instance == null) {
            instance = new DatabaseProvider(new DatabaseHelper(MambaApplication.getContext()));
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        openCounter++;
        if (openCounter == 1) {
            database = databaseHelper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (openCounter == 0) {
            return;
        }
        openCounter--;
        if (openCounter == 0) {
            database.close();
        }
    }
}
