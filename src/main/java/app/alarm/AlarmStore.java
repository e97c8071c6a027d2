/*
 * A single shared instance with no fields of its own. The enabled flag lives in the private
 * "alarms" preferences file and the start time in the default preferences, so getAlarm builds a
 * fresh AlarmEntry on each call. enableAlarm and disableAlarm write the flag first and then
 * schedule or cancel through reminderIntent. That PendingIntent must match in both methods for the
 * cancel to reach the scheduled alarm.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brarono.anxietylog.utils.TimePreference;

import java.util.Calendar;

import app.alarm.model.AlarmEntry;

/**
 * Holds the reminders. Alarm 1 is the default daily check-in reminder, at the time that the
 * TimePreference in res/xml/reminder_preferences.xml stores (18:00 until one is chosen); whether it
 * is on is kept in SharedPreferences. An enabled alarm is scheduled with AlarmManager and, when due,
 * AlarmReceiver posts its notification.
 */
public class AlarmStore {

    /**
     * Also the fallback id in AlarmReceiver when a broadcast carries no id.
     */
    public static final int DEFAULT_ALARM_ID = 1;

    private static final String PREFS = "alarms";
    private static final String DEFAULT_START_TIME = "18:00";
    /** Key of the start time in the default SharedPreferences, as in res/xml/reminder_preferences.xml. */
    public static final String START_TIME_KEY = "reminder_start_time";

    private static final AlarmStore instance = new AlarmStore();

    private AlarmStore() {
    }

    public static AlarmStore getInstance() {
        return instance;
    }

    /**
     * Per-id flag key, "alarm_1_enabled" for the default alarm.
     */
    private static String enabledKey(int id) {
        return "alarm_" + id + "_enabled";
    }

    /** The alarm with this id, or null when there is none. Only the default alarm exists. */
    public AlarmEntry getAlarm(Context context, int id) {
        if (id != DEFAULT_ALARM_ID) {
            return null;
        }
        // Off until enableAlarm has written the flag.
        boolean enabled = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(enabledKey(id), false);
        String startTime = PreferenceManager.getDefaultSharedPreferences(context).getString(START_TIME_KEY, DEFAULT_START_TIME);
        return new AlarmEntry(id, "Daily check-in", "Take a minute to log how you feel today.",
                startTime, AlarmManager.INTERVAL_DAY, enabled);
    }

    /** Turns the alarm on and schedules it from its next start time on. */
    public void enableAlarm(Context context, int id) {
        // The flag is written before getAlarm reads it back. apply updates the in-memory
        // preferences at once, so the entry already reports enabled.
        setEnabled(context, id, true);
        AlarmEntry alarm = getAlarm(context, id);

        // This is today at the start time in the default time zone. At 19:30 with "18:00" that is
        // today 18:00, already past, so the first trigger becomes tomorrow 18:00. At 17:00 it
        // stays today 18:00.
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, TimePreference.parseHour(alarm.getStartTime()));
        next.set(Calendar.MINUTE, TimePreference.parseMinute(alarm.getStartTime()));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        long triggerAt = next.getTimeInMillis();
        // Today's start time has passed, so the first reminder comes one interval later.
        if (triggerAt <= System.currentTimeMillis()) {
            triggerAt += alarm.getInterval();
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Inexact repeating lets the system batch deliveries, so reminders can come later than the
        // start time, and RTC_WAKEUP wakes the device. Enabling again replaces the earlier
        // schedule because the PendingIntent is equal.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, triggerAt, alarm.getInterval(), reminderIntent(context, id));
    }

    /** Turns the alarm off and cancels what was scheduled for it. */
    public void disableAlarm(Context context, int id) {
        setEnabled(context, id, false);
        PendingIntent pendingIntent = reminderIntent(context, id);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        // Also voids the PendingIntent token itself; the next reminderIntent call makes a fresh
        // one.
        pendingIntent.cancel();
    }

    private void setEnabled(Context context, int id, boolean enabled) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(enabledKey(id), enabled);
        editor.apply();
    }

    private PendingIntent reminderIntent(Context context, int id) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(AlarmReceiver.EXTRA_ALARM_ID, id);
        // The request code id keeps alarms apart, since extras are ignored when PendingIntents are
        // matched. FLAG_UPDATE_CURRENT refreshes the extra on an existing one.
        return PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
