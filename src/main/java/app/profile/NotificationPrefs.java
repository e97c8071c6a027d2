/*
 * Keeps one shared instance that reads and writes a boolean popup flag in the default
 * SharedPreferences, and decides whether to show the popup by combining that flag with the number
 * of stored log entries.
 */
package app.profile;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brarono.anxietylog.R;

import database.AnxietyLogDatabase;

public class NotificationPrefs {

    /**
     * The guard passes only while the static field below is being initialized, since it is still
     * null then; any later call throws.
     */
    private NotificationPrefs() {
        // Exists only to defeat instantiation.
        if (instance != null) {
            throw new IllegalStateException("Already instantiated");
        }
    }

    private static final NotificationPrefs instance = new NotificationPrefs();

    public static NotificationPrefs getInstance() {
        return instance;
    }

    public boolean isPopupEnabled(Activity context) {
        // Defaults to false when the key has never been written.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.key_notification_popup), false);
    }

    public void setPopupEnabled(Activity context, boolean enabled) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor spe =  prefs.edit();
        spe.putBoolean(context.getString(R.string.key_notification_popup), enabled);
        spe.apply();
    }

    public boolean shouldShowPopup(Activity context) {
        // True only when the flag is off and more than five entries exist: flag off with 6 entries
        // gives true, with 5 entries gives false.
        if (!isPopupEnabled(context) && (AnxietyLogDatabase.getInstance(context).getLogEntries().size() > 5)) {
            return true;
        } else {
            return false;
        }
    }

}
