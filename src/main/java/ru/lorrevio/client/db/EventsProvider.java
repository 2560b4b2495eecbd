/*
 * Names the "events" table and its schema: an auto-increment _id, a text type and an integer time.
 */
package ru.lorrevio.client.db;

/**
 * The "events" table of MambaContentProvider.
 */
public class EventsProvider extends TableContentProvider {
    public static final String TABLE = "events";

    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, time INTEGER)";

    @Override
    public String getTableName() {
        return TABLE;
    }
}
