/*
 * Holds the positivity table's name and column names, and creates the table. It rebuilds the table
 * on every version change.
 */
package database;

import android.database.sqlite.SQLiteDatabase;

public class PositivityTable {
    static final String TABLE_NAME = "positivity_table";
    static final String COLUMN_ID = "_id";
    static final String COLUMN_DATE = "date";
    static final String COLUMN_PROMPT_1 = "prompt1";
    static final String COLUMN_TEXT_1 = "text1";
    static final String COLUMN_PROMPT_2 = "prompt2";
    static final String COLUMN_TEXT_2 = "text2";
    static final String COLUMN_PROMPT_3 = "prompt3";
    static final String COLUMN_TEXT_3 = "text3";
    static final String COLUMN_NOTES = "notes";

    public static void create(SQLiteDatabase db) {
        // The three numbered prompt/text column pairs match the indexes 1 to 3 that the helper
        // passes to getPrompt and getText.
        String command = "CREATE TABLE " + TABLE_NAME + " (" +
                COLUMN_ID + " TEXT PRIMARY KEY NOT NULL, " +
                COLUMN_DATE + " TEXT NOT NULL, " +
                COLUMN_PROMPT_1 + " TEXT , " +
                COLUMN_TEXT_1 + " TEXT, " +
                COLUMN_PROMPT_2 + " TEXT, " +
                COLUMN_TEXT_2 + " TEXT, " +
                COLUMN_PROMPT_3 + " TEXT, " +
                COLUMN_TEXT_3 + " TEXT, " +
                COLUMN_NOTES + " TEXT " +
                ")";
        db.execSQL(command);
    }

    public static void downgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTable(db);
    }

    /**
     * Unlike the other tables, this one ignores the versions and rebuilds on any upgrade, so every
     * schema change, up or down, deletes all positivity entries.
     */
    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTable(db);
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        create(db);
    }
}
