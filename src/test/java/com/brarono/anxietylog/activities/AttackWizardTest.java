/*
 * Walks the attack wizard CreateAttackViewPagerActivity through its pages with the rightNav
 * button: ticking symptom boxes, adding a trigger type through CreateTriggerTypeActivity and
 * feeding its result back, setting intensity and saving. It then checks the stored LogEntry and
 * the move to HistoryCalendarActivity. A second test checks that ticked symptoms survive the
 * activity being recreated. Each test starts from Ui.freshDatabase so the lookups at index 0 find
 * only this test's records.
 */
package com.brarono.anxietylog.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import com.brarono.anxietylog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import database.AnxietyLogDatabase;
import model.LogEntry;

@RunWith(RobolectricTestRunner.class)
public class AttackWizardTest {

    @Test
    public void savesSymptomsNewTriggerAndIntensity() {
        Ui.freshDatabase();
        ActivityController<CreateAttackViewPagerActivity> controller = Robolectric.buildActivity(
                CreateAttackViewPagerActivity.class, new Intent().putExtra("parent", "home")).setup();
        CreateAttackViewPagerActivity activity = controller.get();
        Ui.idle();
        List<CheckBox> boxes = Ui.find(activity, CheckBox.class);
        // Thirteen symptom boxes; ticking the first and last makes severities 0 and 12 become 1
        // while 1 stays 0.
        assertEquals(13, boxes.size());
        boxes.get(0).setChecked(true);
        boxes.get(12).setChecked(true);
        // Two clicks move on to the trigger page; idle lets its chips be built before they are
        // read.
        activity.findViewById(R.id.rightNav).performClick();
        activity.findViewById(R.id.rightNav).performClick();
        Ui.idle();

        // the last chip adds a trigger type
        ViewGroup tags = activity.findViewById(R.id.trigger_tags);
        // The last chip starts CreateTriggerTypeActivity for a result instead of toggling a
        // trigger.
        tags.getChildAt(tags.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CreateTriggerTypeActivity.class.getName(), request.intent.getComponent().getClassName());

        CreateTriggerTypeActivity create = Robolectric.buildActivity(CreateTriggerTypeActivity.class,
                request.intent).setup().get();
        // Saving with no name shows the missing-trigger toast and leaves the screen open.
        create.findViewById(R.id.trigger_save).performClick();
        assertEquals(create.getString(R.string.screens_trigger_missing), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        ((EditText) create.findViewById(R.id.trigger_name)).setText(" Crowds ");
        create.findViewById(R.id.trigger_save).performClick();
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        Intent result = shadowOf(create).getResultIntent();
        assertEquals("Crowds", result.getStringExtra("trigger"));
        assertEquals("Crowds", AnxietyLogDatabase.getInstance(activity).getTriggerTypes().get(0).getName());

        // The result goes back to the wizard for the original request, and pause/resume lets it
        // take effect, so Crowds ends up among the saved entry's triggers.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        controller.pause().resume();
        ((SeekBar) activity.findViewById(R.id.intensity_seek)).setProgress(7);
        // On the last page this click saves the entry, finishes the wizard and opens the calendar.
        activity.findViewById(R.id.rightNav).performClick();

        LogEntry saved = AnxietyLogDatabase.getInstance(activity).getLogEntries().get(0);
        assertTrue(saved.isAttack());
        assertEquals(7, saved.getIntensity());
        assertTrue(saved.getTriggers().contains("Crowds"));
        assertEquals(1, saved.getSeverity(0));
        assertEquals(0, saved.getSeverity(1));
        assertEquals(1, saved.getSeverity(12));
        assertTrue(activity.isFinishing());
        assertEquals(HistoryCalendarActivity.class.getName(), Ui.startedClass(activity));
    }

    @Test
    public void keepsTheSymptomsWhenTheSystemRecreatesTheScreen() {
        Ui.freshDatabase();
        ActivityController<CreateAttackViewPagerActivity> controller =
                Robolectric.buildActivity(CreateAttackViewPagerActivity.class).setup();
        Ui.idle();
        Ui.find(controller.get(), CheckBox.class).get(0).setChecked(true);
        // recreate destroys the activity and builds a new instance, which must restore the ticked
        // box.
        controller.recreate();
        Ui.idle();
        CreateAttackViewPagerActivity activity = controller.get();
        List<CheckBox> boxes = Ui.find(activity, CheckBox.class);
        assertTrue(boxes.get(0).isChecked());
        boxes.get(12).setChecked(true);
        // Two clicks reach the last page and the third saves.
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.rightNav).performClick();
        }
        LogEntry saved = AnxietyLogDatabase.getInstance(activity).getLogEntries().get(0);
        assertEquals(1, saved.getSeverity(0));
        assertEquals(0, saved.getSeverity(1));
        assertEquals(1, saved.getSeverity(12));
    }
}
