/*
 * Tests the medicine editor: required fields, a save to the local database, the name's copy in the
 * cloud profile, and editing. It also checks that a medicine started from a calendar day is dated
 * on that day.
 */
package com.brarono.anxietylog.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.brarono.anxietylog.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.profile.ProfileManager;
import app.util.AppUtils;
import database.AnxietyLogDatabase;
import model.MedicineEntry;
import model.MedicineType;

@RunWith(RobolectricTestRunner.class)
public class MedicineEntryTest {

    /**
     * A one-element array lets the anonymous listener hand back the value it reads, because a
     * local variable used inside it would have to stay unassigned.
     */
    private final String[] stored = new String[1];

    private CreateMedicineEntryActivity open(String id) {
        return Robolectric.buildActivity(CreateMedicineEntryActivity.class,
                new Intent().putExtra("id", id)).setup().get();
    }

    private void type(CreateMedicineEntryActivity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    @Test
    public void savesNewMedicineAndEditsIt() {
        Ui.freshDatabase();
        CreateMedicineEntryActivity activity = open(null);
        AnxietyLogDatabase db = AnxietyLogDatabase.getInstance(activity);
        // A fixed device id keeps the cloud profile path known for the read-back below.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // With "Aspirin" already stored, a named type count of 2 after saving shows that "Calmex"
        // was added as a new type.
        MedicineType known = new MedicineType();
        known.setName("Aspirin");
        db.insertMedicineType(known);

        // Saving with no name shows the missing-fields toast and keeps the screen open.
        activity.findViewById(R.id.medicine_save).performClick();
        assertEquals(activity.getString(R.string.screens_medicine_missing), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        type(activity, R.id.medicine_name, "Calmex");
        type(activity, R.id.medicine_dose, "20");
        type(activity, R.id.medicine_notes, "after lunch");
        activity.findViewById(R.id.medicine_save).performClick();
        assertTrue(activity.isFinishing());
        MedicineEntry saved = db.getMedicineEntries().get(0);
        assertEquals("Calmex", saved.getName(activity));
        assertEquals("20", saved.getDose());
        assertEquals("after lunch", saved.getNotes());
        assertEquals(2, db.getNamedMedicineTypes().size());

        // the name went to the profile in the cloud database
        Ui.idle();
        // The value is read from profile node, device id, "med", then the lowercased name
        // "calmex"; the second idle delivers the single-value callback before the assert.
        FirebaseDatabase.getInstance().getReference().child(ProfileManager.getNodeName())
                .child(AppUtils.getAndroidId(activity)).child("med").child("calmex")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        stored[0] = snapshot.getValue(String.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        Ui.idle();
        assertEquals("yes", stored[0]);

        // A second save under the same id changes the dose in place. The entry count and the type
        // count both stay the same, because the name is not new.
        activity = open(saved.getId());
        assertEquals("Calmex", ((EditText) activity.findViewById(R.id.medicine_name)).getText().toString());
        type(activity, R.id.medicine_dose, "40");
        activity.findViewById(R.id.medicine_save).performClick();
        assertEquals(1, db.getMedicineEntries().size());
        assertEquals("40", db.getMedicineEntry(saved.getId()).getDose());
        assertEquals(2, db.getNamedMedicineTypes().size());
    }

    @Test
    public void newMedicineFromACalendarDayIsSavedOnThatDay() {
        Ui.freshDatabase();
        HistoryCalendarActivity calendar = Robolectric.buildActivity(HistoryCalendarActivity.class).setup().get();
        Settings.Secure.putString(calendar.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // Midnight 14 days back is the day under test; it is compared again at day start, since
        // the saved time may fall anywhere within that day.
        long day = new DateTime().withTimeAtStartOfDay().minusDays(14).getMillis();
        // The day dialog's positive button opens a chooser, and choice 2 starts the medicine
        // editor. That editor is then built from the intent the calendar recorded.
        AppUtils.showDayEntriesDialog(calendar, day);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);

        CreateMedicineEntryActivity activity = Robolectric.buildActivity(CreateMedicineEntryActivity.class,
                shadowOf(calendar).getNextStartedActivity()).setup().get();
        type(activity, R.id.medicine_name, "Calmex");
        activity.findViewById(R.id.medicine_save).performClick();
        long saved = AnxietyLogDatabase.getInstance(activity).getMedicineEntries().get(0).getTimestamp();
        assertEquals(day, new DateTime(saved).withTimeAtStartOfDay().getMillis());
        // started from the history, saving just returns there
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
