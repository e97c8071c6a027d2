/*
 * Boolean preference key, built by PreferenceKey.booleanKey. It only passes key and default to
 * PreferenceKey.
 */
package app.prefs;

/**
 * Preference key type implementation.
 */
final class BooleanPreferenceKey extends PreferenceKey {

    BooleanPreferenceKey(String key,
                         Boolean defaultValue) {
        super(key, defaultValue);
    }
}
