/*
 * Stores two weeks of entries, runs TrendCalculator.buildStats on each week and buildTrendReport
 * on the pair, and checks both the counts and the formatted differences. checkIn stores a type 0
 * entry with per-question answers and attack stores a type 1 entry with an intensity and triggers.
 * end is fixed once per test object, so both windows meet at the same boundary.
 */
package app.profile;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import app.util.AppConstants;
import database.AnxietyLogDatabase;
import model.LogEntry;
import model.PositivityEntry;

@RunWith(RobolectricTestRunner.class)
public class TrendCalculatorTest {
    private static final long WEEK = TimeUnit.DAYS.toMillis(7);
    private final long end = System.currentTimeMillis();
    private AnxietyLogDatabase db;

    private void checkIn(long time, int... answers) {
        LogEntry e = new LogEntry(0);
        e.setTimestamp(time);
        // The answers add up to the check-in's score: 1, 1, 1 and four zeros give 3, and six
        // answers of 2 give 12.
        for (int i = 0; i < answers.length; i++) e.setSeverity(i, answers[i]);
        db.insertLogEntry(e);
    }

    private void attack(long time, int intensity, String... triggers) {
        LogEntry e = new LogEntry(1);
        e.setTimestamp(time);
        e.setIntensity(intensity);
        e.setTriggers(new HashSet<>(Arrays.asList(triggers)));
        db.insertLogEntry(e);
    }

    @Test
    public void comparesTwoStoredWeeks() {
        ReflectionHelpers.setStaticField(AnxietyLogDatabase.class, "instance", null);
        Context ctx = RuntimeEnvironment.getApplication();
        db = AnxietyLogDatabase.getInstance(ctx);
        long day = TimeUnit.DAYS.toMillis(1);
        // this week: check-ins scoring 3 (little) and 12 (moderate), attacks of 6 and 3, one note
        checkIn(end - day, 1, 1, 1, 0, 0, 0, 0);
        checkIn(end - 2 * day, 2, 2, 2, 2, 2, 2, 0);
        attack(end - 3 * day, 6, "Work");
        attack(end - 4 * day, 3, "Work", "Exams");
        PositivityEntry p = new PositivityEntry();
        p.setTimestamp(end - day);
        db.insertPositivityEntry(p);
        // week before: one check-in scoring 7 (mild) and one attack of 4
        checkIn(end - 8 * day, 1, 1, 1, 1, 1, 1, 1);
        attack(end - 9 * day, 4);

        TrendCalculator calc = TrendCalculator.getInstance();
        HashMap<String, Object> cur = calc.buildStats(ctx, end - WEEK, end, 0);
        HashMap<String, Object> old = calc.buildStats(ctx, end - 2 * WEEK, end - WEEK, 0);

        // Five items this week: two check-ins, two attacks and one positivity entry.
        assertEquals(5, cur.get("items"));
        assertEquals(2, cur.get("attack"));
        assertEquals(2, cur.get("checkins"));
        assertEquals(1, cur.get("positivity"));
        // Scores fall into bands 0 to 4, 5 to 9 and 10 to 14, so 3 counts under levelKeys[0] and
        // 12 under levelKeys[2]; last week's 7 counts under levelKeys[1].
        assertEquals(1, cur.get(AppConstants.levelKeys[0]));
        assertEquals(1, cur.get(AppConstants.levelKeys[2]));
        // Average of 3 and 12 is 7.5; severity below is the average of intensities 6 and 3.
        assertEquals(8, cur.get("anxiety"));   // 7.5 rounded
        assertEquals(5, cur.get("severity"));  // 4.5 rounded
        // Work is in both attacks and Exams in only one.
        assertEquals("Work", cur.get("commontrigger"));
        assertEquals(1, old.get(AppConstants.levelKeys[1]));
        assertEquals(4, old.get("severity"));
        // With 1 as the last argument the result has no attack count at all.
        assertFalse(calc.buildStats(ctx, end - 2 * WEEK, end, 1).containsKey("attack"));

        HashMap<String, String> r = calc.buildTrendReport(old, cur);
        assertEquals("2", r.get("attackscount"));
        assertEquals("1", r.get("prevattackscount"));
        // Average intensity 5 this week against 4 last week.
        assertEquals("+1", r.get("avgseveritydiff"));
        assertEquals("+1.0", r.get("avganxietydiff"));
        assertEquals("+1.0", r.get("checkinsdiff"));
        assertEquals("20.0", r.get("little"));
        // Little is 1 of 5 items, 20 percent, against 0 of last week's 2 items, so the change is
        // +20.0 and the relative change has no base, giving N/A.
        assertEquals("+20.0", r.get("littledelta"));
        assertEquals("N/A", r.get("littleDeltaDiff"));
        // Mild was 1 of 2 items, 50 percent, and is now 0, so it drops by 50.0 points, which is
        // all of it, -100.0 percent.
        assertEquals("-50.0", r.get("milddelta"));
        assertEquals("-100.0", r.get("mildDeltaDiff"));
        // Attacks were 1 of 2 items, 50 percent, and are now 2 of 5, 40 percent; 10 points down on
        // 50 is -20.0.
        assertEquals("-20.0", r.get("attacksDeltaDiff"));
        // Neither week has a severe check-in, so the change is a plain "0" without a sign.
        assertEquals("0", r.get("severedelta"));
    }
}
