/*
 * Called from each activity's attachBaseContext, before onCreate, so every string and layout an
 * activity loads afterwards comes from the localized resources.
 */
package language;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import androidx.core.os.ConfigurationCompat;

import java.util.Locale;

/**
 * Gives a screen the app's language. The setting is a language tag such as "de" or "pt-BR"
 * stored under "language" in the default SharedPreferences; without it the device language
 * is used.
 */
public class LanguageContextWrapper {

    private static final String KEY_LANGUAGE = "language";

    /**
     * A context whose resources use the app's language. Everything else, system services among
     * them, stays with base, so that a service bound to an activity (printing) keeps it.
     */
    public static Context wrap(Context base) {
        // A copy, so changing its locale leaves the base context's configuration untouched.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        String tag = PreferenceManager.getDefaultSharedPreferences(base).getString(KEY_LANGUAGE, "");
        // A missing or empty setting falls back to the first device locale; otherwise "pt-BR"
        // becomes Portuguese for Brazil.
        Locale locale = tag.isEmpty() ? ConfigurationCompat.getLocales(config).get(0) : Locale.forLanguageTag(tag);
        config.setLocale(locale);
        // A fresh context per call, so a changed language setting takes effect the next time an
        // activity is attached.
        final Context localized = base.createConfigurationContext(config);
        return new ContextWrapper(base) {
            @Override
            public Resources getResources() {
                return localized.getResources();
            }
        };
    }
}
