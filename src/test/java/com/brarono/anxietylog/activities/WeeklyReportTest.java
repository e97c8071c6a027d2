/*
 * Tests the weekly report and its history list against rows written through ScreenData. The setup
 * puts three check-ins, two attacks and a journal note around the Wednesday of the week ending at
 * end, plus one check-in and one attack seven DAYs earlier. The tests compare the report rows with
 * the week before, check the message for a week with no entries, and check which history weeks are
 * locked or short of entries. The paid flag on the BillingStandIn singleton decides whether a
 * locked past week opens.
 */
package com.brarono.anxietylog.activities;

import static com.brarono.anxietylog.activities.AnalysisActivityTest.text;
import static com.brarono.anxietylog.activities.ScreenData.DAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarono.anxietylog.R;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import billing.BillingStandIn;

@RunWith(RobolectricTestRunner.class)
public class WeeklyReportTest {

    /** Last millisecond of last week's Sunday: the reported week is the 7 days before it. */
    private final long end = new LocalDate().withDayOfWeek(DateTimeConstants.SUNDAY).minusWeeks(1)
            .toDateTimeAtStartOfDay().withMillisOfDay(86399999).getMillis();

    @Before
    public void entries() throws Exception {
        ScreenData.reset();
        // Taking DAY as one day of milliseconds, Sunday 23:59:59.999 minus 4.5 days is near
        // Wednesday noon. The later entries add only seconds, so they stay on that day.
        long wed = end - 4 * DAY - DAY / 2;
        ScreenData.checkIn(wed, 3);
        ScreenData.checkIn(wed + 1000, 8);
        ScreenData.checkIn(wed + 2000, 9);
        ScreenData.attack(wed + 3000, 6, 2, "Work", "Noise");
        ScreenData.attack(wed + 4000, 8, 1, "Work");
        ScreenData.journal(wed + 5000, "Sun", "warm");
        // the week before
        ScreenData.checkIn(wed - 7 * DAY, 12);
        ScreenData.attack(wed - 7 * DAY, 4, 1, "Work");
    }

    @Test
    public void reportsTheWeekAgainstTheWeekBefore() {
        ActivityController<WeeklyReportActivity> controller = Robolectric.buildActivity(WeeklyReportActivity.class,
                new Intent().putExtra("endOfWeekTs", end)).setup();
        WeeklyReportActivity activity = controller.get();
        assertEquals("Mild anxiety", row(activity, R.id.average_anxiety, R.id.val_absolute));
        // Check-ins change as a plain difference: 3 this week minus 1 before gives +2.0.
        assertEquals("3 +2.0", row(activity, R.id.checkins, R.id.val_absolute) + " " + row(activity, R.id.checkins, R.id.val_change));
        // These two rows show their change as a percentage, not as a difference.
        assertEquals("1 +16.7%", row(activity, R.id.little_anxiety, R.id.val_absolute) + " " + row(activity, R.id.little_anxiety, R.id.val_change));
        assertEquals("0 -50.0%", row(activity, R.id.moderate_anxiety, R.id.val_absolute) + " " + row(activity, R.id.moderate_anxiety, R.id.val_change));
        assertEquals("2 1", row(activity, R.id.attacks, R.id.val_absolute) + " " + row(activity, R.id.attacks, R.id.val_change));
        // 7 is the mean of this week's attack values 6 and 8, and +3 is its step up from the
        // earlier week's 4.
        assertEquals("7 +3", row(activity, R.id.intensity, R.id.val_absolute) + " " + row(activity, R.id.intensity, R.id.val_change));
        ViewGroup triggers = activity.findViewById(R.id.triggers);
        // Work, named by both attacks, is listed first, ahead of Noise.
        assertEquals(2, triggers.getChildCount());
        assertEquals("1. Work", ((TextView) triggers.getChildAt(0)).getText().toString());

        // the week's journal note, shown once however often the screen comes back
        controller.pause().resume();
        ViewGroup notes = activity.findViewById(R.id.notes_container);
        assertEquals(1, notes.getChildCount());
        assertEquals("warm", ((TextView) notes.getChildAt(0).findViewById(R.id.positivity_answer_1)).getText().toString());

        // a week without entries explains itself and links to the history
        WeeklyReportActivity empty = Robolectric.buildActivity(WeeklyReportActivity.class,
                new Intent().putExtra("endOfWeekTs", end - 10 * 7 * DAY)).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.message_view).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.content_scroll).getVisibility());
        assertEquals("No entries", text(empty, R.id.message_title));
        empty.findViewById(R.id.report_history).performClick();
        assertEquals(WeeklyReportHistoryActivity.class.getName(),
                shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyLocksPastWeeksAndAsksForFiveEntries() {
        WeeklyReportHistoryActivity activity = Robolectric.buildActivity(WeeklyReportHistoryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.history_list);
        ListAdapter adapter = list.getAdapter();
        // Three rows, newest first: this week, last week and the week before it.
        assertEquals(3, adapter.getCount());
        View current = adapter.getView(0, null, list);
        View last = adapter.getView(1, null, list);
        View before = adapter.getView(2, null, list);
        assertEquals("This Week", ((TextView) current.findViewById(R.id.main_text)).getText().toString());
        // This week is not locked, but past weeks are.
        assertEquals(View.INVISIBLE, current.findViewById(R.id.lock_iv).getVisibility());
        assertEquals(View.VISIBLE, last.findViewById(R.id.lock_iv).getVisibility());
        // Last week's counts: 3 check-ins, 2 attacks and 1 journal entry.
        assertEquals("3 2 1", ((TextView) last.findViewById(R.id.checkins_tv)).getText() + " "
                + ((TextView) last.findViewById(R.id.attacks_tv)).getText() + " "
                + ((TextView) last.findViewById(R.id.positivity_tv)).getText());
        // The week before holds two entries, a check-in and an attack, against the five the report
        // needs.
        assertEquals("Entries required to create report: 2/5",
                ((TextView) before.findViewById(R.id.entries_required)).getText().toString());

        // This week has no entries, so the click shows the "at least 5" message instead of a
        // report.
        current.performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("at least 5"));
        // Without premium, a locked week opens the premium offer instead of the report.
        last.performClick();
        assertEquals("Anxiety Log Premium", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Marking the billing singleton paid lets the same click open the report.
        BillingStandIn.getInstance().setPaidForTest(true);
        last.performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeeklyReportActivity.class.getName(), report.getComponent().getClassName());
        // The report is started for that week with end as its endOfWeekTs.
        assertEquals(end, report.getLongExtra("endOfWeekTs", 0));
    }

    static String row(android.app.Activity activity, int row, int id) {
        // Looks up the value inside one row layout, since every stat row reuses the val_absolute
        // and val_change ids.
        return ((TextView) activity.findViewById(row).findViewById(id)).getText().toString();
    }
}
