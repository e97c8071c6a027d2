package com.brarono.anxietylog.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.TimePicker;

import com.brarono.anxietylog.activities.ScreenData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TimePreferenceTest {

    @Test
    public void readsAndWritesHoursAndMinutesAsHHmm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceManager manager = new PreferenceManager(activity, 0);
        manager.getSharedPreferences().edit().putString("reminder", "07:45").commit();
        PreferenceScreen screen = manager.createPreferenceScreen(activity);
        TimePreference preference = new TimePreference(activity, Robolectric.buildAttributeSet().build());
        preference.setKey("reminder");
        screen.addPreference(preference);

        preference.performClick(screen);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker picker = ScreenData.find(dialog.getWindow().getDecorView(), TimePicker.class).get(0);
        assertEquals(7, picker.getHour());
        assertEquals(45, picker.getMinute());
        picker.setHour(9);
        picker.setMinute(5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenData.idle();
        assertEquals("09:05", manager.getSharedPreferences().getString("reminder", null));
    }
}
