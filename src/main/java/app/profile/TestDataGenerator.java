/*
 * In beta builds only, fills the database with random records for the 300 days ending today, then
 * shows a toast. Default medicine and trigger types are seeded first, because later steps pick
 * random items from those lists by index. Each day gets one timestamp with a random hour and
 * minute, shared by all of that day's records. Those records are zero to two check-in entries,
 * plus an attack entry, a medicine entry and a positivity entry, each of these three with even
 * odds.
 */
package app.profile;

import android.app.Activity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import model.LogEntry;
import model.MedicineEntry;
import model.MedicineType;
import model.PositivityEntry;
import model.TriggerType;

import org.apache.commons.text.RandomStringGenerator;
import org.joda.time.DateTimeConstants;

import app.util.AppConstants;
import app.util.AppUtils;
import database.AnxietyLogDatabase;

public class TestDataGenerator {

    /**
     * The guard passes only while the static field below is being initialized, since it is still
     * null then.
     */
    private TestDataGenerator() {
        // Exists only to defeat instantiation.
        if (instance != null) {
            throw new IllegalStateException("Already instantiated");
        }
    }

    private static final TestDataGenerator instance = new TestDataGenerator();

    /**
     * Builds 0 to 99 words of 0 to 19 letters from 'a' to 'z', each followed by a space, so the
     * result can be empty, or hold runs of spaces where a word has length zero.
     */
    private String randomText() {
        String gen = "";
        RandomStringGenerator wordGenerator = new RandomStringGenerator.Builder()
                .withinRange('a', 'z')
                .build();
        int rWords = new Random().nextInt(100);
        for (int i = 0; i < rWords; i++) {
            int rLength = new Random().nextInt(20);
            String word = wordGenerator.generate(rLength);
            gen = gen + word + " ";
        }
        return gen;
    }

    public static TestDataGenerator getInstance() {
        return instance;
    }

    /**
     * Checks counts only, not names: when fewer than four named medicine types exist, every name
     * in AppConstants.medicineTypeNames is inserted, and when fewer than five triggers exist, all
     * five fixed triggers are inserted, whatever rows are already there.
     */
    private void seedDefaults(Activity context) {
        ArrayList<MedicineType> types = AnxietyLogDatabase.getInstance(context).getNamedMedicineTypes();
        if (types.size() < 4) {
            for (String m: AppConstants.medicineTypeNames) {
                MedicineType med = new MedicineType();
                med.setName(m);
                AnxietyLogDatabase.getInstance(context).insertMedicineType(med);
            }
        }
        ArrayList<TriggerType> triggers = AnxietyLogDatabase.getInstance(context).getTriggerTypes();
        if (triggers.size() < 5) {
            AnxietyLogDatabase.getInstance(context).insertTriggerType(new TriggerType("1", "Family", null));
            AnxietyLogDatabase.getInstance(context).insertTriggerType(new TriggerType("2", "Finances", null));
            AnxietyLogDatabase.getInstance(context).insertTriggerType(new TriggerType("3", "Social Interaction", null));
            AnxietyLogDatabase.getInstance(context).insertTriggerType(new TriggerType("4", "Loud Noises", null));
            AnxietyLogDatabase.getInstance(context).insertTriggerType(new TriggerType("5", "Health Issues", null));
        }
    }

    private boolean isAllowed() {
        if (AppUtils.isBetaBuild()) {
            return true;
        }
        return false;
    }

    public void generateTestData(Activity context) {
        if (!isAllowed()) {
            return;
        }

        seedDefaults(context);

        // Read after seeding; the pick at the medicine step needs this list non-empty, since
        // Random.nextInt with a bound of zero throws IllegalArgumentException.
        ArrayList<MedicineType> medTypes = AnxietyLogDatabase.getInstance(context).getNamedMedicineTypes();

        for (int d = 0; d < 300; d++) {

            // For d = 2 this starts 48 hours before now, then hour and minute are replaced while
            // seconds and milliseconds stay from the current time.
            long newTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(d);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(newTime);
            cal.set(Calendar.HOUR_OF_DAY, new Random().nextInt(DateTimeConstants.HOURS_PER_DAY));
            cal.set(Calendar.MINUTE, new Random().nextInt(DateTimeConstants.MINUTES_PER_HOUR));
            long finalTime = cal.getTimeInMillis();

            // 0, 1 or 2 check-in entries per day.
            int attCount = new Random().nextInt(3);
            for (int a = 0; a < attCount; a++) {
                LogEntry entry = new LogEntry(0);
                entry.setTimestamp(finalTime);

                for (int i = 0; i < AppConstants.symptomKeys.length; i++) {
                    // A symptom is 0 with odds 1/5 here plus 4/5 × 1/4 from the else branch, so
                    // 2/5 in all; 1, 2 and 3 each get 1/5.
                    if (new Random().nextInt(5) == 0) {
                        entry.setSymptom(i, 0);
                    } else {
                        entry.setSymptom(i, new Random().nextInt(4));
                    }
                }

                if (new Random().nextBoolean()) {
                    entry.setNote(randomText());
                }

                AnxietyLogDatabase.getInstance(context).insertLogEntry(entry);
            }

            boolean anx = new Random().nextBoolean();
            if (anx) {
                LogEntry entry = new LogEntry(1);
                entry.setTimestamp(finalTime);

                // The index range comes from AppConstants.medicineKeys, and each value is 0 or 1.
                for (int i = 0; i < AppConstants.medicineKeys.length; i++) {
                    entry.setSymptom(i, new Random().nextInt(2));
                }

                // Severity from 0 to 10 inclusive.
                entry.setSeverity(new Random().nextInt(11));

                if (new Random().nextBoolean()) {
                    entry.setNote(randomText());
                }

                if (new Random().nextBoolean()) {
                    ArrayList<TriggerType> triggers = AnxietyLogDatabase.getInstance(context).getTriggerTypes();
                    // randTrig is 0 to size-1, so with five triggers the set gets 0 to 4 distinct
                    // names; repeated names are redrawn until the set reaches that size, and 0
                    // leaves an empty set.
                    int randTrig = new Random().nextInt(triggers.size());

                    Set<String> usedNames = new HashSet<>();
                    while (usedNames.size() < randTrig) {
                        TriggerType chosen = triggers.get(new Random().nextInt(triggers.size()));
                        usedNames.add(chosen.getName());
                    }

                    entry.setTriggers(usedNames);
                }

                AnxietyLogDatabase.getInstance(context).insertLogEntry(entry);
            }

            // generate medicines
            boolean meds = new Random().nextBoolean();
            if (meds) {
                MedicineEntry med = new MedicineEntry();
                med.setTimestamp(finalTime);

                med.setName(medTypes.get(new Random().nextInt(medTypes.size())).getName());

                // The dose is stored as the text of a number from 0 to 99.
                med.setDose("" + new Random().nextInt(100));

                AnxietyLogDatabase.getInstance(context).insertMedicineEntry(med);
            }

            // generate positivity
            boolean pos = new Random().nextBoolean();
            if (pos) {
                // Slots 1 to 3 each get a random note and an independently drawn type, so the same
                // type can appear more than once.
                String[] possible = AppConstants.positivityTypes;
                int length = possible.length;

                PositivityEntry positivity = new PositivityEntry();
                positivity.setTimestamp(finalTime);

                positivity.setPositivityType(1, possible[new Random().nextInt(length)]);
                positivity.setPositivityType(2, possible[new Random().nextInt(length)]);
                positivity.setPositivityType(3, possible[new Random().nextInt(length)]);

                positivity.setPositivityNote(1, randomText());
                positivity.setPositivityNote(2, randomText());
                positivity.setPositivityNote(3, randomText());

                if (new Random().nextBoolean()) {
                    positivity.setNote(randomText());
                }

                AnxietyLogDatabase.getInstance(context).insertPositivityEntry(positivity);
            }
        }

        // Reached only after the beta check passed.
        Toast.makeText(context, "test data created", Toast.LENGTH_SHORT).show();
    }

}
