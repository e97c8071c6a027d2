/*
 * Pins down AppUtils formatting and chart helpers: signed number formatting with N/A for values
 * that are not finite, the anxiety score bands, date keys that parse back to the start of the same
 * day, and the date ranges and chart data built from log entries for a period.
 */
package app.util;

import static org.junit.Assert.*;

import android.content.Context;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import model.LogEntry;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void formatNumberSignsAndDecimals() {
        assertEquals("+25.0", AppUtils.formatNumber(25f, 1, true));
        assertEquals("25.0", AppUtils.formatNumber(25f, 1, false));
        assertEquals("-5.0", AppUtils.formatNumber(-5f, 1, true));
        assertEquals("-3", AppUtils.formatNumber(-3f, 0, true));
        // 2.25 rounds half up to 2.3 at one decimal.
        assertEquals("2.3", AppUtils.formatNumber(2.25f, 1, false));
        assertEquals("0", AppUtils.formatNumber(0f, 0, true));
        // rounds to zero: no sign, so deltaColor shows it as unchanged
        assertEquals("0", AppUtils.formatNumber(-0.04f, 1, true));
        // NaN and infinity both print as N/A.
        assertEquals("N/A", AppUtils.formatNumber(0f / 0f, 1, true));
        assertEquals("N/A", AppUtils.formatNumber(1f / 0f, 1, true));
    }

    @Test
    public void severityIndexAtItsBounds() {
        // Bands run below 5 to 0 (negative scores included), 5 to 9 to 1, 10 to 14 to 2, and 15
        // and up to 3.
        int[] levels = {-1, 0, 4, 5, 9, 10, 14, 15, 21};
        int[] bands = {0, 0, 0, 1, 1, 2, 2, 3, 3};
        for (int i = 0; i < levels.length; i++) {
            assertEquals("level " + levels[i], bands[i], AppUtils.getAnxietySeverityIndex(levels[i]));
        }
        assertEquals(AppConstants.levelKeys[3], AppUtils.getAnxietyLevelLabel(3));
    }

    @Test
    public void dateKeyRoundTrip() {
        // A minute before midnight checks that the key keeps its calendar day instead of rolling
        // into the next.
        DateTime late = new DateTime(2023, 3, 26, 23, 59);
        String key = AppUtils.formatDateKey(late.getMillis(), null);
        DateTime parsed = AppUtils.parseDateKey(key, null);
        assertEquals(late.withTimeAtStartOfDay(), parsed);
        assertTrue(AppUtils.isSameDay(late, parsed));
        // One millisecond before the parsed midnight already falls on the previous day.
        assertFalse(AppUtils.isSameDay(late, parsed.minusMillis(1)));
        assertEquals(key, AppUtils.formatDateKey(parsed.getMillis(), null));
    }

    @Test
    public void chartsIndexEntriesByPeriod() {
        Context ctx = RuntimeEnvironment.getApplication();
        // An hour past midnight keeps the test times clear of the day boundary.
        DateTime today = new DateTime().withTimeAtStartOfDay().plusHours(1);
        LogEntry attack = new LogEntry(1);
        attack.setTimestamp(today.minusDays(2).getMillis());
        LogEntry check = new LogEntry(0);
        check.setTimestamp(today.getMillis());
        for (int i = 0; i < 7; i++) check.setSeverity(i, 1);
        ArrayList<LogEntry> entries = new ArrayList<>(Arrays.asList(attack, check));

        // An attack two days ago and a check-in today give three days: the attack's day, the empty
        // day between, and today.
        ArrayList<Date> dates = AppUtils.buildDateRange(entries, "day", false);
        assertEquals(3, dates.size());
        // With no entries, "week" with true still gives 7 dates, while "month" with false gives
        // none.
        assertEquals(7, AppUtils.buildDateRange(new ArrayList<LogEntry>(), "week", true).size());
        assertTrue(AppUtils.buildDateRange(new ArrayList<LogEntry>(), "month", false).isEmpty());

        BarData bars = AppUtils.buildAnxietyAttackBarData(entries, dates, ctx, "day");
        // Index 0 is the attack's day with one attack; index 2 is today, which has only the
        // check-in and so no attacks.
        assertEquals(1f, bars.getDataSets().get(0).getValues().get(0).getY(), 0f);
        assertEquals(0f, bars.getDataSets().get(0).getValues().get(2).getY(), 0f);
        LineDataSet line = AppUtils.buildAnxietyAverageLine(entries, dates, ctx, "day");
        Entry point = line.getValues().get(0);
        assertEquals(1, line.getEntryCount());
        // The only point sits at index 2, today, with the check-in's score of seven answers of 1.
        assertEquals(2f, point.getX(), 0f);
        assertEquals(7f, point.getY(), 0f);
        entries.remove(check);
        // With only the attack left, no day has a check-in and the line gets no points.
        assertEquals(0, AppUtils.buildAnxietyAverageLine(entries, dates, ctx, "day").getEntryCount());
    }
}
