/*
 * Holds the medicine entry table's name and column names, and creates, migrates and rebuilds the
 * table.
 */
package database;

import android.database.sqlite.SQLiteDatabase;

public class MedicineEntryTable {
    static final String TABLE_NAME = "medicine_entry";
    static final String COLUMN_ID = "_id";
    static final String COLUMN_DATE = "date";
    static final String COLUMN_MEDICATION_ID = "medication_id";
    static final String COLUMN_DOSAGE = "dosage";
    static final String COLUMN_NOTES = "notes";

    public static void create(SQLiteDatabase db) {
        // Only the id and date are required; medication id, dosage and notes may be null.
        String command = "CREATE TABLE " + TABLE_NAME + " (" +
                COLUMN_ID + " TEXT PRIMARY KEY NOT NULL, " +
                COLUMN_DATE + " TEXT NOT NULL, " +
                COLUMN_MEDICATION_ID + " TEXT, " +
                COLUMN_DOSAGE + " TEXT, " +
                COLUMN_NOTES + " TEXT " +
                ")";
        db.execSQL(command);
    }

    static void downgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTable(db);
    }

    /**
     * Any upgrade whose target is 3 or 4 leaves the table and its rows untouched. This relies on
     * the table already existing with these columns. Other targets rebuild it empty.
     */
    static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion == 3) {
            // table exists in v3, do nothing
        } else if (newVersion == 4) {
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
