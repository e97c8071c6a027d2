/*
 * Robolectric tests of ProfileManager's writes to the Firebase Realtime Database, each checked by
 * reading the path back through manager.listenForValue. Results arrive on the main looper, so
 * every write and read is followed by idle() before asserting. The shared record callback appends
 * "ok" or "failed" to outcomes, which lets a test check how many results came back and in what
 * order. Per-device data sits under getNodeName(), then the Android id, then a field key, which is
 * why setUp gives the device an id first.
 */
package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.util.AppUtils;
import model.LogEntry;
import app.util.ResultCallback;

@RunWith(RobolectricTestRunner.class)
public class ProfileManagerTest {

    /**
     * A singleton, so the same manager serves every test.
     */
    private final ProfileManager manager = ProfileManager.getInstance();
    /**
     * JUnit builds a new test object for each test, so outcomes starts empty every time.
     */
    private final List<Object> outcomes = new ArrayList<>();
    private Activity activity;

    private final ResultCallback record = new ResultCallback() {
        @Override
        public void onSuccess(Object result) {
            outcomes.add("ok");
        }

        @Override
        public void onFailure(Object error) {
            outcomes.add("failed");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A device always has an id; Robolectric starts without one.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device1");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The one-element array lets the anonymous callback hand its snapshot out; the result is null
     * when nothing arrived before idle returned.
     */
    private DataSnapshot read(String key) {
        final DataSnapshot[] value = new DataSnapshot[1];
        manager.listenForValue(key, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                value[0] = (DataSnapshot) result;
            }

            @Override
            public void onFailure(Object error) {
            }
        });
        idle();
        return value[0];
    }

    private String profile(String field) {
        return ProfileManager.getNodeName() + "/" + AppUtils.getAndroidId(activity) + "/" + field;
    }

    @Test
    public void countersGoUpAndDownFromTheStoredValue() {
        // A fresh key per run, so a counter left from another test cannot shift the expected
        // value.
        String key = "counters/" + System.nanoTime();
        manager.incrementCounter(key, record);
        idle();
        manager.incrementCounter(key, record);
        idle();
        manager.decrementCounter(key, record);
        idle();
        // Two increments and one decrement starting from no value leave 1.
        assertEquals(1L, (long) read(key).getValue(Long.class));
        assertEquals(Arrays.asList("ok", "ok", "ok"), outcomes);
    }

    @Test
    public void firstOpenIsWrittenOnceAndKept() {
        manager.saveFirstOpen(activity);
        idle();
        long first = read(profile("fo")).getValue(Long.class);
        assertTrue(first > 0);
        // Overwrites the stored time directly; the second saveFirstOpen must leave this older
        // value in place.
        FirebaseDatabase.getInstance().getReference().child(profile("fo")).setValue(first - 1000);
        manager.saveFirstOpen(activity);
        idle();
        assertEquals(first - 1000, (long) read(profile("fo")).getValue(Long.class));
    }

    @Test
    public void conditionsAreSavedAsYesKeys() {
        AppUtils.setConditionList(activity, new HashSet<>(Arrays.asList("panic", "ocd")));
        manager.saveConditions(activity, record);
        idle();
        DataSnapshot conditions = read(profile("cnd"));
        assertEquals("yes", conditions.child("panic").getValue(String.class));
        assertEquals("yes", conditions.child("ocd").getValue(String.class));
        assertEquals(Arrays.asList("ok"), outcomes);
    }

    @Test
    public void medicineNamesDifferingInCaseShareOneKey() {
        manager.saveMedicine(activity, "Aspirin", record);
        idle();
        manager.saveMedicine(activity, "aspirin", record);
        idle();
        // Both spellings end up under the single lower-case key "aspirin".
        DataSnapshot medicines = read(profile("med"));
        assertEquals(1, count(medicines));
        assertEquals("yes", medicines.child("aspirin").getValue(String.class));
        assertFalse(outcomes.contains("failed"));
    }

    @Test
    public void eachLoggedEventIsANewEntryUnderLogs() {
        // Logs is a shared path, so the test counts what was there before rather than expecting an
        // empty list.
        int before = count(read("logs"));
        LogEntry attack = new LogEntry(1);
        manager.logEvent(activity, attack);
        // The same entry logged twice still yields two children, so logEvent adds a new child each
        // time instead of overwriting.
        manager.logEvent(activity, attack);
        idle();
        DataSnapshot logs = read("logs");
        assertEquals(before + 2, count(logs));
        DataSnapshot last = null;
        // Takes the last child in snapshot order as the one just written.
        for (DataSnapshot entry : logs.getChildren())
            last = entry;
        // An entry built with type 1 is stored with "attack" under s and its date under d.
        assertEquals("attack", last.child("s").getValue(String.class));
        assertEquals(attack.getDate(), (long) last.child("d").getValue(Long.class));
    }

    private static int count(DataSnapshot snapshot) {
        int count = 0;
        for (DataSnapshot ignored : snapshot.getChildren())
            count++;
        return count;
    }
}
