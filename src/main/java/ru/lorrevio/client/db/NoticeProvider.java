/*
 * Names the "notice" table and its schema: _id, noticeId, text and an integer shown flag.
 */
package ru.lorrevio.client.db;

/**
 * The "notice" table of MambaContentProvider.
 */
public class NoticeProvider extends TableContentProvider {
    public static final String TABLE = "notice";

    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, noticeId TEXT, text TEXT, shown INTEGER)";

    @Override
    public String getTableName() {
        return TABLE;
    }
}
