/*
 * Stores anxiety log entries, medicine entries, medicine types, trigger types and positivity
 * entries in five SQLite tables, and converts rows to and from the model objects. getInstance
 * hands out one shared helper. Its create, upgrade and downgrade callbacks pass the work to each
 * table class, and each of those decides its own migration. Every insert replaces any row with the
 * same id, so inserts also serve as updates. The per-day queries load the whole table and filter
 * by calendar day in Java with AppUtils.isSameDay.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;

import org.joda.time.DateTime;

import model.LogEntry;
import model.MedicineEntry;
import model.MedicineType;
import model.PositivityEntry;
import model.TriggerType;
import app.util.AppUtils;

public class AnxietyLogDatabase extends SQLiteOpenHelper {
    /**
     * The one shared helper, created lazily by getInstance; the synchronized method keeps two
     * threads from each building one.
     */
    private static AnxietyLogDatabase instance;

    private AnxietyLogDatabase(Context context) {
        // Opens the database file "anxietylog" at schema version 4; a file at another version is
        // routed through onUpgrade or onDowngrade into each table class.
        super(context, "anxietylog", null, 4);
    }

    public static synchronized AnxietyLogDatabase getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's context, because the static
            // instance outlives any single screen.
            instance = new AnxietyLogDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet, and creates all five tables
        // directly in their current layout.
        LogTable.create(db);
        MedicineEntryTable.create(db);
        MedicineTypeTable.create(db);
        TriggerTypeTable.create(db);
        PositivityTable.create(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table class rebuilds its table on downgrade, so going to a lower version empties
        // all five tables.
        LogTable.downgrade(db, oldVersion, newVersion);
        MedicineEntryTable.downgrade(db, oldVersion, newVersion);
        MedicineTypeTable.downgrade(db, oldVersion, newVersion);
        TriggerTypeTable.downgrade(db, oldVersion, newVersion);
        PositivityTable.downgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each table applies its own rules for the old/new version pair; some keep their rows, and
        // others drop and recreate the table empty.
        LogTable.upgrade(db, oldVersion, newVersion);
        MedicineEntryTable.upgrade(db, oldVersion, newVersion);
        MedicineTypeTable.upgrade(db, oldVersion, newVersion);
        TriggerTypeTable.upgrade(db, oldVersion, newVersion);
        PositivityTable.upgrade(db, oldVersion, newVersion);
    }

    public ArrayList<MedicineEntry> getMedicineEntries() {
        ArrayList<MedicineEntry> list = new ArrayList<>();
        // Newest first, by a descending sort on the date column.
        Cursor cursor = getReadableDatabase().query(MedicineEntryTable.TABLE_NAME, null, null, null, null, null, MedicineEntryTable.COLUMN_DATE + " DESC");
        while (cursor.moveToNext()) {
            list.add(new MedicineEntry(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * The date is milliseconds since the epoch, turned into a Joda DateTime for the day
     * comparison. All medicine entries are read and then filtered, so the cost grows with the
     * table size. Matches keep the newest-first order of getMedicineEntries.
     */
    public ArrayList<MedicineEntry> getMedicineEntriesForDay(long date) {
        ArrayList<MedicineEntry> list = new ArrayList<>();
        ArrayList<MedicineEntry> medicineEntries = getMedicineEntries();
        DateTime requestedDate = new DateTime(new Date(date));
        for (MedicineEntry entry : medicineEntries) {
            if (AppUtils.isSameDay(requestedDate, new DateTime(entry.getDate()))) {
                list.add(entry);
            }
        }
        return list;
    }

    /**
     * Returns null when no row has this id; the cursor is closed on both paths.
     */
    public MedicineEntry getMedicineEntry(String id) {
        Cursor cursor = getReadableDatabase().query(MedicineEntryTable.TABLE_NAME, null, MedicineEntryTable.COLUMN_ID + " = ?", new String[]{String.valueOf(id)}, null, null, null);
        MedicineEntry entry = null;
        if (cursor.moveToNext()) {
            entry = new MedicineEntry(cursor);
        }
        cursor.close();
        return entry;
    }

    public MedicineType getMedicineType(String id) {
        Cursor cursor = getReadableDatabase().query(MedicineTypeTable.TABLE_NAME, null, MedicineTypeTable.COLUMN_ID + " = ?", new String[]{String.valueOf(id)}, null, null, null);
        MedicineType type = null;
        if (cursor.moveToNext()) {
            type = new MedicineType(cursor);
        }
        cursor.close();
        return type;
    }

    /**
     * The _id column is the primary key, so CONFLICT_REPLACE deletes any existing row with this id
     * and inserts the new values; saving an edited entry under its old id overwrites it.
     */
    public void insertLogEntry(LogEntry logEntry) {
        ContentValues cv = new ContentValues();
        cv.put(LogTable.COLUMN_ID, logEntry.getId());
        cv.put(LogTable.COLUMN_DATE, logEntry.getDate());
        cv.put(LogTable.COLUMN_ANSWERS, logEntry.getAnswers());
        cv.put(LogTable.COLUMN_NOTES, logEntry.getNotes());
        cv.put(LogTable.COLUMN_SEVERITY, logEntry.getSeverity());
        cv.put(LogTable.COLUMN_TRIGGER, logEntry.getTrigger());
        cv.put(LogTable.COLUMN_TEST_TYPE, logEntry.getTestType());
        getWritableDatabase().insertWithOnConflict(LogTable.TABLE_NAME, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void insertMedicineEntry(MedicineEntry medicineEntry) {
        ContentValues cv = new ContentValues();
        cv.put(MedicineEntryTable.COLUMN_ID, medicineEntry.getId());
        cv.put(MedicineEntryTable.COLUMN_DATE, medicineEntry.getDate());
        cv.put(MedicineEntryTable.COLUMN_MEDICATION_ID, medicineEntry.getMedicationId());
        cv.put(MedicineEntryTable.COLUMN_DOSAGE, medicineEntry.getDosage());
        cv.put(MedicineEntryTable.COLUMN_NOTES, medicineEntry.getNotes());
        getWritableDatabase().insertWithOnConflict(MedicineEntryTable.TABLE_NAME, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void insertMedicineType(MedicineType type) {
        ContentValues cv = new ContentValues();
        cv.put(MedicineTypeTable.COLUMN_ID, type.getId());
        cv.put(MedicineTypeTable.COLUMN_NAME, type.getName());
        cv.put(MedicineTypeTable.COLUMN_DESCRIPTION, type.getDescription());
        cv.put(MedicineTypeTable.COLUMN_TAG, type.getTag());
        getWritableDatabase().insertWithOnConflict(MedicineTypeTable.TABLE_NAME, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * No ORDER BY is given, so SQLite returns the trigger types in no guaranteed order.
     */
    public ArrayList<TriggerType> getTriggerTypes() {
        ArrayList<TriggerType> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TriggerTypeTable.TABLE_NAME, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            list.add(new TriggerType(cursor));
        }
        cursor.close();
        return list;
    }

    public TriggerType getTriggerType(String id) {
        Cursor cursor = getReadableDatabase().query(TriggerTypeTable.TABLE_NAME, null, TriggerTypeTable.COLUMN_ID + " = ?", new String[]{String.valueOf(id)}, null, null, null);
        TriggerType type = null;
        if (cursor.moveToNext()) {
            type = new TriggerType(cursor);
        }
        cursor.close();
        return type;
    }

    public void insertTriggerType(TriggerType triggerType) {
        ContentValues cv = new ContentValues();
        cv.put(TriggerTypeTable.COLUMN_ID, triggerType.getId());
        cv.put(TriggerTypeTable.COLUMN_NAME, triggerType.getName());
        cv.put(TriggerTypeTable.COLUMN_DESCRIPTION, triggerType.getDescription());
        cv.put(TriggerTypeTable.COLUMN_TAG, triggerType.getTag());
        getWritableDatabase().insertWithOnConflict(TriggerTypeTable.TABLE_NAME, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Deletes by id only; if no row matches, nothing changes and no error is raised.
     */
    public void deleteLogEntry(LogEntry logEntry) {
        getWritableDatabase().delete(LogTable.TABLE_NAME, LogTable.COLUMN_ID + " = ?", new String[]{String.valueOf(logEntry.getId())});
    }

    public void deleteMedicineEntry(MedicineEntry medicineEntry) {
        getWritableDatabase().delete(MedicineEntryTable.TABLE_NAME, MedicineEntryTable.COLUMN_ID + " = ?",
                new String[]{String.valueOf(medicineEntry.getId())});
    }

    /**
     * Prompt/text pairs 1 to 3 go into the numbered columns, so getPrompt(n) and getText(n) must
     * accept n from 1 to 3.
     */
    public void insertPositivityEntry(PositivityEntry positivityEntry) {
        ContentValues cv = new ContentValues();
        cv.put(PositivityTable.COLUMN_ID, positivityEntry.getId());
        cv.put(PositivityTable.COLUMN_DATE, positivityEntry.getDate());
        cv.put(PositivityTable.COLUMN_PROMPT_1, positivityEntry.getPrompt(1));
        cv.put(PositivityTable.COLUMN_TEXT_1, positivityEntry.getText(1));
        cv.put(PositivityTable.COLUMN_PROMPT_2, positivityEntry.getPrompt(2));
        cv.put(PositivityTable.COLUMN_TEXT_2, positivityEntry.getText(2));
        cv.put(PositivityTable.COLUMN_PROMPT_3, positivityEntry.getPrompt(3));
        cv.put(PositivityTable.COLUMN_TEXT_3, positivityEntry.getText(3));
        cv.put(PositivityTable.COLUMN_NOTES, positivityEntry.getNotes());
        getWritableDatabase().insertWithOnConflict(PositivityTable.TABLE_NAME, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Takes a bare id instead of an entry object, unlike the other delete methods.
     */
    public void deletePositivityEntry(String id) {
        getWritableDatabase().delete(PositivityTable.TABLE_NAME, PositivityTable.COLUMN_ID + " = ?",
                new String[]{String.valueOf(id)});
    }

    public PositivityEntry getPositivityEntry(String id) {
        Cursor cursor = getReadableDatabase().query(PositivityTable.TABLE_NAME, null, PositivityTable.COLUMN_ID + " = ?", new String[]{String.valueOf(id)}, null, null, null);
        PositivityEntry entry = null;
        if (cursor.moveToNext()) {
            entry = new PositivityEntry(cursor);
        }
        cursor.close();
        return entry;
    }

    public ArrayList<PositivityEntry> getPositivityEntries() {
        ArrayList<PositivityEntry> list = new ArrayList<>();
        // Sorted by date ascending, oldest first, which is the reverse of the medicine entry
        // order.
        Cursor cursor = getReadableDatabase().query(PositivityTable.TABLE_NAME, null, null, null, null, null, PositivityTable.COLUMN_DATE);
        while (cursor.moveToNext()) {
            list.add(new PositivityEntry(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * Same whole-table scan and same-day filter as the medicine version; results keep the
     * oldest-first order of getPositivityEntries.
     */
    public ArrayList<PositivityEntry> getPositivityEntriesForDay(long date) {
        ArrayList<PositivityEntry> list = new ArrayList<>();
        ArrayList<PositivityEntry> positivityEntries = getPositivityEntries();
        DateTime requestedDate = new DateTime(new Date(date));
        for (PositivityEntry entry : positivityEntries) {
            if (AppUtils.isSameDay(requestedDate, new DateTime(entry.getDate()))) {
                list.add(entry);
            }
        }
        return list;
    }

    public ArrayList<LogEntry> getLogEntries() {
        ArrayList<LogEntry> list = new ArrayList<>();
        // No ORDER BY is given, so the day lists built from this call have no guaranteed order.
        Cursor cursor = getReadableDatabase().query(LogTable.TABLE_NAME, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            list.add(new LogEntry(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * For a single date, this method and getFlaggedLogEntriesForDay split that day's entries by
     * isFlagged with no overlap. Each call reads the whole log table again.
     */
    public ArrayList<LogEntry> getUnflaggedLogEntriesForDay(long date) {
        ArrayList<LogEntry> list = new ArrayList<>();
        ArrayList<LogEntry> logEntries = getLogEntries();
        DateTime headerDateTime = new DateTime(new Date(date));
        for (LogEntry item : logEntries) {
            if (AppUtils.isSameDay(headerDateTime, new DateTime(item.getDate())) && !item.isFlagged()) {
                list.add(item);
            }
        }
        return list;
    }

    public ArrayList<LogEntry> getFlaggedLogEntriesForDay(long date) {
        ArrayList<LogEntry> list = new ArrayList<>();
        ArrayList<LogEntry> logEntries = getLogEntries();
        DateTime headerDateTime = new DateTime(new Date(date));
        for (LogEntry logEntry : logEntries) {
            if (AppUtils.isSameDay(headerDateTime, new DateTime(new Date(logEntry.getDate()))) &&
                    logEntry.isFlagged()) {
                list.add(logEntry);
            }
        }
        return list;
    }

    /**
     * Sorted by name; rows whose name is null or empty are read but skipped, so unnamed medicine
     * types never reach callers.
     */
    public ArrayList<MedicineType> getNamedMedicineTypes() {
        ArrayList<MedicineType> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(MedicineTypeTable.TABLE_NAME, null, null, null, null, null, MedicineTypeTable.COLUMN_NAME);
        while (cursor.moveToNext()) {
            MedicineType type = new MedicineType(cursor);
            if (type.getName() != null && !type.getName().isEmpty())
                list.add(type);
        }
        cursor.close();
        return list;
    }
}
