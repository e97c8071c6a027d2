/*
 * Runs the check-in wizard CreateLogViewPagerActivity to its last page and checks that saving is
 * refused with a Missing answers dialog until every severity row is answered. It then checks that
 * the entry is stored, that LogCompletionActivity is started with it, and that it leads on to
 * HistoryCalendarActivity. A second test checks that slider answers survive activity recreation
 * and that sliders on the rebuilt screen still feed the saved entry.
 */
package com.brarono.anxietylog.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brarono.anxietylog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.widget.SeverityRow;
import database.AnxietyLogDatabase;
import model.LogEntry;

@RunWith(RobolectricTestRunner.class)
public class CheckInWizardTest {

    @Test
    public void savesAnsweredCheckInAndShowsItsResult() {
        Ui.freshDatabase();
        CreateLogViewPagerActivity activity = Robolectric.buildActivity(CreateLogViewPagerActivity.class,
                new Intent().putExtra("parent", "home")).setup().get();
        Ui.idle();
        TextView right = activity.findViewById(R.id.rightNav);
        // Two clicks reach the last page, where the right button's label becomes done.
        right.performClick();
        right.performClick();
        Ui.idle();
        assertEquals(activity.getString(R.string.done), right.getText().toString());

        // nothing answered yet: refused, nothing stored
        right.performClick();
        assertEquals("Missing answers", Ui.dialogTitle());
        AnxietyLogDatabase db = AnxietyLogDatabase.getInstance(activity);
        assertEquals(0, db.getLogEntries().size());

        List<SeverityRow> rows = Ui.find(activity, SeverityRow.class);
        assertEquals(7, rows.size());
        // Seven rows each set to 3 give an anxiety level of 7 × 3 = 21.
        for (SeverityRow row : rows) {
            Ui.find(row, SeekBar.class).get(0).setProgress(3);
        }
        Ui.find(activity, EditText.class).get(0).setText("slept badly");
        right.performClick();

        assertEquals(1, db.getLogEntries().size());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogCompletionActivity.class.getName(), next.getComponent().getClassName());
        // The completion screen receives the saved entry as a serializable extra under logItem.
        LogEntry saved = (LogEntry) next.getSerializableExtra("logItem");
        assertEquals(21, saved.getAnxietyLevel());
        assertEquals("slept badly", db.getLogEntries().get(0).getNotes());

        // completion: the level of the saved entry, done goes on to the calendar
        LogCompletionActivity completion = Robolectric.buildActivity(LogCompletionActivity.class, next).setup().get();
        TextView level = completion.findViewById(R.id.completion_level);
        // The expected label is the one for 3, the per-row answer, not for the total of 21.
        assertEquals(app.util.AppUtils.getAnxietyLevelLabel(3), level.getText().toString());
        completion.findViewById(R.id.completion_done).performClick();
        assertTrue(completion.isFinishing());
        assertEquals(HistoryCalendarActivity.class.getName(), Ui.startedClass(completion));
    }

    @Test
    public void keepsTheAnswersWhenTheSystemRecreatesTheScreen() {
        Ui.freshDatabase();
        ActivityController<CreateLogViewPagerActivity> controller =
                Robolectric.buildActivity(CreateLogViewPagerActivity.class).setup();
        Ui.idle();
        for (SeverityRow row : Ui.find(controller.get(), SeverityRow.class)) {
            Ui.find(row, SeekBar.class).get(0).setProgress(2);
        }
        controller.recreate();
        Ui.idle();
        CreateLogViewPagerActivity activity = controller.get();
        List<SeverityRow> rows = Ui.find(activity, SeverityRow.class);
        assertEquals(7, rows.size());
        // The last row's answer of 2 is back on the new screen.
        assertEquals(2, Ui.find(rows.get(6), SeekBar.class).get(0).getProgress());
        // a slider moved on the new screen still reaches the entry
        Ui.find(rows.get(0), SeekBar.class).get(0).setProgress(3);
        TextView right = activity.findViewById(R.id.rightNav);
        right.performClick();
        right.performClick();
        right.performClick();
        // Six rows at 2 and the first moved to 3 give 6 × 2 + 3 = 15.
        assertEquals(15, AnxietyLogDatabase.getInstance(activity).getLogEntries().get(0).getAnxietyLevel());
    }
}
