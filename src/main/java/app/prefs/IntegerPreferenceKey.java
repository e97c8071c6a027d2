/*
 * Integer preference key, built by PreferenceKey.intKey. It only passes key and default to
 * PreferenceKey.
 */
package app.prefs;

/**
 * Preference key type implementation.
 */
final class IntegerPreferenceKey extends PreferenceKey {

    IntegerPreferenceKey(String key,
                         Integer defaultValue) {
        super(key, defaultValue);
    }
}
