/*
 * String preference key, built by PreferenceKey.stringKey. It only passes key and default to
 * PreferenceKey.
 */
package app.prefs;

/**
 * Preference key type implementation.
 */
final class StringPreferenceKey extends PreferenceKey {

    StringPreferenceKey(String key,
                        String defaultValue) {
        super(key, defaultValue);
    }
}
