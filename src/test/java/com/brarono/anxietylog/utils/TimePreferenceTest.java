/*
 * Drives the reminder flow in Robolectric. MainActivity's reminder page is enabled, and its
 * start-time field starts ReminderTimeActivity, whose first list row opens a time dialog. The test
 * picks 07:05 and confirms. It then checks that MainActivity shows the new time after resuming and
 * that exactly one alarm repeating daily is set for 07:05.
 */
package com.brarono.anxietylog.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brarono.anxietylog.R;
import com.brarono.anxietylog.activities.MainActivity;
import com.brarono.anxietylog.activities.ReminderTimeActivity;
import com.brarono.anxietylog.activities.ScreenData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimePreferenceTest {

    @Test
    public void timePickedFromTheReminderPageIsShownAndScheduled() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // The ANDROID_ID is written before setup(), through the activity that is not yet created,
        // so it is in place when onCreate runs.
        Settings.Secure.putString(controller.get().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        MainActivity main = controller.setup().get();
        main.findViewById(R.id.main_reminder).performClick();
        ScreenData.idle();
        ((CheckBox) main.findViewById(R.id.enable_disable)).setChecked(true);
        main.findViewById(R.id.start_time).performClick();

        // The intent MainActivity started is passed to buildActivity, so the host gets the same
        // extras a real start would give it.
        ReminderTimeActivity host = Robolectric.buildActivity(ReminderTimeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ScreenData.idle();
        // A null view with position 0 and id 0 fires the list's item click for the first row.
        host.getListView().performItemClick(null, 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker picker = ScreenData.find(dialog.getWindow().getDecorView(), TimePicker.class).get(0);
        // Before any choice the picker starts at hour 18.
        assertEquals(18, picker.getHour());
        picker.setHour(7);
        picker.setMinute(5);
        // The positive button stores the picked time; idling then runs the work it posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenData.idle();

        // The start-time field shows the new value only after the screen resumes.
        controller.pause().resume();
        assertEquals("07:05", ((TextView) main.findViewById(R.id.start_time)).getText().toString());
        // Robolectric keeps alarms per context; the host rescheduled the reminder
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(host.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        // Calendar uses the default time zone, so hour and minute are compared in local time.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.get(0).triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        // The alarm repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(0).interval);
    }
}
