/*
 * Builds each history, analysis and report screen on seeded data and checks that the options menu
 * holds exactly the expected items. Every listed action must either open a dialog or start a
 * screen. It then checks that an unpaid user sees a banner on both history screens, and that the
 * weekly report links to the full analysis.
 */
package com.brarono.anxietylog.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;

import com.brarono.anxietylog.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreenLayoutsTest {

    @Test
    public void everyScreenInflatesItsLayoutsAndMenusAndTheirActionsAnswer() throws Exception {
        // One check-in and one journal entry give each screen data to load.
        ScreenData.reset();
        long now = System.currentTimeMillis();
        ScreenData.checkIn(now - 1000, 8);
        ScreenData.journal(now - 2000, "Sun", "warm");
        // Each row pairs a screen class with every menu id it must offer;
        // WeeklyReportHistoryActivity must offer none.
        Object[][] screens = {
                {AnalysisActivity.class, new int[]{R.id.action_print}},
                {HistoryCalendarActivity.class, new int[]{R.id.action_add_log, R.id.action_list}},
                {HistoryListActivity.class, new int[]{R.id.action_add_log}},
                {WeeklyReportActivity.class, new int[]{R.id.action_print}},
                {WeeklyReportHistoryActivity.class, new int[0]},
        };
        for (Object[] screen : screens) {
            AppCompatActivity activity = Robolectric.buildActivity((Class<AppCompatActivity>) screen[0]).setup().get();
            ScreenData.idle();
            int[] items = (int[]) screen[1];
            // The test builds its own menu and passes it to onCreateOptionsMenu, so the item count
            // can be compared exactly.
            MenuBuilder menu = new MenuBuilder(activity);
            activity.onCreateOptionsMenu(menu);
            assertEquals(items.length, menu.size());
            for (int id : items) {
                // each action opens a dialog (store, entry type) or a screen
                Dialog before = ShadowDialog.getLatestDialog();
                MenuItem item = menu.findItem(id);
                activity.onOptionsItemSelected(item);
                // The latest dialog is compared by identity with the one from before; a different
                // dialog, or a started activity, counts as an answer.
                assertTrue(ShadowDialog.getLatestDialog() != before || shadowOf(activity).getNextStartedActivity() != null);
            }
        }

        // the unpaid history screens carry a banner; the weekly report leads to the full analysis
        for (Class<? extends AppCompatActivity> history : new Class[]{HistoryCalendarActivity.class, HistoryListActivity.class}) {
            // reset() left the user unpaid, so the adView container's first child must be an
            // AdView.
            ViewGroup ad = Robolectric.buildActivity(history).setup().get().findViewById(R.id.adView);
            assertTrue(ad.getChildAt(0) instanceof AdView);
        }
        WeeklyReportActivity report = Robolectric.buildActivity(WeeklyReportActivity.class).setup().get();
        report.findViewById(R.id.full_analysis).performClick();
        assertEquals(AnalysisActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(report.findViewById(R.id.content_view));
    }
}
