/*
 * Holds one entry in memory and converts it to and from its database row. The Cursor constructor
 * parses the comma-separated answers and the JSON trigger list, and getAnswers and getTrigger
 * write them back in the same formats. Derived values chain from the answers array: getSymptoms
 * clamps unanswered slots to 0, getAnxietyLevel sums them and getType maps the sum to a band.
 * Being Serializable, a whole entry can be passed between screens as an intent extra.
 */
package model;

import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import app.util.AppConstants;
import app.util.AppUtils;

/**
 * One logged entry. Type 0 is a daily check-in whose seven slider answers (0 to 3 each, -1 while
 * unanswered) add up to its anxiety level. Type 1 is an anxiety attack whose thirteen symptom
 * answers are 1 when checked and 0 otherwise, with an intensity and the triggers named for it.
 * Several callers read the same value under different names; each value is stored once.
 */
public class LogEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Answer value of a check-in question nobody has answered yet. */
    private static final int UNANSWERED = -1;
    private static final int CHECK_IN_ITEMS = 7;
    private static final int ATTACK_ITEMS = 13;

    private String id;
    private long timestamp;
    private int type;
    /**
     * Length 7 for a new check-in and 13 for a new attack; an entry read from the database takes
     * whatever length its stored text has.
     */
    private int[] answers;
    private int intensity;
    private String notes;
    /**
     * LinkedHashSet drops repeated names, keeps insertion order and is Serializable.
     */
    private LinkedHashSet<String> triggers;
    /** True for an entry read back from the database, so saving it again is an edit. */
    private boolean stored;

    /**
     * Any type other than 1 is built as a check-in, with every slider unanswered.
     */
    public LogEntry(int type) {
        this.id = UUID.randomUUID().toString();
        this.timestamp = System.currentTimeMillis();
        this.type = type;
        // An unchecked box is an answer ("no"), while a slider has to be moved to count.
        this.answers = new int[type == 1 ? ATTACK_ITEMS : CHECK_IN_ITEMS];
        if (type != 1) {
            for (int i = 0; i < answers.length; i++) {
                answers[i] = UNANSWERED;
            }
        }
    }

    /**
     * Reads the columns by name, since upgraded tables have severity as their last column.
     * Notes, severity and trigger may be null.
     */
    public LogEntry(Cursor c) {
        this.id = c.getString(c.getColumnIndexOrThrow("_id"));
        this.timestamp = c.getLong(c.getColumnIndexOrThrow("date"));
        this.type = c.getInt(c.getColumnIndexOrThrow("test_type"));
        this.answers = parseAnswers(c.getString(c.getColumnIndexOrThrow("answers")));
        // Checked for null first, since a null severity must become 0 rather than rely on what
        // getInt returns for it.
        int severityIndex = c.getColumnIndexOrThrow("severity");
        this.intensity = c.isNull(severityIndex) ? 0 : c.getInt(severityIndex);
        this.notes = c.getString(c.getColumnIndexOrThrow("notes"));
        this.triggers = parseTriggers(c.getString(c.getColumnIndexOrThrow("trigger")));
        this.stored = true;
    }

    /**
     * "2,0,-1" gives {2, 0, -1}, and spaces around numbers are trimmed. Null or empty text gives
     * an empty array, for which isComplete is true and the level is 0. A part that is not a number
     * throws NumberFormatException out of the constructor.
     */
    private static int[] parseAnswers(String text) {
        if (text == null || text.isEmpty()) {
            return new int[0];
        }
        String[] parts = text.split(",");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i].trim());
        }
        return values;
    }

    /**
     * ["Work","Sleep"] gives Work then Sleep; null stays null, and a stored empty array gives an
     * empty set.
     */
    private static LinkedHashSet<String> parseTriggers(String text) {
        if (text == null) {
            return null;
        }
        LinkedHashSet<String> names = new LinkedHashSet<>();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                names.add(array.getString(i));
            }
        } catch (JSONException e) {
            // Not a stored list: the whole text is one trigger name.
            names.add(text);
        }
        return names;
    }

    public String getId() {
        return id;
    }

    // Time of the entry in epoch milliseconds, under each name the callers use.

    public long getTimestamp() {
        return timestamp;
    }

    public long getDate() {
        return timestamp;
    }

    public long getTime() {
        return timestamp;
    }

    public void setTimestamp(long millis) {
        this.timestamp = millis;
    }

    public void setDate(long millis) {
        this.timestamp = millis;
    }

    /** The kind that goes into test_type: 0 for a check-in, 1 for an attack. */
    public int getTestType() {
        return type;
    }

    public boolean isAttack() {
        return type == 1;
    }

    /**
     * Flagged entries are the attacks, so a day's entries split into check-ins and attacks.
     */
    public boolean isFlagged() {
        return isAttack();
    }

    /** True once every question of this kind has an answer. */
    public boolean isComplete() {
        // Any negative answer counts as unanswered; a new attack starts with all zeros, so it is
        // complete at once.
        for (int answer : answers) {
            if (answer < 0) {
                return false;
            }
        }
        return true;
    }

    // Per-question answers: slider severities of a check-in, checkbox values of an attack.

    public int getSeverity(int itemId) {
        // No bounds check: an index past the array, such as 7 on a check-in, throws
        // ArrayIndexOutOfBoundsException.
        return answers[itemId];
    }

    public void setSeverity(int itemId, int severity) {
        answers[itemId] = severity;
    }

    public void setAnswer(int itemId, int value) {
        answers[itemId] = value;
    }

    public void setSymptom(int index, int value) {
        answers[index] = value;
    }

    /** The answers with an unanswered question counted as 0. */
    public int[] getSymptoms() {
        int[] values = new int[answers.length];
        for (int i = 0; i < answers.length; i++) {
            // Example: answers {2, -1, 3} give {2, 0, 3}; the stored array is left as it is.
            values[i] = Math.max(answers[i], 0);
        }
        return values;
    }

    /** The answers as stored in the answers column, for example "2,0,-1". */
    public String getAnswers() {
        // Keeps -1 for unanswered questions, so a partly answered check-in reads back the same
        // through parseAnswers.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < answers.length; i++) {
            if (i > 0) {
                text.append(',');
            }
            text.append(answers[i]);
        }
        return text.toString();
    }

    // Attack intensity, stored in the severity column.

    public int getIntensity() {
        return intensity;
    }

    public int getAttackIntensity() {
        return intensity;
    }

    public int getSeverity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public void setSeverity(int intensity) {
        this.intensity = intensity;
    }

    // Anxiety level: the sum of the answers, 0 to 21 for a check-in.

    public int getAnxietyLevel() {
        // Example: check-in answers {3, 2, -1, 0, 1, 3, 0} sum to 9; an attack with four boxes
        // checked has level 4.
        int total = 0;
        for (int value : getSymptoms()) {
            total += value;
        }
        return total;
    }

    public int getAnxietyScore() {
        return getAnxietyLevel();
    }

    /**
     * The band of a check-in's anxiety level, one of AppConstants.levelKeys. Attacks have no
     * band and return "Anxiety attack".
     */
    public String getType() {
        if (isAttack()) {
            return "Anxiety attack";
        }
        // The level picks an index through AppUtils.getAnxietySeverityIndex, the same mapping
        // LogCompletionActivity uses for its label and colour.
        return AppConstants.levelKeys[AppUtils.getAnxietySeverityIndex(getAnxietyLevel())];
    }

    public String getAnxietyType() {
        return getType();
    }

    public String getMood() {
        return getType();
    }

    /** Row text of a check-in, for example "Anxiety score: 7 (Mild anxiety)". */
    public String getScoreLabel() {
        // Built from fixed text, not from string resources, so it does not follow the app's
        // language setting.
        return "Anxiety score: " + getAnxietyLevel() + " (" + getType() + ")";
    }

    // Notes.

    public String getNotes() {
        return notes;
    }

    public String getNote() {
        return notes;
    }

    public void setNote(String notes) {
        this.notes = notes;
    }

    public void setDescription(String notes) {
        this.notes = notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    // Triggers, kept in the order they were chosen. Null when none were ever set.

    public Set<String> getTriggers() {
        // The set itself is returned, so changes made through it change this entry.
        return triggers;
    }

    public void setTriggers(Set<String> triggers) {
        // Copied into a serializable set, since the entry travels as an intent extra.
        this.triggers = triggers == null ? null : new LinkedHashSet<>(triggers);
    }

    /** The triggers as stored in the trigger column: a JSON array of names, or null. */
    public String getTrigger() {
        // An empty set is stored as null, so after a round trip through the database an entry with
        // no triggers has null triggers.
        if (triggers == null || triggers.isEmpty()) {
            return null;
        }
        // Example: Work then Sleep give ["Work","Sleep"], which parseTriggers reads back in the
        // same order.
        return new JSONArray(triggers).toString();
    }

    // Analytics fields for ProfileManager.logEvent.

    /** Which form the entry belongs to: "checkin" or "attack". */
    public Object getSource() {
        return isAttack() ? "attack" : "checkin";
    }

    /** "edit" for an entry read from the database, "create" for a new one. */
    public Object getAction() {
        // stored is set only by the Cursor constructor, so a new entry stays "create" even after
        // it has been saved.
        return stored ? "edit" : "create";
    }
}
