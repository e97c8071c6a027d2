/*
 * Holds one medicine type, created with a random id or read from a database row by column name;
 * name, description and tag start null.
 */
package model;

import android.database.Cursor;

import java.util.UUID;

/**
 * A medicine the user can log. Only the id is required.
 */
public class MedicineType {
    private String id;
    private String name;
    private String description;
    /**
     * Boxed Integer so that no tag can be told apart from a tag of 0.
     */
    private Integer tag;

    public MedicineType() {
        this.id = UUID.randomUUID().toString();
    }

    public MedicineType(Cursor c) {
        this.id = c.getString(c.getColumnIndexOrThrow("_id"));
        this.name = c.getString(c.getColumnIndexOrThrow("name"));
        this.description = c.getString(c.getColumnIndexOrThrow("description"));
        int tagIndex = c.getColumnIndexOrThrow("tag");
        // Null is checked first so a missing tag stays null instead of becoming 0.
        this.tag = c.isNull(tagIndex) ? null : c.getInt(tagIndex);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public Integer getTag() {
        return tag;
    }
}
