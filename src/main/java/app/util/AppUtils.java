/*
 * Static helpers that keep no state of their own beyond SharedPreferences and the database. The
 * chart builders share one contract: buildDateRange returns the period starts, and each builder
 * maps entry timestamps onto indexes of that list through dateIndex. One period string and one
 * date list must therefore be used together for a chart's x axis. Profile values sit in the
 * default SharedPreferences under the KEY_ constants. The dialogs open the entry screens with
 * "parent", "date", "entry" or "id" extras, and the day dialog loads its entries from
 * AnxietyLogDatabase.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.brarono.anxietylog.R;
import com.brarono.anxietylog.activities.CreateAttackViewPagerActivity;
import com.brarono.anxietylog.activities.CreateGratitudeEntryActivity;
import com.brarono.anxietylog.activities.CreateLogViewPagerActivity;
import com.brarono.anxietylog.activities.CreateMedicineEntryActivity;
import com.brarono.anxietylog.activities.MainActivity;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.gms.ads.AdSize;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import database.AnxietyLogDatabase;
import model.LogEntry;
import model.MedicineEntry;
import model.PositivityEntry;
import premium.PremiumManager;

/**
 * Shared helpers of the screens: formatting, dates, profile values, anxiety levels, chart data
 * and the common dialogs.
 */
public class AppUtils {

    /**
     * Keys in the default SharedPreferences, read and written only by the profile getters and
     * setters of this class.
     */
    private static final String KEY_GENDER = "profile_gender";
    private static final String KEY_BIRTHDAY = "profile_birthday";
    private static final String KEY_CONDITIONS = "profile_conditions";

    /** Number of periods shown by the sample charts, and by buildDateRange for them. */
    private static final int SAMPLE_POINTS = 7;

    /** Colours of data sets and slices, used in turn. */
    private static final int[] PALETTE = {
            0xFF1E88E5, 0xFF43A047, 0xFFE53935, 0xFFFB8C00, 0xFF8E24AA, 0xFF00ACC1, 0xFFFDD835, 0xFF6D4C41
    };

    /** The calendar day key, for example "2024-03-05". parseDateKey reads it back. */
    private static final String DATE_KEY_PATTERN = "yyyy-MM-dd";

    /**
     * Indexed by the check-in answer value, so the order must stay 0 to 3.
     */
    private static final String[] CONDITION_LABELS = {
            "Not at all", "Several days", "More than half the days", "Nearly every day"
    };

    /**
     * getGender falls back to the last option, so reordering changes the default.
     */
    private static final String[] GENDER_OPTIONS = {"Female", "Male", "Non-binary", "Prefer not to say"};

    // --- Dates and numbers ---

    /** True when both instants fall on the same calendar day in the default time zone. */
    public static boolean isSameDay(DateTime a, DateTime b) {
        // Each DateTime is converted in its own zone, so two instants ten minutes apart across
        // midnight count as different days.
        return a.toLocalDate().equals(b.toLocalDate());
    }

    /**
     * Signs a rise with "+" and a fall with "-" when signed is true, and rounds half up to the
     * given number of decimals. A value that rounds to zero is "0", and one that is not a finite
     * number, such as the result of a division by zero, is "N/A".
     */
    public static String formatNumber(float value, int decimals, boolean signed) {
        // Checked first because BigDecimal cannot hold NaN or infinity.
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return "N/A";
        }
        // Float.toString gives the shortest decimal for the float, so 2.675f rounds to 2.68 at two
        // decimals; new BigDecimal(float) would see 2.67499… and give 2.67. -0.004 at two decimals
        // rounds to zero and prints "0", not "-0.00".
        BigDecimal rounded = new BigDecimal(Float.toString(value)).setScale(decimals, RoundingMode.HALF_UP);
        if (rounded.signum() == 0) {
            return "0";
        }
        // Uses the default locale's decimal separator, such as "1,50" in a comma locale, and
        // negatives carry their own minus. Example: 1.25f with one decimal and signed gives
        // "+1.3".
        String text = String.format(Locale.getDefault(), "%." + decimals + "f", rounded);
        if (signed && rounded.signum() > 0) {
            return "+" + text;
        }
        return text;
    }

    public static String formatDateOnly(long millis) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatTime(long millis) {
        return DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(new Date(millis));
    }

    /** Weekday, month and day, for example "Tue, Mar 5". */
    public static String formatMonthDay(long millis) {
        return new SimpleDateFormat("EEE, MMM d", Locale.getDefault()).format(new Date(millis));
    }

    private static DateTimeFormatter dateKeyFormat(Locale locale) {
        // A null locale falls back to Locale.ROOT. The pattern is all digits and no zone is set,
        // so the default time zone decides the day.
        return DateTimeFormat.forPattern(DATE_KEY_PATTERN).withLocale(locale == null ? Locale.ROOT : locale);
    }

    /** The local calendar day of millis as a key; a null locale uses Locale.ROOT. */
    public static String formatDateKey(long millis, Locale locale) {
        return dateKeyFormat(locale).print(millis);
    }

    /** The start of the local day named by a formatDateKey key. */
    public static DateTime parseDateKey(String key, Locale locale) {
        // parseLocalDate ignores zones, and the start of that day is then taken in the default
        // zone.
        return dateKeyFormat(locale).parseLocalDate(key).toDateTimeAtStartOfDay();
    }

    // --- Build and device ---

    /**
     * Beta builds are run with the system property "anxietylog.beta" set to "true". Release
     * builds do not set it.
     */
    public static boolean isBetaBuild() {
        // An unset property or any value other than "true", matched without regard to case, gives
        // false.
        return Boolean.getBoolean("anxietylog.beta");
    }

    public static String getAndroidId(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The network country, or the locale's country without one, in upper case. */
    public static String getCountryCode(Activity activity) {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service, or without a network as on a device with no SIM, the
        // locale's country is used. "us" becomes "US", and a locale without a country gives "".
        String country = telephony == null ? null : telephony.getNetworkCountryIso();
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        return country.toUpperCase(Locale.ROOT);
    }

    /** Replaces the characters Firebase keys may not contain (. # $ [ ] /) with "_". */
    public static String sanitizeKey(String key) {
        // Example: "a.b/c[1]" becomes "a_b_c_1_".
        return key.replaceAll("[.#$\\[\\]/]", "_");
    }

    /** When the app was first installed, in epoch milliseconds; 0 if unknown. */
    public static long getFirstInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** An adaptive banner size for the full width of the screen. */
    public static AdSize getAdaptiveBannerSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Pixels to dp: 1080 px at density 2.625 gives 411 after truncation.
        int adWidth = (int) (metrics.widthPixels / metrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /** Draws the laid-out view into a new bitmap of its size, owned by the caller. */
    public static Bitmap captureViewBitmap(View view) {
        // The view must be laid out. Before layout its size is 0, and createBitmap throws on a
        // zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // --- Profile values ---

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The conditions chosen in the profile, as a new set the caller may change. */
    public static Set<String> getConditionList(Activity activity) {
        // A copy, because the set from getStringSet must not be changed in place. The fresh
        // default makes a missing key an empty set.
        return new HashSet<>(prefs(activity).getStringSet(KEY_CONDITIONS, new HashSet<String>()));
    }

    public static void setConditionList(Activity activity, Set<String> conditions) {
        // Copied so later changes to the caller's set are not shared with the stored value.
        prefs(activity).edit().putStringSet(KEY_CONDITIONS, new HashSet<>(conditions)).apply();
    }

    public static String[] getGenderOptions() {
        return GENDER_OPTIONS;
    }

    /** The stored gender, "Prefer not to say" until one is chosen. */
    public static String getGender(Context context) {
        return prefs(context).getString(KEY_GENDER, GENDER_OPTIONS[GENDER_OPTIONS.length - 1]);
    }

    public static void setGender(Activity activity, String gender) {
        prefs(activity).edit().putString(KEY_GENDER, gender).apply();
    }

    /** The stored birthday as "year/month/day", or "" when none is stored. */
    public static String getBirthday(Activity activity) {
        return prefs(activity).getString(KEY_BIRTHDAY, "");
    }

    public static void setBirthday(Activity activity, String birthday) {
        prefs(activity).edit().putString(KEY_BIRTHDAY, birthday).apply();
    }

    // --- Anxiety levels ---

    /**
     * Band of a check-in's anxiety level (0 to 21): 0 for up to 4 (little to no anxiety), 1 for
     * 5 to 9 (mild), 2 for 10 to 14 (moderate) and 3 from 15 on (severe).
     */
    public static int getAnxietySeverityIndex(int level) {
        // Examples: 4 gives 0, 5 gives 1, 14 gives 2 and 15 gives 3. Negatives give 0, and
        // anything above 21 gives 3.
        if (level < 5) {
            return 0;
        } else if (level < 10) {
            return 1;
        } else if (level < 15) {
            return 2;
        }
        return 3;
    }

    public static String getAnxietyLevelLabel(int index) {
        // index must be 0 to 3, as getAnxietySeverityIndex returns; anything else throws
        // ArrayIndexOutOfBoundsException.
        return AppConstants.ANXIETY_TYPES[index];
    }

    public static int getAnxietyLevelColor(Context context, int index) {
        // Resolves all four colours on each call to return one.
        return getAnxietyLevelColors(context)[index];
    }

    /** The colours of the four bands, in AppConstants.ANXIETY_TYPES order. */
    public static int[] getAnxietyLevelColors(Context context) {
        // A new array on each call, so callers may change it.
        return new int[]{
                ContextCompat.getColor(context, R.color.anxiety_little),
                ContextCompat.getColor(context, R.color.anxiety_mild),
                ContextCompat.getColor(context, R.color.anxiety_moderate),
                ContextCompat.getColor(context, R.color.anxiety_severe)
        };
    }

    /** Calendar cell background: the attack one for 1, the check-in one otherwise. */
    public static int getColourTagDrawable(int attackFlag) {
        // Any flag but 1, such as 0 or 2, gives the check-in background.
        return attackFlag == 1 ? R.drawable.background_cell_attack : R.drawable.background_cell_checkin;
    }

    /** Label of a check-in answer 0 to 3; "" for anything else, such as an unanswered -1. */
    public static String getConditionLabel(int severity) {
        if (severity < 0 || severity >= CONDITION_LABELS.length) {
            return "";
        }
        return CONDITION_LABELS[severity];
    }

    // --- Chart data ---

    private static long timeOf(Object entry) {
        // Anything that is neither a LogEntry nor a MedicineEntry is cast to PositivityEntry, so
        // other types throw ClassCastException.
        if (entry instanceof LogEntry) {
            return ((LogEntry) entry).getTimestamp();
        } else if (entry instanceof MedicineEntry) {
            return ((MedicineEntry) entry).getTimestamp();
        }
        return ((PositivityEntry) entry).getTimestamp();
    }

    /** Start of the day, the week (Monday) or, for any other period, the month holding time. */
    private static DateTime periodStart(DateTime time, String period) {
        // Period names ignore case, and any name other than day or week, such as "year", is
        // treated as month.
        if (period.equalsIgnoreCase("day")) {
            return time.withTimeAtStartOfDay();
        } else if (period.equalsIgnoreCase("week")) {
            // withDayOfWeek stays in the same ISO week, so a Sunday goes back six days to the
            // Monday before it.
            return time.withDayOfWeek(DateTimeConstants.MONDAY).withTimeAtStartOfDay();
        }
        return time.withDayOfMonth(1).withTimeAtStartOfDay();
    }

    private static DateTime nextPeriod(DateTime start, String period) {
        if (period.equalsIgnoreCase("day")) {
            // Each step is set to the start of its day again, so period starts stay aligned with
            // periodStart.
            return start.plusDays(1).withTimeAtStartOfDay();
        } else if (period.equalsIgnoreCase("week")) {
            return start.plusWeeks(1).withTimeAtStartOfDay();
        }
        return start.plusMonths(1).withTimeAtStartOfDay();
    }

    /**
     * The start of every period ("day", "week" or "month") from the one holding the oldest entry
     * to the one holding now or the newest entry, oldest first. Chart x values are indexes into
     * this list. With sample true it holds the last 7 periods up to now, whatever the entries.
     * No entries and no sample give an empty list.
     */
    public static ArrayList<Date> buildDateRange(ArrayList<?> entries, String period, boolean sample) {
        ArrayList<Date> dates = new ArrayList<>();
        // Both bounds start at now, so the range always reaches the current period even when every
        // entry is older. Entries later than now push the end further.
        long first = System.currentTimeMillis();
        long last = first;
        if (!sample) {
            if (entries.isEmpty()) {
                return dates;
            }
            for (Object entry : entries) {
                first = Math.min(first, timeOf(entry));
                last = Math.max(last, timeOf(entry));
            }
        }
        DateTime end = periodStart(new DateTime(last), period);
        DateTime start = periodStart(new DateTime(first), period);
        // One millisecond before a period start lies in the previous period, so six steps back
        // from now's period give seven periods. With "week" on a Wednesday, that is this week's
        // Monday and the six Mondays before it.
        if (sample) {
            for (int i = 1; i < SAMPLE_POINTS; i++) {
                start = periodStart(start.minusMillis(1), period);
            }
        }
        // The end is inclusive. Example with "day": an entry two days ago plus now gives three
        // dates, x 0 to 2.
        for (DateTime d = start; !d.isAfter(end); d = nextPeriod(d, period)) {
            dates.add(d.toDate());
        }
        return dates;
    }

    /** Index of the period holding millis, or -1 when it is before the first one. */
    private static int dateIndex(ArrayList<Date> dates, long millis) {
        int index = -1;
        // A linear scan that stops at the first period starting after millis. The last period has
        // no end, so anything after its start maps to the last index. With week starts W0 and W1,
        // a time in W1's week or later gives 1, and a time before W0 gives -1.
        for (int i = 0; i < dates.size() && dates.get(i).getTime() <= millis; i++) {
            index = i;
        }
        return index;
    }

    /** Random bars over SAMPLE_POINTS periods, one stack per label, labelled "prefix label". */
    public static BarData buildSampleBarData(Context context, String[] labels, String prefix) {
        // Unseeded, so the bars change on each call.
        Random random = new Random();
        String[] stackLabels = new String[labels.length];
        for (int i = 0; i < labels.length; i++) {
            stackLabels[i] = prefix + " " + labels[i];
        }
        ArrayList<BarEntry> values = new ArrayList<>();
        for (int x = 0; x < SAMPLE_POINTS; x++) {
            float[] stack = new float[labels.length];
            for (int i = 0; i < labels.length; i++) {
                // Each stack part is 1 to 5.
                stack[i] = 1 + random.nextInt(5);
            }
            values.add(new BarEntry(x, stack));
        }
        // A single label names the set by its full "prefix label" text. Several labels use the
        // prefix, and the stack labels name the parts.
        BarDataSet set = new BarDataSet(values, stackLabels.length == 1 ? stackLabels[0] : prefix);
        set.setStackLabels(stackLabels);
        set.setColors(PALETTE);
        return new BarData(set);
    }

    /** A random line over SAMPLE_POINTS periods. */
    public static LineDataSet buildSampleLineData(Context context, String label) {
        Random random = new Random();
        ArrayList<Entry> values = new ArrayList<>();
        for (int x = 0; x < SAMPLE_POINTS; x++) {
            // Values are 2 to 13.
            values.add(new Entry(x, 2 + random.nextInt(12)));
        }
        return styledLine(context, values, label);
    }

    private static LineDataSet styledLine(Context context, ArrayList<Entry> values, String label) {
        LineDataSet set = new LineDataSet(values, label);
        int color = ContextCompat.getColor(context, R.color.colorPrimary);
        set.setColor(color);
        set.setCircleColor(color);
        set.setLineWidth(2f);
        return set;
    }

    /** Check-ins per period, stacked by anxiety band in ANXIETY_TYPES order. */
    public static BarData buildStackedBarData(ArrayList<LogEntry> entries, ArrayList<Date> dates, Context context, String period) {
        // One row per period and one column per band, so every bar has four parts even when they
        // are zero.
        int[][] counts = new int[dates.size()][AppConstants.ANXIETY_TYPES.length];
        for (LogEntry entry : entries) {
            int index = dateIndex(dates, entry.getTimestamp());
            // Attacks, and entries before the first period, are left out.
            if (!entry.isAttack() && index >= 0) {
                counts[index][getAnxietySeverityIndex(entry.getAnxietyLevel())]++;
            }
        }
        ArrayList<BarEntry> values = new ArrayList<>();
        for (int x = 0; x < counts.length; x++) {
            float[] stack = new float[counts[x].length];
            for (int i = 0; i < stack.length; i++) {
                stack[i] = counts[x][i];
            }
            values.add(new BarEntry(x, stack));
        }
        // No set label; the legend takes the band names from the stack labels.
        BarDataSet set = new BarDataSet(values, "");
        set.setStackLabels(AppConstants.ANXIETY_TYPES);
        set.setColors(getAnxietyLevelColors(context));
        return new BarData(set);
    }

    private static BarData countBars(int[] counts, String label, int color) {
        ArrayList<BarEntry> values = new ArrayList<>();
        for (int x = 0; x < counts.length; x++) {
            values.add(new BarEntry(x, counts[x]));
        }
        BarDataSet set = new BarDataSet(values, label);
        set.setColor(color);
        return new BarData(set);
    }

    /** Attacks per period. */
    public static BarData buildAnxietyAttackBarData(ArrayList<LogEntry> entries, ArrayList<Date> dates, Context context, String period) {
        int[] counts = new int[dates.size()];
        for (LogEntry entry : entries) {
            int index = dateIndex(dates, entry.getTimestamp());
            if (entry.isAttack() && index >= 0) {
                counts[index]++;
            }
        }
        return countBars(counts, "anxiety attacks", ContextCompat.getColor(context, R.color.chart_red));
    }

    /** Medicine entries per period. */
    public static BarData buildMedicineBarData(ArrayList<MedicineEntry> entries, ArrayList<Date> dates, Context context, String period) {
        int[] counts = new int[dates.size()];
        for (MedicineEntry entry : entries) {
            int index = dateIndex(dates, entry.getTimestamp());
            if (index >= 0) {
                counts[index]++;
            }
        }
        return countBars(counts, "medicine taken", ContextCompat.getColor(context, R.color.chart_green));
    }

    /**
     * Average of value over the entries of each period, for attacks or for check-ins. Periods
     * without such entries get no point, so no entries give an empty set.
     */
    private static LineDataSet averageLine(ArrayList<LogEntry> entries, ArrayList<Date> dates, Context context, boolean attacks, String label) {
        int[] totals = new int[dates.size()];
        int[] counts = new int[dates.size()];
        for (LogEntry entry : entries) {
            int index = dateIndex(dates, entry.getTimestamp());
            if (entry.isAttack() == attacks && index >= 0) {
                // Attacks average their intensity and check-ins their anxiety level. Totals are
                // ints and the division is float, so levels 6 and 9 in one period give 7.5.
                totals[index] += attacks ? entry.getIntensity() : entry.getAnxietyLevel();
                counts[index]++;
            }
        }
        ArrayList<Entry> values = new ArrayList<>();
        for (int x = 0; x < counts.length; x++) {
            // Empty periods get no point rather than 0, so the line skips them while x stays the
            // period index.
            if (counts[x] > 0) {
                values.add(new Entry(x, (float) totals[x] / counts[x]));
            }
        }
        return styledLine(context, values, label);
    }

    /** Average anxiety level of the check-ins per period. */
    public static LineDataSet buildAnxietyAverageLine(ArrayList<LogEntry> entries, ArrayList<Date> dates, Context context, String period) {
        return averageLine(entries, dates, context, false, "avg anxiety");
    }

    /** Average attack intensity per period. */
    public static LineDataSet buildIntensityAverageLine(ArrayList<LogEntry> entries, ArrayList<Date> dates, Context context, String period) {
        return averageLine(entries, dates, context, true, "avg intensity");
    }

    /** One slice per counted name, valued as its percentage share of all counts. */
    private static PieData sharePie(LinkedHashMap<String, Integer> counts, String label) {
        // Example: counts of 3 and 1 give slices of 75 and 25.
        int total = 0;
        for (int count : counts.values()) {
            total += count;
        }
        ArrayList<PieEntry> values = new ArrayList<>();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            values.add(new PieEntry(count.getValue() * 100f / total, count.getKey()));
        }
        PieDataSet set = new PieDataSet(values, label);
        set.setColors(PALETTE);
        return new PieData(set);
    }

    /** Share of each symptom among the symptoms checked in the attacks. */
    public static PieData buildCategoryPieData(ArrayList<LogEntry> entries, Context context) {
        // LinkedHashMap keeps the order in which names were first seen, which becomes the slice
        // and colour order.
        LinkedHashMap<String, Integer> counts = new LinkedHashMap<>();
        for (LogEntry entry : entries) {
            if (entry.isAttack()) {
                // Position i of the symptom array is symptom id i, named by symptomNames.
                int[] symptoms = entry.getSymptoms();
                for (int i = 0; i < symptoms.length; i++) {
                    // Any positive value counts once for that attack.
                    if (symptoms[i] > 0) {
                        String name = AppConstants.symptomNames[i];
                        counts.put(name, CountFormatter.toCount(counts.get(name)) + 1);
                    }
                }
            }
        }
        return sharePie(counts, "symptoms");
    }

    /** Share of each medicine among the medicine entries. */
    public static PieData buildMedicinePieData(ArrayList<MedicineEntry> entries, Context context) {
        LinkedHashMap<String, Integer> counts = new LinkedHashMap<>();
        for (MedicineEntry entry : entries) {
            // Entries with the same displayed name share one slice.
            String name = entry.getName(context);
            counts.put(name, CountFormatter.toCount(counts.get(name)) + 1);
        }
        return sharePie(counts, "medicine");
    }

    /** Legend below the pie, centred and wrapped; slice names are left to the legend. */
    public static void stylePieChartLegend(PieChart chart) {
        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setWordWrapEnabled(true);
        chart.setDrawEntryLabels(false);
    }

    // --- Dialogs ---

    /** Asks before leaving a form; leaving finishes the activity and drops what was entered. */
    public static void confirmLeaveDialog(final Activity activity) {
        // Cancel has no listener and only dismisses the dialog, leaving the form as it is.
        new AlertDialog.Builder(activity)
                .setTitle("Leave without saving?")
                .setMessage("What you entered here will be lost.")
                .setPositiveButton("Leave", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Lets the user pick a new check-in, attack, medicine or journal entry, dated now. The form
     * gets "parent" "home" when started from MainActivity and "history" otherwise.
     */
    public static void showLogTypeDialog(Activity activity) {
        // No "date" extra is sent from this entry point.
        showLogTypeDialog(activity, null);
    }

    private static void showLogTypeDialog(final Activity activity, final Long date) {
        // The index order of screens and names must match, because the tapped index picks the
        // screen.
        final Class<?>[] screens = {CreateLogViewPagerActivity.class, CreateAttackViewPagerActivity.class,
                CreateMedicineEntryActivity.class, CreateGratitudeEntryActivity.class};
        String[] names = {"Daily check-in", "Anxiety attack", "Medicine", "Positivity journal"};
        new AlertDialog.Builder(activity)
                .setTitle("New entry")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(activity, screens[which]);
                        // From the home screen the forms return to the history calendar.
                        intent.putExtra("parent", activity instanceof MainActivity ? "home" : "history");
                        if (date != null) {
                            // Only the day dialog passes a date.
                            intent.putExtra("date", date.longValue());
                        }
                        activity.startActivity(intent);
                    }
                })
                .show();
    }

    /** Opens the editor of a stored entry, as the history list does. */
    private static void openEntry(Activity activity, Object entry) {
        Intent intent;
        if (entry instanceof LogEntry) {
            LogEntry logEntry = (LogEntry) entry;
            // The attack flag picks the editor and the entry is passed whole. Medicine and journal
            // entries pass only their id and no "parent".
            intent = new Intent(activity, logEntry.isAttack() ? CreateAttackViewPagerActivity.class : CreateLogViewPagerActivity.class);
            intent.putExtra("entry", logEntry);
            intent.putExtra("parent", "history");
        } else if (entry instanceof MedicineEntry) {
            intent = new Intent(activity, CreateMedicineEntryActivity.class);
            intent.putExtra("id", ((MedicineEntry) entry).getId());
        } else {
            intent = new Intent(activity, CreateGratitudeEntryActivity.class);
            intent.putExtra("id", ((PositivityEntry) entry).getId());
        }
        activity.startActivity(intent);
    }

    /**
     * Lists the entries of the day holding dayStart: check-ins, attacks, medicine, then journal
     * entries. Tapping one opens its editor; "Add entry" starts a new one on that day at the
     * current time of day.
     */
    public static void showDayEntriesDialog(final Activity activity, final long dayStart) {
        AnxietyLogDatabase db = AnxietyLogDatabase.getInstance(activity);
        final ArrayList<Object> entries = new ArrayList<>();
        // The four calls set the dialog's group order; the order within each group is the
        // database's.
        entries.addAll(db.getUnflaggedLogEntriesForDay(dayStart));
        entries.addAll(db.getFlaggedLogEntriesForDay(dayStart));
        entries.addAll(db.getMedicineEntriesForDay(dayStart));
        entries.addAll(db.getPositivityEntriesForDay(dayStart));

        // lines and entries share indexes, which the click listener relies on to open the tapped
        // entry.
        String[] lines = new String[entries.size()];
        for (int i = 0; i < lines.length; i++) {
            Object entry = entries.get(i);
            String text;
            if (entry instanceof LogEntry) {
                LogEntry logEntry = (LogEntry) entry;
                text = logEntry.isAttack() ? "Attack intensity: " + logEntry.getAttackIntensity() : logEntry.getScoreLabel();
            } else if (entry instanceof MedicineEntry) {
                MedicineEntry medicine = (MedicineEntry) entry;
                text = medicine.getName(activity) + ", " + medicine.getDose() + "mg";
            } else {
                text = "Positivity journal";
            }
            // Each line is the local short time, two spaces and the text, for example "6:05 PM
            // Attack intensity: 7" in a US locale.
            lines[i] = formatTime(timeOf(entry)) + "  " + text;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(formatDateOnly(dayStart));
        // An empty day shows a message in place of a list, but Add entry is still offered.
        if (entries.isEmpty()) {
            builder.setMessage("No entries on this day");
        } else {
            builder.setItems(lines, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openEntry(activity, entries.get(which));
                }
            });
        }
        builder.setPositiveButton("Add entry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Keeps the day and takes the current time of day in the default zone. A day start
                // at midnight and a current time of 14:30 give 14:30 on that day.
                long date = new DateTime(dayStart).withMillisOfDay(new DateTime().getMillisOfDay()).getMillis();
                showLogTypeDialog(activity, date);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    /**
     * The store screen: what premium unlocks and a buy action. source tags where it was opened.
     */
    public static void openStoreScreen(final Activity activity, final String source) {
        new AlertDialog.Builder(activity)
                .setTitle("Anxiety Log Premium")
                .setMessage("Premium unlocks:\n"
                        + "\u2022 The full analysis of your own entries\n"
                        + "\u2022 Every week in the weekly report history\n"
                        + "\u2022 Printing of reports\n"
                        + "\u2022 No ads")
                .setPositiveButton("Buy", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A false return shows the toast; what a true return leads to is left to
                        // PremiumManager.
                        if (!PremiumManager.getInstance().purchase(activity, source)) {
                            Toast.makeText(activity, "The purchase could not be completed.", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton("Not now", null)
                .show();
    }
}
