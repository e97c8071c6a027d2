/*
 * Holds one journal entry with three prompt and answer pairs addressed by slots 1 to 3, which map
 * to array indexes 0 to 2. A new entry has a random id, the current time, null prompts and empty
 * answers. The Cursor constructor fills the same arrays from columns prompt1 to prompt3 and text1
 * to text3.
 */
package model;

import android.database.Cursor;

import java.util.List;
import java.util.UUID;

/**
 * A positivity journal entry: three prompts, each with the user's answer (slots 1 to 3), and
 * notes.
 */
public class PositivityEntry {
    private String id;
    private long timestamp;
    private final String[] prompts = new String[3];
    /**
     * Answers start as empty strings, so hasAnswers finds nothing in a new entry and getAnswer
     * does not return null for it.
     */
    private final String[] answers = {"", "", ""};
    private String notes;

    public PositivityEntry() {
        this.id = UUID.randomUUID().toString();
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Reads the columns by name. Prompts, texts and notes may be null; a null text reads as "".
     */
    public PositivityEntry(Cursor c) {
        this.id = c.getString(c.getColumnIndexOrThrow("_id"));
        this.timestamp = c.getLong(c.getColumnIndexOrThrow("date"));
        for (int slot = 1; slot <= 3; slot++) {
            // Column names are built from the slot, so slot 2 reads prompt2 and text2.
            prompts[slot - 1] = c.getString(c.getColumnIndexOrThrow("prompt" + slot));
            String text = c.getString(c.getColumnIndexOrThrow("text" + slot));
            answers[slot - 1] = text == null ? "" : text;
        }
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

    public void setDate(long millis) {
        this.timestamp = millis;
    }

    // Prompt of a slot.

    public String getPrompt(int slot) {
        // Slots outside 1 to 3, such as 0, throw ArrayIndexOutOfBoundsException.
        return prompts[slot - 1];
    }

    public void setPromptChoice(int slot, String prompt) {
        prompts[slot - 1] = prompt;
    }

    public void setPositivityType(int slot, String prompt) {
        prompts[slot - 1] = prompt;
    }

    /** Position of the slot's prompt in prompts, or -1 when it is not there (or not set). */
    public int getPromptChoiceIndex(int slot, List<String> prompts) {
        // List.indexOf compares with equals, so a prompt matches only when its text is exactly the
        // same.
        return prompts.indexOf(this.prompts[slot - 1]);
    }

    // Answer of a slot, never null.

    public String getAnswer(int slot) {
        return answers[slot - 1];
    }

    public String getText(int slot) {
        return answers[slot - 1];
    }

    public void setAnswer(int slot, String answer) {
        // Stores the value as given; hasAnswers skips null and empty answers alike.
        answers[slot - 1] = answer;
    }

    public void setPositivityNote(int slot, String answer) {
        answers[slot - 1] = answer;
    }

    /** True when at least one slot has a non-empty answer. */
    public boolean hasAnswers() {
        for (String answer : answers) {
            // Example: answers "", "Sun", "" give true; three empty answers give false.
            if (answer != null && !answer.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    // Notes.

    public String getNotes() {
        return notes;
    }

    public String getNote() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setNote(String notes) {
        this.notes = notes;
    }
}
