/*
 * Long preference key, built by PreferenceKey.longKey. It only passes key and default to
 * PreferenceKey.
 */
package app.prefs;

/**
 * Preference key type implementation.
 */
final class LongPreferenceKey extends PreferenceKey {

    LongPreferenceKey(String key,
                      Long defaultValue) {
        super(key, defaultValue);
    }
}
