/*
 * Names the "logins" table and its schema: an auto-increment _id, a text login and an integer
 * time.
 */
package ru.lorrevio.client.db;

/**
 * The "logins" table of MambaContentProvider.
 */
public class LoginsProvider extends TableContentProvider {
    public static final String TABLE = "logins";

    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, login TEXT, time INTEGER)";

    @Override
    public String getTableName() {
        return TABLE;
    }
}
