/*
 * Robolectric test of one alarm's lifecycle through AlarmStore: alarm 1 starts disabled, enabling
 * it schedules a repeating alarm one day apart at a future time, the receiver posts exactly one
 * notification for that id, and disabling leaves no scheduled alarm. The store is a singleton, so
 * state written here stays for later calls in the same test.
 */
package app.alarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.alarm.model.AlarmEntry;

@RunWith(RobolectricTestRunner.class)
public class AlarmStoreTest {

    @Test
    public void enablingSchedulesAndDisablingCancelsTheDefaultAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmStore store = AlarmStore.getInstance();
        // The shadow lets the test read back what was handed to the AlarmManager.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertFalse(store.getAlarm(app, 1).isEnabled());

        store.enableAlarm(app, 1);
        AlarmEntry alarm = store.getAlarm(app, 1);
        assertTrue(alarm.isEnabled());
        ShadowAlarmManager.ScheduledAlarm scheduled = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, scheduled.interval);
        assertTrue(scheduled.triggerAtTime > System.currentTimeMillis());

        // Calls the receiver directly with the id extra, standing in for the system firing the
        // alarm.
        new AlarmReceiver().onReceive(app, new Intent().putExtra(AlarmReceiver.EXTRA_ALARM_ID, 1));
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size());

        store.disableAlarm(app, 1);
        assertFalse(store.getAlarm(app, 1).isEnabled());
        // An empty list shows the alarm set by enableAlarm was removed, not just flagged disabled.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
