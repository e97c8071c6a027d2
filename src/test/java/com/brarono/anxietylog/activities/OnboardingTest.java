/*
 * Checks the profile and reminder pages that MainActivity opens: each choice must show on screen
 * and also be stored. Picking a gender or a condition updates the stored profile, and the reminder
 * checkbox enables alarm 1 and schedules it or cancels it with AlarmManager.
 */
package com.brarono.anxietylog.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brarono.anxietylog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.alarm.AlarmStore;
import app.util.AppConstants;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void profileAndReminderPagesSaveWhatIsChosen() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The gender shown on the page must match what is stored before any change is made.
        main.findViewById(R.id.main_profile).performClick();
        Ui.idle();
        assertEquals(AppUtils.getGender(main), text(main, R.id.my_gender));
        main.findViewById(R.id.edit_gender_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals(AppUtils.getGenderOptions()[0], text(main, R.id.my_gender));
        assertEquals(AppUtils.getGenderOptions()[0], AppUtils.getGender(main));
        ((ViewGroup) main.findViewById(R.id.condition_container)).getChildAt(0).performClick();
        assertTrue(AppUtils.getConditionList(main).contains(AppConstants.conditionNames[0]));

        main.findViewById(R.id.main_reminder).performClick();
        Ui.idle();
        assertEquals("Daily check-in", text(main, R.id.alarm_title));
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        CheckBox enable = main.findViewById(R.id.enable_disable);
        // Each tap flips alarm 1; the shadow AlarmManager shows exactly one scheduled alarm after
        // it is enabled and none after it is disabled.
        enable.performClick();
        assertTrue(AlarmStore.getInstance().getAlarm(main, 1).isEnabled());
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        enable.performClick();
        assertFalse(AlarmStore.getInstance().getAlarm(main, 1).isEnabled());
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }
}
