/*
 * Exercises AnalysisActivity against entries seeded through ScreenData: print services belong to
 * the activity, unpaid users see the premium overlay, and paying users get summaries,
 * window-to-window comparisons, overviews and charts built from their own entries. Picking a
 * shorter time window through the fab's dialog recomputes them. Each test begins with
 * ScreenData.reset to drop earlier entries and calls ScreenData.idle to let loading finish before
 * values are read.
 */
package com.brarono.anxietylog.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.print.PrintManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.core.content.ContextCompat;

import com.brarono.anxietylog.R;
import com.github.mikephil.charting.charts.Chart;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import billing.BillingStandIn;

@RunWith(RobolectricTestRunner.class)
public class AnalysisActivityTest {

    @Test
    public void printingIsBoundToTheActivity() throws Exception {
        ScreenData.reset();
        // as on a device, the activity gets a base context of its own, whose services it owns
        System.setProperty("robolectric.createActivityContexts", "true");
        try {
            AnalysisActivity activity = Robolectric.buildActivity(AnalysisActivity.class).setup().get();
            PrintManager printing = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
            // The PrintManager's context field must hold the activity itself rather than another
            // context.
            assertSame(activity, ReflectionHelpers.getField(printing, "mContext"));
        } finally {
            System.clearProperty("robolectric.createActivityContexts");
        }
    }

    @Test
    public void summaryComparisonAndOverviewsBehindThePremiumOverlay() throws Exception {
        ScreenData.reset();
        // All entries sit at 9:00 on chosen days, which is why the paid morning share reads 100%;
        // days 2 to 5 fall in the default window.
        DateTime nine = new DateTime().withTimeAtStartOfDay().plusHours(9);
        ScreenData.checkIn(nine.minusDays(2).getMillis(), 8);
        ScreenData.checkIn(nine.minusDays(3).getMillis(), 9);
        ScreenData.attack(nine.minusDays(4).getMillis(), 6, 3, "Work");
        ScreenData.attack(nine.minusDays(5).getMillis(), 4, 1, "Work", "Exams");
        // the 30 days before the default window
        ScreenData.attack(nine.minusDays(40).getMillis(), 2, 2);
        ScreenData.checkIn(nine.minusDays(41).getMillis(), 4);

        ActivityController<AnalysisActivity> controller = Robolectric.buildActivity(AnalysisActivity.class).setup();
        AnalysisActivity activity = controller.get();
        View overlay = activity.findViewById(R.id.premium_overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Before paying, the morning label reads 25%, not the 100% the seeded entries give once
        // paid.
        assertEquals("25%", text(activity, R.id.morning_val_label));
        overlay.findViewById(R.id.go_to_store_btn).performClick();
        assertEquals("Anxiety Log Premium", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // bought in the store: back on the screen, the overlay is gone and the user's own data shows
        BillingStandIn.getInstance().setPaidForTest(true);
        // Pausing and resuming makes the screen read the paid state again; idle then lets the
        // reload finish before checks.
        controller.pause().resume();
        ScreenData.idle();
        assertEquals(View.GONE, overlay.getVisibility());
        // Window figures: attacks of intensity 6 and 4 with 3 and 1 symptoms average 5.00 and
        // 2.00; check-ins of 8 and 9 average 8.5, and the label reads 8.
        assertEquals("2", text(activity, R.id.total_attacks_val_tv));
        assertEquals("2.00", text(activity, R.id.avg_symptoms));
        assertEquals("5.00", text(activity, R.id.avg_intensity));
        assertEquals("8", text(activity, R.id.avg_anx_level_tv));
        assertEquals("Mild\nanxiety", text(activity, R.id.most_common_anxiety_tv));
        assertEquals("Work", text(activity, R.id.common_trigger));

        // Against the window before (one attack of intensity 2 with 2 symptoms, one check-in of
        // 4): attacks 2 vs 1 give +1.0 and +100.0%, symptoms 2 vs 2 give 0%, intensity 5 vs 2 give
        // +3.0 and +150.0%, anxiety 8.5 vs 4 give +4.5 and +112.5%.
        assertEquals("+1.0", text(activity, R.id.attacks_diff));
        assertEquals("(+100.0%)", text(activity, R.id.attacks_delta));
        // A rise in attacks is shown in chart_red.
        assertEquals(ContextCompat.getColor(activity, R.color.chart_red),
                ((TextView) activity.findViewById(R.id.attacks_delta)).getCurrentTextColor());
        assertEquals("(0%)", text(activity, R.id.avg_symptoms_delta));
        assertEquals("+3.0", text(activity, R.id.avg_intensity_diff));
        assertEquals("(+150.0%)", text(activity, R.id.avg_intensity_delta));
        assertEquals("+4.5", text(activity, R.id.avg_anxiety_diff));
        assertEquals("(+112.5%)", text(activity, R.id.avg_anxiety_delta));

        // the three overviews got the window's entries
        assertEquals("100%", text(activity, R.id.morning_val_label));
        // Each overview container holds a single child once filled.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.type_graph_container)).getChildCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.triggers_graph_container)).getChildCount());
        for (int id : new int[]{R.id.bar_chart, R.id.history_bc, R.id.line_chart, R.id.symptom_pie, R.id.medication_bar_chart}) {
            assertNotNull(((Chart<?>) activity.findViewById(id)).getData());
        }
    }

    @Test
    public void attacksAloneAreChartedAndComparedAndAnEmptyWindowEmptiesThePie() throws Exception {
        ScreenData.reset();
        BillingStandIn.getInstance().setPaidForTest(true);
        // One attack 20 days back with intensity 4 and 2 symptoms, inside the default window and
        // with nothing before it.
        ScreenData.attack(new DateTime().minusDays(20).getMillis(), 4, 2);
        AnalysisActivity activity = Robolectric.buildActivity(AnalysisActivity.class).setup().get();
        ScreenData.idle();
        assertNotNull(((Chart<?>) activity.findViewById(R.id.bar_chart)).getData());
        assertNotNull(((Chart<?>) activity.findViewById(R.id.symptom_pie)).getData());
        // no attacks in the window before: its averages count as 0
        assertEquals("+2.0", text(activity, R.id.avg_symptoms_diff));
        assertEquals("+4.0", text(activity, R.id.avg_intensity_diff));

        // the last seven days hold no entries
        activity.findViewById(R.id.fab).performClick();
        ListView timescales = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Choosing a list item switches the window and reloads; idle must run before reading the
        // results.
        timescales.performItemClick(timescales.getChildAt(0), 0, 0);
        ScreenData.idle();
        // With no entries in the window the pie's data becomes null, and the symptoms diff shows a
        // plain 0 with no sign.
        assertNull(((Chart<?>) activity.findViewById(R.id.symptom_pie)).getData());
        assertEquals("0", text(activity, R.id.avg_symptoms_diff));
    }

    /**
     * Reads a view's text as a String; the id must belong to a TextView or the cast fails.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
