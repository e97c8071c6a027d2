/*
 * Holds one trigger, built either from three strings or from the current row of a cursor; after
 * construction its fields are only read through the getters.
 */
package model;

import android.database.Cursor;

/**
 * A named trigger that attack entries can list. Entries store the name, not the id.
 */
public class TriggerType {
    private String id;
    private String name;
    private String description;
    /**
     * Null when built from the three-string constructor, or when the row's tag column is null.
     */
    private Integer tag;

    public TriggerType(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    /**
     * Reads the row the cursor is positioned on; a missing column makes getColumnIndexOrThrow
     * throw instead of reading a wrong index.
     */
    public TriggerType(Cursor c) {
        this.id = c.getString(c.getColumnIndexOrThrow("_id"));
        this.name = c.getString(c.getColumnIndexOrThrow("name"));
        this.description = c.getString(c.getColumnIndexOrThrow("description"));
        int tagIndex = c.getColumnIndexOrThrow("tag");
        // Checks isNull first so a null column stays null rather than taking whatever getInt
        // returns for it.
        this.tag = c.isNull(tagIndex) ? null : c.getInt(tagIndex);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Integer getTag() {
        return tag;
    }
}
