/*
 * Holds the SQL schema of the app's local SQLite store as string constants, with one nested
 * interface per table giving its table name, column names and ready-made statements. Every
 * interface extends BaseColumns, so each table gets the _ID column, declared here as INTEGER
 * PRIMARY KEY AUTOINCREMENT. DatabaseHelper runs the CREATE and DROP strings. The insert strings
 * use numbered parameters ?1, ?2 and so on, which must be bound in the order the columns are
 * listed in that statement, not the order of the CREATE.
 */
package ru.lorrevio.client.v2.database;

import android.provider.BaseColumns;

public class DatabaseContract {

    /**
     * Padded with spaces so it can be appended straight after a column name in an ORDER BY, e.g.
     * COLUMN_NAME_DATE + SORT_DESC gives "date DESC ".
     */
    public static final String SORT_DESC =  " DESC ";

    /**
     * Has a run counter and a has-avatar flag per anketaId. The flag is an INTEGER because SQLite
     * has no boolean type.
     */
    public static interface ApplicationStatistics extends BaseColumns {
        public static final String TABLE_NAME = "app_statistics";
        public static final String COLUMN_NAME_ANKETA_ID = "anketaId";
        public static final String COLUMN_NAME_APP_RUN_COUNTER = "runCounter";
        public static final String COLUMN_NAME_HAS_AVATAR = "hasAvatar";

        /**
         * anketaId is not UNIQUE here, so the schema allows several rows for one anketaId.
         */
        public static final String SQL_CREATE_TABLE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                        _ID + " INTEGER " + " PRIMARY KEY " +
                        " AUTOINCREMENT ," +
                        COLUMN_NAME_ANKETA_ID + " INTEGER ," +
                        COLUMN_NAME_APP_RUN_COUNTER + " INTEGER ," +
                        COLUMN_NAME_HAS_AVATAR + " INTEGER " +
                        ")";

        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * Ends in "LIKE " with no operand, so the caller must append the value or a placeholder
         * before running it. LIKE without wildcards matches the whole text of the value.
         */
        public static final String SQL_GET_ID_BY_ANKETA_ID = "SELECT "
                + _ID + " FROM " + TABLE_NAME + " WHERE " + COLUMN_NAME_ANKETA_ID + " LIKE ";

        /**
         * Removes every row but keeps the table. With AUTOINCREMENT, new _IDs keep counting up
         * from the old maximum.
         */
        public static final String SQL_CLEAR_TABLE = "DELETE FROM " + TABLE_NAME;

        /**
         * Returns one row whose value is NULL when the table is empty, not zero rows.
         */
        public static final String SQL_GET_LAST_ID = "SELECT MAX(" + _ID + ") FROM " + TABLE_NAME;

        /**
         * OR REPLACE acts only on a uniqueness conflict. The only unique column here is _ID, which
         * this statement never sets, so each run appends a new row.
         */
        public static final String SQL_INSERT_STATEMENT = "INSERT OR REPLACE INTO " + TABLE_NAME +
                "(" + COLUMN_NAME_ANKETA_ID + "," +
                COLUMN_NAME_APP_RUN_COUNTER + "," +
                COLUMN_NAME_HAS_AVATAR + ")" +
                " VALUES(" +
                "?1, ?2, ?3)";
    }

    /**
     * Keeps at most one row per anketaId, holding a date and an event flag.
     */
    public static interface RegistrationStatistics extends BaseColumns {
        public static final String TABLE_NAME = "registration_statistics";
        public static final String COLUMN_NAME_ANKETA_ID = "anketaId";
        public static final String COLUMN_NAME_EVENT_FLAG = "eventFlag";
        public static final String COLUMN_NAME_DATE = "date";

        public static final String SQL_CREATE_TABLE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                        _ID + " INTEGER " + " PRIMARY KEY " +
                        " AUTOINCREMENT ," +
                        COLUMN_NAME_ANKETA_ID + " INTEGER " + " UNIQUE ," +
                        COLUMN_NAME_DATE + " INTEGER ," +
                        COLUMN_NAME_EVENT_FLAG + " INTEGER " +
                        ")";

        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

        public static final String SQL_GET_ID_BY_ANKETA_ID = "SELECT "
                + _ID + " FROM " + TABLE_NAME + " WHERE " + COLUMN_NAME_ANKETA_ID + " LIKE ";

        public static final String SQL_CLEAR_TABLE = "DELETE FROM " + TABLE_NAME;

        public static final String SQL_GET_LAST_ID = "SELECT MAX(" + _ID + ") FROM " + TABLE_NAME;

        /**
         * Bind order is ?1 anketaId, ?2 date, ?3 eventFlag, which differs from the column order in
         * the CREATE statement.
         */
        public static final String SQL_INSERT_STATEMENT = "INSERT OR REPLACE INTO " + TABLE_NAME +
                "(" + COLUMN_NAME_ANKETA_ID + "," +
                COLUMN_NAME_DATE + "," +
                COLUMN_NAME_EVENT_FLAG + ")" +
                " VALUES(" +
                "?1, ?2, ?3)";

    }

    /**
     * Holds per-anketaId dialog limits together with a text version value.
     */
    public static interface TrialPurchasesStatistics extends BaseColumns {
        public static final String TABLE_NAME = "buy_coins_probe_statistics";
        public static final String COLUMN_NAME_ANKETA_ID = "anketaId";
        public static final String COLUMN_NAME_VERSION = "version";
        public static final String COLUMN_NAME_ONE_COIN_DIALOG_LIMIT = "oneCoinDialogLimit";
        public static final String COLUMN_NAME_TWO_COINS_DIALOG_LIMIT = "twoCoinsDialogLimit";
        public static final String COLUMN_NAME_TRIAL_VIP_DIALOG_LIMIT = "trialVipDialogLimit";

        public static final String SQL_CREATE_TABLE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                        _ID + " INTEGER " + " PRIMARY KEY " +
                        " AUTOINCREMENT ," +
                        COLUMN_NAME_ANKETA_ID + " INTEGER ," +
                        COLUMN_NAME_VERSION + " TEXT ," +
                        COLUMN_NAME_ONE_COIN_DIALOG_LIMIT + " INTEGER " + " DEFAULT 4," +
                        COLUMN_NAME_TWO_COINS_DIALOG_LIMIT + " INTEGER " + " DEFAULT 2," +
                        COLUMN_NAME_TRIAL_VIP_DIALOG_LIMIT + " INTEGER " + " DEFAULT 2" +
                        ")";

        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

        public static final String SQL_GET_ID_BY_ANKETA_ID = "SELECT "
                + _ID + " FROM " + TABLE_NAME + " WHERE " + COLUMN_NAME_ANKETA_ID + " LIKE ";

        public static final String SQL_CLEAR_TABLE = "DELETE FROM " + TABLE_NAME;

        public static final String SQL_GET_LAST_ID = "SELECT MAX(" + _ID + ") FROM " + TABLE_NAME;

        /**
         * As with the application table, no column but _ID is unique, so this statement appends
         * rather than replaces rows for an existing anketaId.
         */
        public static final String SQL_INSERT_STATEMENT = "INSERT OR REPLACE INTO " + TABLE_NAME +
                "(" + COLUMN_NAME_ANKETA_ID + "," +
                COLUMN_NAME_VERSION + "," +
                COLUMN_NAME_ONE_COIN_DIALOG_LIMIT + "," +
                COLUMN_NAME_TWO_COINS_DIALOG_LIMIT + "," +
                COLUMN_NAME_TRIAL_VIP_DIALOG_LIMIT + ")" +
                " VALUES(" +
                "?1, ?2, ?3, ?4, ?5)";

    }

    /**
     * Holds a promo type and version text per anketaId, with no uniqueness on anketaId.
     */
    public static interface PromoStatistics extends BaseColumns {
        public static final String TABLE_NAME = "promo_statistics";
        public static final String COLUMN_NAME_ANKETA_ID = "anketaId";
        public static final String COLUMN_NAME_VERSION = "version";
        public static final String COLUMN_NAME_PROMO_TYPE = "promo_type";

        public static final String SQL_CREATE_TABLE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                        _ID + " INTEGER " + " PRIMARY KEY " +
                        " AUTOINCREMENT ," +
                        COLUMN_NAME_ANKETA_ID + " INTEGER ," +
                        COLUMN_NAME_PROMO_TYPE + " INTEGER ," +
                        COLUMN_NAME_VERSION + " TEXT " +
                        ")";

        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

        public static final String SQL_GET_ID_BY_ANKETA_ID = "SELECT "
                + _ID + " FROM " + TABLE_NAME + " WHERE " + COLUMN_NAME_ANKETA_ID + " LIKE ";

        public static final String SQL_CLEAR_TABLE = "DELETE FROM " + TABLE_NAME;

        public static final String SQL_GET_LAST_ID = "SELECT MAX(" + _ID + ") FROM " + TABLE_NAME;

        /**
         * Bind order is ?1 anketaId, ?2 promo_type, ?3 version, matching the CREATE order.
         */
        public static final String SQL_INSERT_STATEMENT = "INSERT OR REPLACE INTO " + TABLE_NAME +
                "(" + COLUMN_NAME_ANKETA_ID + "," +
                COLUMN_NAME_PROMO_TYPE + "," +
                COLUMN_NAME_VERSION + ")" +
                " VALUES(" +
                "?1, ?2, ?3)";
    }

    /**
     * Caches one row of user card data per anketaId. Boolean fields such as online and VIP are
     * stored as INTEGER.
     */
    public static interface SearchStatistics extends BaseColumns {
        public static final String TABLE_NAME = "search_statistics";
        public static final String COLUMN_NAME_ANKETA_ID = "anketaId";
        public static final String COLUMN_NAME_USER_NAME = "userName";
        public static final String COLUMN_NAME_USER_AGE = "userAge";
        public static final String COLUMN_NAME_USER_GENDER = "userGender";
        public static final String COLUMN_NAME_USER_AVATAR_URL = "useAvatarUrl";
        public static final String COLUMN_NAME_USER_PHOTOS_COUNT = "userPhotosCount";
        public static final String COLUMN_NAME_USER_IS_ONLINE = "userIsOnline";
        public static final String COLUMN_NAME_USER_IS_VIP = "userIsVip";

        public static final String SQL_CREATE_TABLE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                        _ID + " INTEGER " + " PRIMARY KEY " +
                        " AUTOINCREMENT ," +
                        COLUMN_NAME_ANKETA_ID + " INTEGER ," +
                        COLUMN_NAME_USER_NAME + " TEXT ," +
                        COLUMN_NAME_USER_AGE + " INTEGER ," +
                        COLUMN_NAME_USER_GENDER + " TEXT ," +
                        COLUMN_NAME_USER_AVATAR_URL + " TEXT ," +
                        COLUMN_NAME_USER_PHOTOS_COUNT + " INTEGER ," +
                        COLUMN_NAME_USER_IS_ONLINE + " INTEGER ," +
                        COLUMN_NAME_USER_IS_VIP + " INTEGER ," +
                        " UNIQUE (" + COLUMN_NAME_ANKETA_ID + ") ON CONFLICT IGNORE" +
                        ")";

        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

        public static final String SQL_GET_ID_BY_ANKETA_ID = "SELECT "
                + _ID + " FROM " + TABLE_NAME + " WHERE " + COLUMN_NAME_ANKETA_ID + " LIKE ";

        public static final String SQL_CLEAR_TABLE = "DELETE FROM " + TABLE_NAME;

        public static final String SQL_GET_LAST_ID = "SELECT MAX(" + _ID + ") FROM " + TABLE_NAME;

        /**
         * The statement's own OR REPLACE overrides the table's ON CONFLICT IGNORE, so a duplicate
         * anketaId sent through this statement replaces the stored row. Eight parameters are bound
         * in the listed column order.
         */
        public static final String SQL_INSERT_STATEMENT = "INSERT OR REPLACE INTO " + TABLE_NAME +
                "(" + COLUMN_NAME_ANKETA_ID + "," +
                COLUMN_NAME_USER_NAME + "," +
                COLUMN_NAME_USER_AGE + "," +
                COLUMN_NAME_USER_GENDER + "," +
                COLUMN_NAME_USER_AVATAR_URL + "," +
                COLUMN_NAME_USER_PHOTOS_COUNT + "," +
                COLUMN_NAME_USER_IS_ONLINE + "," +
                COLUMN_NAME_USER_IS_VIP + ")" +
                " VALUES(" +
                "?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8)";
    }

    /**
     * Stores interests keyed by interest_id, each with a title, a category, two selection flags
     * and a timestamp.
     */
    public static interface UserInterests extends BaseColumns {
        public static final String TABLE_NAME = "user_interests";
        public static final String COLUMN_NAME_INTEREST_ID = "interest_id";
        public static final String COLUMN_NAME_INTEREST_TITLE = "interest";
        public static final String COLUMN_NAME_CATEGORY_TITLE = "category";
        public static final String COLUMN_NAME_INTEREST_SELECTED_API = "is_selected_api";
        public static final String COLUMN_NAME_INTEREST_SELECTED_CURRENT = "is_selected_current";
        public static final String COLUMN_NAME_INTEREST_TIMESTAMP = "interest_timestamp";

        public static final String SQL_CREATE_TABLE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                        _ID + " INTEGER " + " PRIMARY KEY " +
                        " AUTOINCREMENT ," +
                        COLUMN_NAME_INTEREST_ID + " INTEGER " + " UNIQUE ," +
                        COLUMN_NAME_INTEREST_TITLE + " TEXT ," +
                        COLUMN_NAME_CATEGORY_TITLE + " TEXT ," +
                        COLUMN_NAME_INTEREST_SELECTED_API + " INTEGER ," +
                        COLUMN_NAME_INTEREST_SELECTED_CURRENT + " INTEGER ," +
                        COLUMN_NAME_INTEREST_TIMESTAMP + " INTEGER " +
                        ")";

        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * Takes a single positional ? argument, e.g. binding 1 counts the rows whose
         * is_selected_current holds 1.
         */
        public static final String SQL_SELECT_SELECTED_COUNT_STATEMENT = "SELECT COUNT(*) FROM " + TABLE_NAME +
                " WHERE " + COLUMN_NAME_INTEREST_SELECTED_CURRENT + " = " + "?";

        /**
         * Six parameters are bound in order: id, title, category, the API flag, the current flag,
         * then the timestamp.
         */
        public static final String SQL_INSERT_STATEMENT = "INSERT OR REPLACE INTO " + TABLE_NAME +
                "(" + COLUMN_NAME_INTEREST_ID + "," +
                COLUMN_NAME_INTEREST_TITLE + "," +
                COLUMN_NAME_CATEGORY_TITLE + "," +
                COLUMN_NAME_INTEREST_SELECTED_API + "," +
                COLUMN_NAME_INTEREST_SELECTED_CURRENT + "," +
                COLUMN_NAME_INTEREST_TIMESTAMP + ")" +
                " VALUES(" +
                "?1, ?2, ?3, ?4, ?5, ?6)";

    }

}
