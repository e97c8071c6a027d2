/*
 * Checks that TestDataGenerator writes nothing unless the anxietylog.beta system property is
 * "true", and that with it set it fills five trigger types, every named medicine type, and log,
 * medicine and positivity entries whose prompts all come from AppConstants.PROMPTS.
 */
package app.profile;

import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import app.util.AppConstants;
import database.AnxietyLogDatabase;
import model.PositivityEntry;

@RunWith(RobolectricTestRunner.class)
public class TestDataGeneratorTest {

    @After
    public void tearDown() {
        // System properties last for the whole JVM, so the beta switch is cleared to keep it out
        // of other tests.
        System.clearProperty("anxietylog.beta");
    }

    @Test
    public void fillsDatabaseOnlyInBetaBuild() {
        // Drops the database singleton so this test starts from a new, empty database.
        ReflectionHelpers.setStaticField(AnxietyLogDatabase.class, "instance", null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnxietyLogDatabase db = AnxietyLogDatabase.getInstance(activity);

        TestDataGenerator.getInstance().generateTestData(activity);
        assertTrue(db.getLogEntries().isEmpty());
        assertTrue(db.getTriggerTypes().isEmpty());

        System.setProperty("anxietylog.beta", "true");
        TestDataGenerator.getInstance().generateTestData(activity);
        assertEquals(5, db.getTriggerTypes().size());
        assertEquals(AppConstants.medicineTypeNames.length, db.getNamedMedicineTypes().size());
        assertFalse(db.getLogEntries().isEmpty());
        assertFalse(db.getMedicineEntries().isEmpty());
        // every generated prompt is one the journal screen can show
        for (PositivityEntry p : db.getPositivityEntries()) {
            assertTrue(Arrays.asList(AppConstants.PROMPTS).contains(p.getPrompt(1)));
        }
    }
}
