/*
 * Holds the log table's name and column names for the database helper. It creates the table,
 * migrates it between schema versions and rebuilds it when no migration path applies.
 */
package database;

import android.database.sqlite.SQLiteDatabase;

public class LogTable {
    static final String TABLE_NAME = "log_table";
    static final String COLUMN_ID = "_id";
    static final String COLUMN_DATE = "date";
    static final String COLUMN_ANSWERS = "answers";
    static final String COLUMN_NOTES = "notes";
    static final String COLUMN_SEVERITY = "severity";
    static final String COLUMN_TRIGGER = "trigger";
    static final String COLUMN_TEST_TYPE = "test_type";

    public static void create(SQLiteDatabase db) {
        // The id, date, answers and test_type columns are NOT NULL, so an entry missing any of
        // them cannot be inserted.
        String command = "CREATE TABLE " + TABLE_NAME + " (" +
                COLUMN_ID + " TEXT PRIMARY KEY NOT NULL, " +
                COLUMN_DATE + " TEXT NOT NULL, " +
                COLUMN_ANSWERS + " TEXT NOT NULL, " +
                COLUMN_TEST_TYPE + " INTEGER NOT NULL, " +
                COLUMN_NOTES + " TEXT, " +
                COLUMN_SEVERITY + " TEXT, " +
                COLUMN_TRIGGER + " TEXT " +
                ")";
        db.execSQL(command);
    }

    public static void downgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTable(db);
    }

    /**
     * Rows are kept for the version pairs 3→4, 2→4, 2→3 and 1→2. Both steps out of version 2 add
     * the severity column. Any other pair drops the table, so, for example, 1→4 loses every log
     * row.
     */
    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion == 4) {
            if (oldVersion == 3) {
                // already up to date
            } else if (oldVersion == 2) {
                String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_SEVERITY + " TEXT";
                db.execSQL(sql);
            } else {
                dropTable(db);
            }
        } else if (oldVersion == 2 && newVersion == 3) {
            String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_SEVERITY + " TEXT";
            db.execSQL(sql);
        } else if (oldVersion == 1 && newVersion == 2) {
            // nothing to change
        } else {
            dropTable(db);
        }
    }

    /**
     * Deletes every row by dropping the table, then recreates it empty with the current columns.
     */
    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        create(db);
    }
}
