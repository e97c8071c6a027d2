/*
 * Drives the gratitude entry editor through create, edit and delete on the local database, using
 * the save and delete menu items. A null "id" extra opens a blank entry, and a stored id opens
 * that entry for editing.
 */
package com.brarono.anxietylog.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.brarono.anxietylog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.AppConstants;
import database.AnxietyLogDatabase;
import model.PositivityEntry;

@RunWith(RobolectricTestRunner.class)
public class JournalTest {

    /**
     * Passing null keeps the extra absent in effect, which the editor treats as a new entry.
     */
    private CreateGratitudeEntryActivity open(String id) {
        return Robolectric.buildActivity(CreateGratitudeEntryActivity.class,
                new Intent().putExtra("id", id)).setup().get();
    }

    @Test
    public void createsEditsAndDeletesAnEntry() {
        Ui.freshDatabase();
        CreateGratitudeEntryActivity activity = open(null);
        AnxietyLogDatabase db = AnxietyLogDatabase.getInstance(activity);
        // Saving with every answer empty shows the "Missing answers" dialog, keeps the screen open
        // and stores nothing.
        shadowOf(activity).clickMenuItem(R.id.action_save_log);
        assertEquals("Missing answers", Ui.dialogTitle());
        assertFalse(activity.isFinishing());
        assertTrue(db.getPositivityEntries().isEmpty());

        ((EditText) activity.findViewById(R.id.text1)).setText("a walk in the sun");
        shadowOf(activity).clickMenuItem(R.id.action_save_log);
        assertTrue(activity.isFinishing());
        PositivityEntry saved = db.getPositivityEntries().get(0);
        assertEquals("a walk in the sun", saved.getAnswer(1));
        // the prompts shown by untouched spinners are stored with the entry
        for (int slot = 1; slot <= 3; slot++) {
            assertEquals(AppConstants.PROMPTS[slot - 1], saved.getPrompt(slot));
        }

        // Saving after an edit updates the same row instead of adding one, so the count stays 1.
        activity = open(saved.getId());
        assertEquals("a walk in the sun", ((EditText) activity.findViewById(R.id.text1)).getText().toString());
        ((EditText) activity.findViewById(R.id.text2)).setText("a call with my sister");
        shadowOf(activity).clickMenuItem(R.id.action_save_log);
        assertEquals(1, db.getPositivityEntries().size());
        assertEquals("a call with my sister", db.getPositivityEntry(saved.getId()).getAnswer(2));

        activity = open(saved.getId());
        // Delete asks for confirmation first; only the positive button removes the entry and
        // closes the screen.
        shadowOf(activity).clickMenuItem(R.id.action_delete_log);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertTrue(activity.isFinishing());
        assertTrue(db.getPositivityEntries().isEmpty());
    }
}
