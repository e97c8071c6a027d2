/*
 * Helpers shared by the screen tests. reset() replaces the AnxietyLogDatabase singleton and marks
 * the user unpaid, and the other builders write entries through getInstance on the application
 * context. reset() should run first, because the builders reuse whatever instance exists. idle()
 * and find() let tests run the main looper and inspect views.
 */
package com.brarono.anxietylog.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import billing.BillingStandIn;
import database.AnxietyLogDatabase;
import model.LogEntry;
import model.PositivityEntry;

/** Test data for the history, analysis and weekly report screens, stored in the real database. */
public class ScreenData {
    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000.
     */
    public static final long DAY = 86400000L;

    /** A fresh database and an unpaid user before each test. */
    public static AnxietyLogDatabase reset() throws Exception {
        // The static "instance" is closed before it is nulled, so the next getInstance opens a new
        // database instead of reusing the old one.
        java.lang.reflect.Field f = AnxietyLogDatabase.class.getDeclaredField("instance");
        f.setAccessible(true);
        if (f.get(null) != null) {
            ((AnxietyLogDatabase) f.get(null)).close();
        }
        f.set(null, null);
        BillingStandIn.getInstance().setPaidForTest(false);
        return AnxietyLogDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A check-in whose seven answers add up to level (at most 21). */
    public static LogEntry checkIn(long time, int level) {
        // Check-ins use LogEntry(0) and attacks use LogEntry(1) in every test here.
        LogEntry e = new LogEntry(0);
        e.setTimestamp(time);
        for (int i = 0; i < 7; i++) {
            // Answer i gets level − 3i, kept between 0 and 3. Level 8 gives 3, 3, 2, 0, 0, 0, 0,
            // which adds up to 8. Levels above 21 cap at 21, and levels below 0 give all zeros.
            e.setSeverity(i, Math.max(0, Math.min(3, level - 3 * i)));
        }
        store(e);
        return e;
    }

    /** An attack with the first symptoms checked and the given triggers. */
    public static LogEntry attack(long time, int intensity, int symptoms, String... triggers) {
        LogEntry e = new LogEntry(1);
        e.setTimestamp(time);
        e.setIntensity(intensity);
        // Answers 0 through symptoms − 1 are set to 1; a symptoms value of 0 leaves every answer
        // untouched.
        for (int i = 0; i < symptoms; i++) {
            e.setAnswer(i, 1);
        }
        // Triggers become a set, so duplicate names collapse, and passing none gives an empty set.
        e.setTriggers(new HashSet<>(Arrays.asList(triggers)));
        store(e);
        return e;
    }

    /**
     * Fills only prompt slot 1 and answer 1, then inserts the entry directly.
     */
    public static PositivityEntry journal(long time, String prompt, String answer) {
        PositivityEntry p = new PositivityEntry();
        p.setTimestamp(time);
        p.setPromptChoice(1, prompt);
        p.setAnswer(1, answer);
        AnxietyLogDatabase.getInstance(RuntimeEnvironment.getApplication()).insertPositivityEntry(p);
        return p;
    }

    static void store(LogEntry e) {
        AnxietyLogDatabase.getInstance(RuntimeEnvironment.getApplication()).insertLogEntry(e);
    }

    public static void idle() {
        // Runs the tasks already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every view of the given type below root, in layout order. */
    public static <T extends View> java.util.List<T> find(View root, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        // A depth-first walk that adds the root before its children, so the order follows the view
        // tree.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
