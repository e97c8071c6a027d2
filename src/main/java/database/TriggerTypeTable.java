/*
 * Holds the trigger type table's name and column names, and creates, migrates and rebuilds the
 * table.
 */
package database;

import android.database.sqlite.SQLiteDatabase;

public class TriggerTypeTable {
    static final String TABLE_NAME = "trigger_type";
    static final String COLUMN_ID = "_id";
    static final String COLUMN_NAME = "name";
    static final String COLUMN_DESCRIPTION = "description";
    static final String COLUMN_TAG = "tag";

    public static void create(SQLiteDatabase db) {
        String command = "CREATE TABLE " + TABLE_NAME + " (" +
                COLUMN_ID + " TEXT PRIMARY KEY NOT NULL, " +
                COLUMN_NAME + " TEXT, " +
                COLUMN_DESCRIPTION + " TEXT, " +
                COLUMN_TAG + " INTEGER " +
                ")";
        db.execSQL(command);
    }

    static void downgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTable(db);
    }

    /**
     * Only an upgrade to version 4 keeps the rows; an upgrade to 3 or lower drops and recreates
     * the table empty.
     */
    static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion == 4) {
            // table exists in v4, do nothing
        } else {
            dropTable(db);
        }
    }

    private static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        create(db);
    }
}
