/*
 * Holds one medicine dose, built new with a random id and the current time or read from a database
 * row by column name. The medicine field holds either a MedicineType id or a free name; getName
 * resolves it by looking the id up in AnxietyLogDatabase and falling back to the raw text.
 */
package model;

import android.content.Context;
import android.database.Cursor;

import java.util.UUID;

import database.AnxietyLogDatabase;

/**
 * One dose of a medicine taken. The medicine is kept as the id of a MedicineType; a plain name
 * put there with setName is shown as it is.
 */
public class MedicineEntry {
    private String id;
    private long timestamp;
    /**
     * May hold a MedicineType id or a plain name, and nothing in this class tells them apart.
     */
    private String medicationId;
    private String dosage;
    private String notes;

    public MedicineEntry() {
        this.id = UUID.randomUUID().toString();
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Reads the columns by name. Medication id, dosage and notes may be null.
     */
    public MedicineEntry(Cursor c) {
        this.id = c.getString(c.getColumnIndexOrThrow("_id"));
        this.timestamp = c.getLong(c.getColumnIndexOrThrow("date"));
        this.medicationId = c.getString(c.getColumnIndexOrThrow("medication_id"));
        this.dosage = c.getString(c.getColumnIndexOrThrow("dosage"));
        this.notes = c.getString(c.getColumnIndexOrThrow("notes"));
    }

    public String getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getDate() {
        return timestamp;
    }

    public void setTimestamp(long millis) {
        this.timestamp = millis;
    }

    public String getMedicationId() {
        return medicationId;
    }

    /** Names the medicine taken; the name is stored where a medicine type id would be. */
    public void setName(String name) {
        this.medicationId = name;
    }

    /**
     * The name of the stored medicine type with this entry's medication id, or the medication
     * text itself when no such type exists.
     */
    public String getName(Context context) {
        // No medicine set gives an empty string rather than null.
        if (medicationId == null) {
            return "";
        }
        // A database lookup on every call, run on the calling thread.
        MedicineType type = AnxietyLogDatabase.getInstance(context).getMedicineType(medicationId);
        if (type != null && type.getName() != null) {
            return type.getName();
        }
        // Example: after setName("Ibuprofen") with no type of that id, the name itself is
        // returned; a type whose name is null also falls through to the id.
        return medicationId;
    }

    public String getDosage() {
        return dosage;
    }

    public String getDose() {
        return dosage;
    }

    public void setDose(String dose) {
        this.dosage = dose;
    }

    public String getNotes() {
        return notes;
    }

    public String getNote() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
