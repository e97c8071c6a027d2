/*
 * Float preference key, built by PreferenceKey.floatKey. It only passes key and default to
 * PreferenceKey.
 */
package app.prefs;

/**
 * Preference key type implementation.
 */
final class FloatPreferenceKey extends PreferenceKey {

    FloatPreferenceKey(String key,
                       Float defaultValue) {
        super(key, defaultValue);
    }
}
