/*
 * Settings screen built from the reminder preferences XML that listens to its own shared
 * preferences while it is alive. The listener is registered in onCreate and removed in onDestroy,
 * and each change is filtered down to the start time key.
 */
package com.brarono.anxietylog.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.brarono.anxietylog.R;

import app.alarm.AlarmStore;

import language.LanguageContextWrapper;

/**
 * Hosts the reminder's TimePreference, opened from the start time on the reminder page. A changed
 * time reschedules the daily reminder when it is on.
 */
public class ReminderTimeActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.reminder_preferences);
        // Registered on the same SharedPreferences the preference screen writes to, so a time
        // picked here reaches onSharedPreferenceChanged.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        AlarmStore store = AlarmStore.getInstance();
        if (AlarmStore.START_TIME_KEY.equals(key) && store.getAlarm(this, AlarmStore.DEFAULT_ALARM_ID).isEnabled()) {
            // enableAlarm is called again on the already enabled alarm so it is set up with the
            // new start time; a disabled alarm keeps the stored time and stays off.
            store.enableAlarm(this, AlarmStore.DEFAULT_ALARM_ID);
        }
    }
}
