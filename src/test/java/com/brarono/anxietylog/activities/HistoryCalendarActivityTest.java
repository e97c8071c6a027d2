/*
 * Checks that the history calendar badges exactly the days that hold entries, and that tapping a
 * badged day lists that day's entries in a dialog. It seeds the real database through ScreenData,
 * then waits for the screen to load. It forces a layout so that day cells exist, and reads each
 * cell's private fields by reflection to find the badges.
 */
package com.brarono.anxietylog.activities;

import static com.brarono.anxietylog.activities.ScreenData.DAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.brarono.anxietylog.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class HistoryCalendarActivityTest {

    @Test
    public void badgesEachDayWithEntriesAndListsADayOnTap() throws Exception {
        ScreenData.reset();
        DateTime today = new DateTime().withTimeAtStartOfDay();
        // both days in the month on show
        DateTime other = today.getDayOfMonth() == 1 ? today.plusDays(1) : today.minusDays(1);
        // DAY / 3 is 08:00 and DAY / 2 is 12:00, so the check-in comes before the attack in the
        // day's list. Level 8 fills the answers as 3, 3, 2, 0, 0, 0, 0.
        ScreenData.checkIn(today.getMillis() + DAY / 3, 8);
        ScreenData.attack(today.getMillis() + DAY / 2, 5, 2);
        ScreenData.journal(other.getMillis() + DAY / 2, "Sun", "warm");

        HistoryCalendarActivity activity = Robolectric.buildActivity(HistoryCalendarActivity.class).setup().get();
        MaterialCalendarView calendar = activity.findViewById(R.id.calendarView);
        // The loop polls at most 100 times with 50 ms sleeps, idling the main looper each round so
        // results posted back can land. If the calendar never shows, the progress assert fails.
        for (int i = 0; i < 100 && calendar.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ScreenData.idle();
        }
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        // A measure and a layout inside a 1080 by 1400 box make the calendar build its day cells;
        // without them, find returns no cells to inspect.
        calendar.measure(0, 0);
        calendar.layout(0, 0, 1080, 1400);
        ScreenData.idle();

        // the day cells that carry a badge are exactly the days with entries
        Map<CalendarDay, CheckedTextView> badged = new HashMap<>();
        for (CheckedTextView cell : ScreenData.find(calendar, CheckedTextView.class)) {
            // A cell counts as badged when its private "customBackground" is set; its private
            // "date" gives the CalendarDay used as the map key.
            if (field(cell, "customBackground") != null) {
                badged.put((CalendarDay) field(cell, "date"), cell);
            }
        }
        CalendarDay day = CalendarDay.from(today.toDate());
        assertEquals(new HashSet<>(Arrays.asList(day, CalendarDay.from(other.toDate()))), badged.keySet());

        // a tap lists that day's entries and leaves the day unselected
        badged.get(day).performClick();
        // The tap must open the dialog without selecting the day.
        assertNull(calendar.getSelectedDate());
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Only today's check-in and attack are listed, since the journal entry sits on the other
        // day. Item 0 is the 08:00 check-in.
        assertEquals(2, items.getAdapter().getCount());
        assertEquals(AppUtils.formatTime(today.getMillis() + DAY / 3) + "  Anxiety score: 8 (Mild anxiety)",
                items.getAdapter().getItem(0).toString());
    }

    /**
     * getDeclaredField looks only at the object's own class, so a field declared in a superclass
     * throws NoSuchFieldException.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
