/*
 * Checks that shouldShowPopup turns true once the database holds six log entries while the popup
 * flag is off, and false again after setPopupEnabled(true).
 */
package app.profile;

import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import database.AnxietyLogDatabase;
import model.LogEntry;

@RunWith(RobolectricTestRunner.class)
public class NotificationPrefsTest {

    @Test
    public void popupFromTheSixthEntryWhileFlagIsOff() {
        // Clears the database singleton so entries left by an earlier test do not count toward the
        // six.
        ReflectionHelpers.setStaticField(AnxietyLogDatabase.class, "instance", null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationPrefs prefs = NotificationPrefs.getInstance();
        // Five entries, alternating types 0 and 1, stay below the threshold.
        for (int i = 0; i < 5; i++) {
            AnxietyLogDatabase.getInstance(activity).insertLogEntry(new LogEntry(i % 2));
        }
        assertFalse(prefs.shouldShowPopup(activity));
        AnxietyLogDatabase.getInstance(activity).insertLogEntry(new LogEntry(0));
        assertTrue(prefs.shouldShowPopup(activity));
        prefs.setPopupEnabled(activity, true);
        assertFalse(prefs.shouldShowPopup(activity));
    }
}
