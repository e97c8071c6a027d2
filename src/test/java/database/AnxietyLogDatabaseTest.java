/*
 * Tests AnxietyLogDatabase on Robolectric's SQLite. Each test clears the singleton and then stores
 * and reads back log entries, medicine entries and types, positivity entries and trigger types.
 * The per-day queries must keep a fixed day apart from the next one. One test first builds a
 * version-2 table on disk to check that its rows survive the upgrade.
 */
package database;

import static org.junit.Assert.*;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import model.LogEntry;
import model.MedicineEntry;
import model.MedicineType;
import model.PositivityEntry;
import model.TriggerType;

@RunWith(RobolectricTestRunner.class)
public class AnxietyLogDatabaseTest {
    private Context ctx;
    private AnxietyLogDatabase db;
    /**
     * A fixed instant keeps the day boundaries the same on every run; nextDay is 24 hours later,
     * so the per-day queries must put it on another day.
     */
    private final long day = 1700000000000L;
    private final long nextDay = day + TimeUnit.DAYS.toMillis(1);

    @Before
    public void setUp() {
        // Clearing the singleton makes getInstance build a new object for each test instead of
        // reusing one from an earlier test.
        ReflectionHelpers.setStaticField(AnxietyLogDatabase.class, "instance", null);
        ctx = RuntimeEnvironment.getApplication();
        db = AnxietyLogDatabase.getInstance(ctx);
    }

    @Test
    public void logEntriesRoundTripAndSplitByDay() {
        // Type 1 reads back as an attack, which the flagged queries return; type 0 goes to the
        // unflagged queries.
        LogEntry attack = new LogEntry(1);
        attack.setTimestamp(day);
        attack.setAnswer(3, 1);
        attack.setIntensity(7);
        attack.setDescription("shaky");
        // One trigger holds a comma, so the round trip checks that a stored trigger keeps its own
        // commas.
        attack.setTriggers(new HashSet<>(Arrays.asList("Work", "Exams, finals")));
        LogEntry check = new LogEntry(0);
        check.setDate(day);
        // Seven severities of 2 add up to the anxiety level of 14 read at line c, which is typed
        // "Moderate anxiety".
        for (int i = 0; i < 7; i++) check.setSeverity(i, 2);
        LogEntry later = new LogEntry(0);
        later.setTimestamp(nextDay);
        db.insertLogEntry(attack);
        db.insertLogEntry(check);
        db.insertLogEntry(later);

        // The later entry is on nextDay, so each query for day holds exactly one entry.
        LogEntry a = db.getFlaggedLogEntriesForDay(day).get(0);
        assertEquals(1, db.getFlaggedLogEntriesForDay(day).size());
        assertEquals(attack.getId(), a.getId());
        assertTrue(a.isAttack());
        assertEquals(day, a.getTimestamp());
        assertEquals(attack.getAnswers(), a.getAnswers());
        assertEquals(7, a.getAttackIntensity());
        assertEquals("shaky", a.getNote());
        assertEquals(attack.getTriggers(), a.getTriggers());
        // Entries read from the database report the action "edit".
        assertEquals("edit", a.getAction());

        LogEntry c = db.getUnflaggedLogEntriesForDay(day).get(0);
        assertEquals(1, db.getUnflaggedLogEntriesForDay(day).size());
        assertEquals(14, c.getAnxietyLevel());
        assertEquals("Moderate anxiety", c.getType());
        // A check-in stores no triggers or notes, so both read back as null.
        assertNull(c.getTriggers());
        assertNull(c.getNotes());
        assertTrue(c.isComplete());
        // The later entry has no answers, so it is not complete; this is checked on the object in
        // memory.
        assertFalse(later.isComplete());

        db.deleteLogEntry(check);
        // Deleting the check-in leaves the attack and the later entry.
        assertEquals(2, db.getLogEntries().size());
        assertTrue(db.getUnflaggedLogEntriesForDay(day).isEmpty());
    }

    @Test
    public void readsEntriesKeptByUpgradeFromVersion2() {
        // version 2 had no severity column; the upgrade appends it, so it comes last and is null
        android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase
                .openOrCreateDatabase(ctx.getDatabasePath("anxietylog"), null);
        // The version-2 layout has no severity column; answers are stored as comma-separated text
        // and the date as millisecond text.
        old.execSQL("CREATE TABLE log_table (_id TEXT PRIMARY KEY NOT NULL, date TEXT NOT NULL, "
                + "answers TEXT NOT NULL, test_type INTEGER NOT NULL, notes TEXT, trigger TEXT)");
        old.execSQL("INSERT INTO log_table VALUES ('a', '" + day + "', '1,0,1', 1, 'n', NULL)");
        // The version number makes the helper run its upgrade on the first query below.
        old.setVersion(2);
        old.close();

        LogEntry e = db.getLogEntries().get(0);
        assertEquals(day, e.getTimestamp());
        assertEquals(0, e.getIntensity());
        // The answers "1,0,1" add up to 2, and test_type 1 reads as an attack; the missing
        // intensity reads as 0.
        assertEquals(2, e.getAnxietyLevel());
        assertEquals("n", e.getNotes());
        assertTrue(e.isAttack());
    }

    @Test
    public void medicineEntriesAndTypes() {
        MedicineType type = new MedicineType();
        type.setName("Zoloft");
        db.insertMedicineType(type);
        // A type with no name is inserted but left out of getNamedMedicineTypes.
        db.insertMedicineType(new MedicineType());
        assertEquals(1, db.getNamedMedicineTypes().size());

        MedicineEntry byId = new MedicineEntry();
        // This entry stores a type id as its name, which getName(ctx) resolves to "Zoloft"; the
        // next one stores free text that comes back unchanged.
        byId.setName(type.getId());
        byId.setDose("50");
        byId.setTimestamp(day);
        MedicineEntry byName = new MedicineEntry();
        byName.setName("Aspirin");
        byName.setTimestamp(nextDay);
        db.insertMedicineEntry(byId);
        db.insertMedicineEntry(byName);

        // getMedicineEntries lists the nextDay entry first here.
        assertEquals(byName.getId(), db.getMedicineEntries().get(0).getId());
        MedicineEntry read = db.getMedicineEntriesForDay(day).get(0);
        assertEquals(1, db.getMedicineEntriesForDay(day).size());
        assertEquals("Zoloft", read.getName(ctx));
        assertEquals("50", read.getDose());
        assertEquals("Aspirin", db.getMedicineEntry(byName.getId()).getName(ctx));

        db.deleteMedicineEntry(read);
        // After the delete, a lookup by id gives null.
        assertNull(db.getMedicineEntry(byId.getId()));
        assertTrue(db.getMedicineEntriesForDay(day).isEmpty());
    }

    @Test
    public void positivityEntriesAndTriggerTypes() {
        PositivityEntry p = new PositivityEntry();
        p.setDate(day);
        p.setPromptChoice(2, "Grateful for");
        p.setAnswer(2, "tea");
        assertTrue(p.hasAnswers());
        db.insertPositivityEntry(p);
        PositivityEntry q = new PositivityEntry();
        q.setTimestamp(nextDay);
        db.insertPositivityEntry(q);

        PositivityEntry read = db.getPositivityEntriesForDay(day).get(0);
        assertEquals(1, db.getPositivityEntriesForDay(day).size());
        assertEquals("Grateful for", read.getPrompt(2));
        assertEquals("tea", read.getAnswer(2));
        // An unset prompt reads as null, but an unset answer reads as an empty string.
        assertNull(read.getPrompt(1));
        assertEquals("", read.getAnswer(1));
        // The result is the position of prompt 2's text in the given list: "Grateful for" sits at
        // index 1.
        assertEquals(1, read.getPromptChoiceIndex(2, Arrays.asList("x", "Grateful for")));
        // q has only a timestamp, so it has no answers.
        assertFalse(db.getPositivityEntry(q.getId()).hasAnswers());

        // Deleting by id leaves only q.
        db.deletePositivityEntry(p.getId());
        assertNull(db.getPositivityEntry(p.getId()));
        assertEquals(1, db.getPositivityEntries().size());

        db.insertTriggerType(new TriggerType("7", "Noise", null));
        assertEquals("Noise", db.getTriggerType("7").getName());
        assertEquals(1, db.getTriggerTypes().size());
    }
}
