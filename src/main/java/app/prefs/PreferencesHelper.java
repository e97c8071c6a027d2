/*
 * Static wrappers over the default SharedPreferences file, which AlarmStore and AppUtils also
 * read. Writes use apply, so the next read sees them at once while the disk write happens in the
 * background.
 */
package app.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Plain string values in the app's default SharedPreferences.
 */
public class PreferencesHelper {

    /** The stored value, or null when the key is absent. */
    public static String getString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).apply();
    }
}
