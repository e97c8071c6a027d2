/*
 * Summarizes log and positivity entries over a time window and compares two such summaries.
 * buildStats keeps only stored entries inside the inclusive range from start to end. It returns
 * counts and rounded averages as boxed integers, together with a trigger map and a trigger name;
 * only attackType 0 fills anything beyond the item count. buildTrendReport turns an older and a
 * current map of that shape into display strings. It uses percentOf for each category's share of
 * items and percentChange for the relative change between periods.
 */
package app.profile;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CountFormatter;
import database.AnxietyLogDatabase;
import model.LogEntry;
import model.PositivityEntry;

public class TrendCalculator {

    private TrendCalculator() {
        // Exists only to defeat instantiation.
        if (instance != null) {
            throw new IllegalStateException("Already instantiated");
        }
    }

    private static final TrendCalculator instance = new TrendCalculator();

    public static TrendCalculator getInstance() {
        return instance;
    }

    /**
     * Relative change in percent, formatted with one decimal: old 20 and new 25 give (5 / 20) ×
     * 100 = 25. Returns "N/A" when oldVal is zero or negative, which also avoids dividing by zero.
     */
    public String percentChange(float oldVal, float newVal) {
        String delta = "N/A";
        if (oldVal > 0.0f) {
            float diff = newVal - oldVal;
            diff = (diff / oldVal) * 100.0f;
            delta = AppUtils.formatNumber(diff, 1, true);
        }
        return delta;
    }

    /**
     * Share of total in percent: 3 of 12 gives 25.0. A total of zero or less yields 0 rather than
     * a division by zero.
     */
    public float percentOf(int stat, int total) {
        if (total > 0) {
            return ((float) stat / (float) total) * 100.0f;
        } else {
            return 0;
        }
    }

    /**
     * For each of the four levels and for attacks, emits the current share, the previous share,
     * their difference in percentage points and the relative change of the share. For example, 3
     * of 12 items now (25%) against 2 of 10 before (20%) gives "littledelta" 5 and
     * "littleDeltaDiff" 25, before formatting.
     */
    public HashMap<String, String> buildTrendReport(HashMap<String, Object> old, HashMap<String, Object> cur) {
        HashMap<String, String> report = new HashMap<>();

        // Each value is cast from Object to Integer, so a value of another type throws
        // ClassCastException; buildStats stores only Integer values under the keys read here.
        int littleNew = CountFormatter.toCount((Integer) cur.get(AppConstants.levelKeys[0]));
        int mildNew = CountFormatter.toCount((Integer) cur.get(AppConstants.levelKeys[1]));
        int moderateNew = CountFormatter.toCount((Integer) cur.get(AppConstants.levelKeys[2]));
        int severeNew = CountFormatter.toCount((Integer) cur.get(AppConstants.levelKeys[3]));
        int itemCountNew = CountFormatter.toCount((Integer) cur.get("items"));

        int littleOld = CountFormatter.toCount((Integer) old.get(AppConstants.levelKeys[0]));
        int mildOld = CountFormatter.toCount((Integer) old.get(AppConstants.levelKeys[1]));
        int moderateOld = CountFormatter.toCount((Integer) old.get(AppConstants.levelKeys[2]));
        int severeOld = CountFormatter.toCount((Integer) old.get(AppConstants.levelKeys[3]));
        int itemCountOld = CountFormatter.toCount((Integer) old.get("items"));

        int attacksNew = CountFormatter.toCount((Integer) cur.get("attack"));
        int attacksOld = CountFormatter.toCount((Integer) old.get("attack"));

        // Severity is already a rounded per-attack average, and buildStats leaves the key out when
        // there were no attacks.
        int severityNew = CountFormatter.toCount((Integer) cur.get("severity"));
        int severityOld = CountFormatter.toCount((Integer) old.get("severity"));

        int anxietyNew = CountFormatter.toCount((Integer) cur.get("anxiety"));
        int anxietyOld = CountFormatter.toCount((Integer) old.get("anxiety"));

        int checkinsNew = CountFormatter.toCount((Integer) cur.get("checkins"));
        int checkinsOld = CountFormatter.toCount((Integer) old.get("checkins"));

        // Shares use the period's item count, which includes positivity entries as well as log
        // entries.
        float littleDeltaNew = percentOf(littleNew, itemCountNew);
        float littleDeltaOld = percentOf(littleOld, itemCountOld);
        report.put("littleDeltaDiff", percentChange(littleDeltaOld, littleDeltaNew));
        report.put("little", AppUtils.formatNumber(littleDeltaNew, 1, false));
        report.put("prevlittle", AppUtils.formatNumber(littleDeltaOld, 1, false));
        report.put("littledelta", AppUtils.formatNumber(littleDeltaNew - littleDeltaOld, 1, true));

        float mildDeltaNew = percentOf(mildNew, itemCountNew);
        float mildDeltaOld = percentOf(mildOld, itemCountOld);
        report.put("mildDeltaDiff", percentChange(mildDeltaOld, mildDeltaNew));
        report.put("mild", AppUtils.formatNumber(mildDeltaNew, 1, false));
        report.put("prevmild", AppUtils.formatNumber(mildDeltaOld, 1, false));
        report.put("milddelta", AppUtils.formatNumber(mildDeltaNew - mildDeltaOld, 1, true));

        float moderateDeltaNew = percentOf(moderateNew, itemCountNew);
        float moderateDeltaOld = percentOf(moderateOld, itemCountOld);
        report.put("moderateDeltaDiff", percentChange(moderateDeltaOld, moderateDeltaNew));
        report.put("moderate", AppUtils.formatNumber(moderateDeltaNew, 1, false));
        report.put("prevmoderate", AppUtils.formatNumber(moderateDeltaOld, 1, false));
        report.put("moderatedelta", AppUtils.formatNumber(moderateDeltaNew - moderateDeltaOld, 1, true));

        float severeDeltaNew = percentOf(severeNew, itemCountNew);
        float severeDeltaOld = percentOf(severeOld, itemCountOld);
        report.put("severeDeltaDiff", percentChange(severeDeltaOld, severeDeltaNew));
        report.put("severe", AppUtils.formatNumber(severeDeltaNew, 1, false));
        report.put("prevsevere", AppUtils.formatNumber(severeDeltaOld, 1, false));
        report.put("severedelta", AppUtils.formatNumber(severeDeltaNew - severeDeltaOld, 1, true));

        float attacksDeltaNew = percentOf(attacksNew, itemCountNew);
        float attacksDeltaOld = percentOf(attacksOld, itemCountOld);
        report.put("attacksDeltaDiff", percentChange(attacksDeltaOld, attacksDeltaNew));
        report.put("attacks", AppUtils.formatNumber(attacksDeltaNew, 1, false));
        report.put("prevattacks", AppUtils.formatNumber(attacksDeltaOld, 1, false));
        report.put("attacksdelta", AppUtils.formatNumber(attacksDeltaNew - attacksDeltaOld, 1, true));

        report.put("attackscount", "" + attacksNew);
        report.put("prevattackscount", "" + attacksOld);

        report.put("avgseverity", "" + severityNew);
        report.put("prevavgseverity", "" + severityOld);
        // The integer averages are widened to float, so an old average of 0 gives "N/A"; 4 to 6
        // gives 50.
        report.put("avgseveritydelta", percentChange(severityOld, severityNew));
        // Plain difference with no decimals, e.g. 6 - 4 = 2.
        report.put("avgseveritydiff", AppUtils.formatNumber(severityNew - severityOld, 0, true));

        // Anxiety and check-ins are compared as plain differences of whole numbers, not as
        // percentages.
        report.put("avganxietydiff", AppUtils.formatNumber(anxietyNew - anxietyOld, 1, true));
        report.put("checkinsdiff", AppUtils.formatNumber(checkinsNew - checkinsOld, 1, true));
        // Copied from the current map only; HashMap.get yields null here when buildStats skipped
        // trigger counting for a non-zero attackType.
        report.put("commontrigger", (String) cur.get("commontrigger"));

        return report;
    }

    /**
     * Loads every log and positivity entry and filters them in memory rather than querying by
     * range.
     */
    public HashMap<String, Object> buildStats(Context context, long start, long end, int attackType) {
        HashMap<String, Object> stats = new HashMap<>();

        ArrayList<LogEntry> items = AnxietyLogDatabase.getInstance(context).getLogEntries();
        ArrayList<PositivityEntry> positivityEntries = AnxietyLogDatabase.getInstance(context).getPositivityEntries();

        ArrayList<LogEntry> filteredItems = new ArrayList<>();
        ArrayList<PositivityEntry> filteredPositivityEntries = new ArrayList<>();

        // Newest first; the filter keeps this order, though the counts below do not depend on it.
        Collections.sort(items, new Comparator<LogEntry>() {
            @Override
            public int compare(LogEntry o1, LogEntry o2) {
                return Long.compare(o2.getTimestamp(), o1.getTimestamp());
            }
        });

        for (int i = 0; i < items.size(); i++) {
            LogEntry item = items.get(i);
            // Both ends are inclusive, so an entry stamped exactly at start or end counts.
            if (  (item.getTimestamp() >= start) && (item.getTimestamp() <= end)  ) {
                filteredItems.add(item);
            }
        }

        Collections.sort(positivityEntries, new Comparator<PositivityEntry>() {
            @Override
            public int compare(PositivityEntry o1, PositivityEntry o2) {
                return Long.compare(o2.getTimestamp(), o1.getTimestamp());
            }
        });

        for (int i = 0; i < positivityEntries.size(); i++) {
            PositivityEntry entry = positivityEntries.get(i);
            if (  (entry.getTimestamp() >= start) && (entry.getTimestamp() <= end)  ) {
                filteredPositivityEntries.add(entry);
            }
        }

        // 8 matching log entries and 2 positivity entries give 10 items.
        int itemCount = filteredItems.size() + filteredPositivityEntries.size();
        stats.put("items", itemCount);

        HashMap<String, Integer> rawTriggerMap = new HashMap<>();

        if (attackType == 0) {

            // Seeded with 0 so the key exists even when no attack falls in the window.
            stats.put("attack", 0);
            int positivity = filteredPositivityEntries.size();
            stats.put("positivity", positivity);

            int totalAttackSeverity = 0;
            int totalAnxietyLevel = 0;
            int checkinCount = 0;

            for (LogEntry item : filteredItems) {
                if (item.isAttack()) {

                    int cur = CountFormatter.toCount((Integer) stats.get("attack"));
                    stats.put("attack", cur + 1);
                    totalAttackSeverity += item.getSeverity();

                } else {
                    // Check-ins are counted under the key returned by getType, and only check-ins
                    // add to the anxiety total and the check-in count.
                    int cur = CountFormatter.toCount((Integer) stats.get(item.getType()));
                    stats.put(item.getType(), cur + 1);
                    totalAnxietyLevel += item.getAnxietyLevel();

                    checkinCount += 1;
                }

                // Triggers are tallied from attacks and check-ins alike.
                if (item.getTriggers() != null) {
                    for (String s : item.getTriggers()) {
                        int tCount = CountFormatter.toCount(rawTriggerMap.get(s));
                        rawTriggerMap.put(s, tCount + 1);
                    }
                }
            }

            // Rounded to the nearest whole number: levels 2, 2 and 3 give 7 / 3 ≈ 2.33, stored as
            // 2; no check-ins give 0.
            float avgAnxiety = checkinCount > 0 ? (float) totalAnxietyLevel / (float) checkinCount : 0.0f;
            stats.put("anxiety", Math.round(avgAnxiety));

            stats.put("checkins", checkinCount);

            stats.put("triggers", rawTriggerMap);
            String commonTrigger = "No Trigger";
            int commonTriggerCount = 0;
            // Strict greater-than keeps the first key reached among ties, and HashMap iteration
            // order is unspecified, so tied triggers have no fixed winner; an empty map leaves "No
            // Trigger".
            for (String key : rawTriggerMap.keySet()) {
                int count = rawTriggerMap.get(key);
                if (count > commonTriggerCount) {
                    commonTriggerCount = count;
                    commonTrigger = key;
                }
            }

            stats.put("commontrigger", commonTrigger);

            int attUpdated = CountFormatter.toCount((Integer) stats.get("attack"));
            // Severity is set only when attacks exist: severities 4 and 7 average 5.5, and
            // Math.round stores 6.
            if (attUpdated > 0) {
                float avgSeverity = (float) totalAttackSeverity / (float) attUpdated;
                stats.put("severity", Math.round(avgSeverity));
            }
        }

        return stats;
    }

}
