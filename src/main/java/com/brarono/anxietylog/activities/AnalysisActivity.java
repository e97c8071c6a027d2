/*
 * Shows an analysis screen for log entries and medicine entries over a selectable time window, and
 * compares that window with the equally long window just before it. refreshData reads every entry
 * from the database and filters them into current-window lists and a previous-window list. It then
 * turns them into two string maps, a summary and a comparison, keyed by fixed names, writes those
 * into text views, and hands the filtered lists to three overview fragments. The shared state is
 * timescaleMillis, which setTimescale writes from the floating button's dialog and refreshData
 * reads. The fragments are created in onCreate before refreshData first runs in onResume. Users
 * without premium see a store overlay, and their print requests open the store instead.
 */
package com.brarono.anxietylog.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.brarono.anxietylog.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import database.AnxietyLogDatabase;
import app.fragment.AnxietyOverviewFragment;
import app.fragment.AttackOverviewFragment;
import app.fragment.MedicationOverviewFragment;
import language.LanguageContextWrapper;
import model.LogEntry;
import model.MedicineEntry;
import premium.PremiumManager;
import print.PrintHelper;
import app.util.AppUtils;
import app.util.CountFormatter;

public class AnalysisActivity extends AppCompatActivity {

    private AnxietyOverviewFragment anxietyFragment;
    private AttackOverviewFragment attackFragment;
    private MedicationOverviewFragment medicationFragment;
    /**
     * Length of the analysis window in milliseconds. Only setTimescale writes it, and refreshData
     * uses it both for the current window and for the equally long previous one.
     */
    private long timescaleMillis;
    private ExtendedFloatingActionButton timescaleFab;
    /**
     * refreshData sets this to every in-window log entry, checks as well as attacks, and it stays
     * null until the first refresh; medications likewise holds the in-window medicine entries.
     */
    public ArrayList<LogEntry> attacks;
    public ArrayList<MedicineEntry> medications;
    private TextView totalAttacksTv;
    private TextView mostCommonAnxietyTv;
    private TextView commonTriggerTv;
    private TextView avgSymptomsTv;
    private TextView avgAnxietyLevelTv;
    private TextView avgIntensityTv;
    private RelativeLayout premiumOverlay;
    private View contentScroll;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before any resource is read, so every getString call in
        // onCreate and later goes through the wrapped context.
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.analysis));

        // findviews
        premiumOverlay = findViewById(R.id.premium_overlay);
        contentScroll = findViewById(R.id.content_scroll);
        // The store button is looked up inside the overlay view, so it is found in the overlay's
        // own hierarchy.
        View goToStoreBtn = premiumOverlay.findViewById(R.id.go_to_store_btn);
        totalAttacksTv = findViewById(R.id.total_attacks_val_tv);
        mostCommonAnxietyTv = findViewById(R.id.most_common_anxiety_tv);
        commonTriggerTv = findViewById(R.id.common_trigger);
        avgSymptomsTv = findViewById(R.id.avg_symptoms);
        avgAnxietyLevelTv = findViewById(R.id.avg_anx_level_tv);
        avgIntensityTv = findViewById(R.id.avg_intensity);

        // by default we start with 1 month time scale
        timescaleFab = findViewById(R.id.fab);
        timescaleFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The array order is the index that setTimescale receives: 0 seven days, 1 thirty,
                // 2 ninety, 3 one year, 4 all time.
                final String[] timescaleOptions = {getString(R.string.seven_days), getString(R.string.thirty_days), getString(R.string.ninety_days), getString(R.string.one_year), getString(R.string.all_time)};
                AlertDialog.Builder builder = new AlertDialog.Builder(AnalysisActivity.this);
                builder.setTitle("Pick an analysis timescale");
                builder.setItems(timescaleOptions, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes true because data is already on screen by the time the user can
                        // tap the button, so the new window must be reloaded.
                        setTimescale(which, true);
                    }
                });
                builder.show();
            }
        });

        goToStoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openStoreScreen(AnalysisActivity.this, "analysis_overlay");
            }
        });

        // Because the overlay has a click listener it takes taps meant for the content under it,
        // and any tap on it opens the store with the same source tag as the button.
        premiumOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openStoreScreen(AnalysisActivity.this, "analysis_overlay");
            }
        });

        // default to 30 days
        setTimescale(1, false);

        // create all the fragments

        // attach the overview fragments to their containers
        FragmentManager ft = getSupportFragmentManager();
        // Each fragment is replaced into its container in its own transaction. They are kept in
        // fields because refreshData calls into all three, first from onResume.
        anxietyFragment = new AnxietyOverviewFragment();
        ft.beginTransaction()
                .replace(R.id.anxietyFragment, anxietyFragment)
                .commit();

        attackFragment = new AttackOverviewFragment();
        ft.beginTransaction()
                .replace(R.id.attackFragment, attackFragment)
                .commit();

        medicationFragment = new MedicationOverviewFragment();
        ft.beginTransaction()
                .replace(R.id.medFragment, medicationFragment)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.data_overview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow simply closes this screen, returning to whatever activity started it.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.action_print) {
            // print the current view via wysiwyg
            if (PremiumManager.getInstance().isPremium()) {
                // we need to hide the elements we do not wish to print before excuting the wysiwyg.
                // so we add a listener, and then print when it's rendered in final form (invisible)
                timescaleFab.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs on the layout pass caused by hiding the button below, so the bitmap
                        // captured from contentScroll no longer contains the floating button.
                        Bitmap bmp = PrintHelper.getInstance().captureView(contentScroll);
                        PrintHelper.getInstance().printBitmap(AnalysisActivity.this, bmp);
                        // The listener removes itself so later layout passes do not capture and
                        // print again. The button is then shown again once the bitmap has been
                        // handed to the printer.
                        timescaleFab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        timescaleFab.setVisibility(View.VISIBLE);
                    }
                });
                // Hiding the button after the listener is registered is what triggers the layout
                // pass, so this order keeps the listener from missing it.
                timescaleFab.setVisibility(View.GONE);
            } else {
                // show premium modal
                AppUtils.openStoreScreen(this, "analysis_print");
            }
        }

        // The print branch does not return true, so the print item also reaches the superclass
        // handler.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps a dialog index to a window length and sets the button label to match. The refreshData
     * call is skipped when refreshData is false, as during onCreate, because onResume refreshes
     * anyway.
     */
    private void setTimescale(int timescale, boolean refreshData) {
        switch (timescale) {
            case 1:
                timescaleMillis = TimeUnit.DAYS.toMillis(30);
                timescaleFab.setText(getString(R.string.thirty_days));
                break;
            case 2:
                timescaleMillis = TimeUnit.DAYS.toMillis(90);
                timescaleFab.setText(getString(R.string.ninety_days));
                break;
            case 3:
                timescaleMillis = TimeUnit.DAYS.toMillis(365);
                timescaleFab.setText(getString(R.string.one_year));
                break;
            case 4:
                // TimeUnit conversions saturate, so this yields Long.MAX_VALUE, and the
                // current-window start becomes far below zero, which lets every entry with a
                // non-negative timestamp in.
                timescaleMillis = TimeUnit.DAYS.toMillis(Long.MAX_VALUE);
                timescaleFab.setText(getString(R.string.all_time));
                break;
            // Index 0 and any unexpected index both fall back to seven days.
            default:
                timescaleMillis = TimeUnit.DAYS.toMillis(7);
                timescaleFab.setText(getString(R.string.seven_days));
                break;
        }

        if (refreshData) {
            // if we've changed the timescale on the fab, we need to update our analysis fragments
            // if we're calling this method on loadview/startup we refresh all data at end anyway, so don't reload
            refreshData();
        }
    }

    /**
     * Rebuilds everything on screen from the database: it filters by timescaleMillis, publishes
     * the attacks and medications fields, fills both text panels and pushes the lists into the
     * fragments.
     */
    private void refreshData() {
        // first get data
        ArrayList<LogEntry> logs = AnxietyLogDatabase.getInstance(this).getLogEntries();
        ArrayList<MedicineEntry> medicine = AnxietyLogDatabase.getInstance(this).getMedicineEntries();

        // now organize into categories, checks, attacks or all
        ArrayList<LogEntry> workEntries = new ArrayList<>();
        ArrayList<LogEntry> workAttacks = new ArrayList<>();
        ArrayList<LogEntry> workChecks = new ArrayList<>();
        ArrayList<LogEntry> previousWorkEntries = new ArrayList<>();
        ArrayList<MedicineEntry> workMedicine = new ArrayList<>();

        // For example, with 30 days timescaleMillis is 2,592,000,000, so the current window covers
        // the last 30 days and the previous window covers 30 to 60 days ago.
        long analysisPeriodStart = System.currentTimeMillis() - timescaleMillis;
        long previousAnalysisPeriodStart = analysisPeriodStart - timescaleMillis;

        // first filter data existing within timescale, split into respective work entries list
        for (LogEntry le : logs) {
            // Both bounds are strict, so an entry stamped exactly at analysisPeriodStart lands in
            // neither the current nor the previous list.
            if (le.getTimestamp() > analysisPeriodStart) { // filter out entries outside the timescale
                workEntries.add(le);
                if (le.isAttack()) {
                    workAttacks.add(le);
                } else {
                    workChecks.add(le);
                }
            } else if (le.getTimestamp() > previousAnalysisPeriodStart && le.getTimestamp() < analysisPeriodStart) {
                previousWorkEntries.add(le);
            }
        }

        // filter data existing within timescale, add to workmeds since we aren't splitting up
        for (MedicineEntry med : medicine) {
            // Medicine is filtered only for the current window; no previous-window medicine list
            // is built.
            if (med.getTimestamp() > analysisPeriodStart) {
                workMedicine.add(med);
            }
        }

        // fill in attacks member, and medications too
        attacks = workEntries;
        medications = workMedicine;

        // build summary data
        HashMap<String, String> summary = buildSummary(workEntries);
        // attacks is the same list object as workEntries, so the comparison measures all current
        // entries, checks included, against previousWorkEntries.
        HashMap<String, String> comparison = buildComparison(attacks, previousWorkEntries);

        // show the data in the summary view
        showSummary(summary);

        // second panel, comparison of this period vs last period
        showComparison(comparison);

        // now load all data into fragments
        anxietyFragment.loadEntries(workEntries);
        attackFragment.loadEntries(workAttacks);
        medicationFragment.updateData(medications, workChecks);
    }

    /**
     * Makes one pass that splits entries into attacks and checks, totals intensity, symptoms and
     * anxiety, and counts triggers and moods. It then picks the most frequent trigger and mood and
     * formats everything as strings under the keys read by showSummary.
     */
    public HashMap<String, String> buildSummary(ArrayList<LogEntry> workEntries) {
        HashMap<String, String> result = new HashMap<>();
        HashMap<String, Integer> anxietyMap = new HashMap<>();
        HashMap<String, Integer> triggerMap = new HashMap<>();

        int logCount = 0, attackCount = 0, anxietyCount = 0;
        float anxietyTotal = 0;
        float intensityTotal = 0;
        float symptomsTotal = 0;
        String commonTrigger = "No Data";

        // prepare data for analysis
        for (int i = 0; i < workEntries.size(); i++) {
            LogEntry entry = workEntries.get(i);

            // process data by log type - attack, check, etc..
            logCount += 1;

            if (entry.isAttack()) {
                attackCount += 1;
                intensityTotal += entry.getIntensity();

                int[] symptomsArr = entry.getSymptoms();
                // Every element's value is added, so the symptom average is a mean of per-attack
                // sums. For example, arrays [1,0,1] and [1,1,1] give 5 over 2 attacks, shown as
                // "2.50".
                for (int sym : symptomsArr) {
                    symptomsTotal += sym;
                }

                if (entry.getTriggers() != null) {
                    for (String tag : entry.getTriggers()) {
                        if (tag != null) {
                            // The new count is CountFormatter.toCount applied to the previous
                            // value (null on a tag's first sighting) plus one. Null tags and
                            // attacks without a trigger list add nothing.
                            triggerMap.put(tag, CountFormatter.toCount(triggerMap.get(tag)) + 1);
                        }
                    }
                }
            } else {
                anxietyCount += 1;
                anxietyTotal += entry.getAnxietyLevel();

                String mood = entry.getMood();
                Integer count = anxietyMap.get(mood);
                // A mood's first sighting stores 0 and each later one adds 1, so stored values are
                // one below the true count. Every mood gets the same offset, so which mood ranks
                // highest is unchanged.
                if (count == null) {
                    // new entry
                    anxietyMap.put(mood, 0);
                } else {
                    anxietyMap.put(mood, count + 1);
                }
            }
        }

        // get most common anxiety trigger of log entries
        String commonTag = "No Data";
        int mostTag = 0;
        // Starting from 0 with >= means any counted tag replaces the default, so "No Data" remains
        // only when the map is empty. Among tied counts the tag iterated last wins, and HashMap
        // iteration order is unspecified.
        for (String tag : triggerMap.keySet()) {
            Integer count = triggerMap.get(tag);
            if (count != null && count >= mostTag) {
                mostTag = count;
                commonTag = tag;
            }
        }
        commonTrigger = commonTag;

        // get most common anxiety mood
        String commonMood = "N/A";
        int mostMood = 0;
        for (String mood : anxietyMap.keySet()) {
            Integer count = anxietyMap.get(mood);
            if (count != null && count >= mostMood) {
                mostMood = count.intValue();
                commonMood = mood;
            }
        }

        // With no attacks the totals are still 0, so the fallback to the raw total shows 0 rather
        // than dividing by zero; the same holds for checks.
        float symptoms = attackCount > 0 ? symptomsTotal / attackCount : symptomsTotal;
        float intensity = attackCount > 0 ? intensityTotal / attackCount : intensityTotal;
        float anxiety = anxietyCount > 0 ? anxietyTotal / anxietyCount : anxietyTotal;

        result.put("total", logCount + "");
        result.put("attack", attackCount + "");
        result.put("check", anxietyCount + "");
        result.put("trigger_common", commonTrigger);
        // The cast truncates the average, so 6.8 becomes "6". showSummary later parses this string
        // back with Integer.valueOf.
        result.put("avg", String.format(Locale.getDefault(), "%d", (int)anxiety));
        // %.02f gives two decimals in the device locale, so the decimal separator may be a comma.
        result.put("avg_symptoms", String.format(Locale.getDefault(), "%.02f", symptoms));
        result.put("avg_intensity", String.format(Locale.getDefault(), "%.02f", intensity));
        // Spaces become line breaks so a multi-word mood is shown one word per line.
        result.put("cmnanx", commonMood.replace(" ", "\n"));

        return result;
    }

    private void showSummary(HashMap<String, String> summary) {
        totalAttacksTv.setText(summary.get("attack"));

        // set values
        avgSymptomsTv.setText(summary.get("avg_symptoms"));
        avgIntensityTv.setText(summary.get("avg_intensity"));

        // anxiety level
        int avg = AppUtils.getAnxietySeverityIndex(Integer.valueOf(summary.get("avg")));
        avgAnxietyLevelTv.setText(summary.get("avg"));
        switch (avg) {
            case 0:
                // little to no anxiety
                avgAnxietyLevelTv.setBackgroundResource(R.drawable.background_circle_little);
                break;
            case 1:
                // mild anxiety
                avgAnxietyLevelTv.setBackgroundResource(R.drawable.background_circle_mild);
                break;
            case 2:
                // moderate
                avgAnxietyLevelTv.setBackgroundResource(R.drawable.background_circle_moderate);
                break;
            case 3:
                // severe
                avgAnxietyLevelTv.setBackgroundResource(R.drawable.background_circle_severe);
                break;
        }

        // most common anxiety mood
        mostCommonAnxietyTv.setText(summary.get("cmnanx"));

        // most common trigger
        commonTriggerTv.setText(summary.get("trigger_common"));
    }

    /**
     * Tallies the current and previous lists the same way, averages each with a divisor fallback,
     * and stores for each metric an absolute difference and a percentage change relative to the
     * previous period. For example, 6 attacks against 4 gives attackDiff 2 and attackDelta (2 / 4)
     * * 100 = 50.
     */
    public HashMap<String, String> buildComparison(ArrayList<LogEntry> currEntries, ArrayList<LogEntry> prevEntries) {
        // period comparison stats
        HashMap<String, String> result = new HashMap<>();
        float currHigh = 0;
        float currAtk = 0;
        float currInt = 0;
        float currSymptomCount = 0;
        float currAnxiety = 0;

        // current period statistics
        for (int i = 0; i < currEntries.size(); i++) {
            LogEntry entry = currEntries.get(i);

            if (entry.isAttack()) {
                currAtk += 1;
                currInt += entry.getIntensity();

                int[] symptomsArr = entry.getSymptoms();
                for (int sym : symptomsArr) {
                    currSymptomCount += sym;
                }
            } else {
                currHigh += 1;
                currAnxiety += entry.getAnxietyLevel();
            }
        }

        // previous period statistics
        float prevHigh = 0;
        float prevAtk = 0;
        float prevInt = 0;
        float prevSymptomCount = 0;
        float prevAnxiety = 0;

        for (int i = 0; i < prevEntries.size(); i++) {
            LogEntry entry = prevEntries.get(i);

            if (entry.isAttack()) {
                prevAtk += 1;
                prevInt += entry.getIntensity();

                int[] symptomsArr = entry.getSymptoms();
                for (int sym : symptomsArr) {
                    prevSymptomCount += sym;
                }
            } else {
                prevHigh += 1;
                prevAnxiety += entry.getAnxietyLevel();
            }
        }

        // The averages fall back to a divisor of 1, so a period without checks or attacks averages
        // to 0.
        float currAverageAnxiety = currAnxiety / (currHigh > 0 ? currHigh : 1);
        float prevAverageAnxiety = prevAnxiety / (prevHigh > 0 ? prevHigh : 1);

        float currAvgSymptoms = currSymptomCount / (currAtk > 0 ? currAtk : 1);
        float prevAvgSymptoms = prevSymptomCount / (prevAtk > 0 ? prevAtk : 1);

        float currAvgInt = currInt / (currAtk > 0 ? currAtk : 1);
        float prevAvgInt = prevInt / (prevAtk > 0 ? prevAtk : 1);

        float attackDiff = currAtk - prevAtk;
        result.put("attackDiff", AppUtils.formatNumber(attackDiff, 1, true));
        result.put("attackDelta", AppUtils.formatNumber(((attackDiff) / prevAtk) * 100, 1, true));

        float symptomDiff = currAvgSymptoms - prevAvgSymptoms;
        result.put("symptomDiff", AppUtils.formatNumber(symptomDiff, 1, true));
        result.put("symptomDelta", AppUtils.formatNumber(((symptomDiff) / prevAvgSymptoms) * 100, 1, true));

        float intensityDiff = currAvgInt - prevAvgInt;
        result.put("intensityDiff", AppUtils.formatNumber(intensityDiff, 1, true));
        result.put("intensityDelta", AppUtils.formatNumber(((intensityDiff) / prevAvgInt) * 100, 1, true));

        float averageAnxietyDiff = currAverageAnxiety - prevAverageAnxiety;
        result.put("averageAnxietyDiff", AppUtils.formatNumber(averageAnxietyDiff, 1, true));
        result.put("averageAnxietyDelta", AppUtils.formatNumber(((averageAnxietyDiff) / prevAverageAnxiety) * 100, 1, true));

        return result;
    }

    /**
     * The eight views are looked up on every call. Each percentage is wrapped as "(x%)" and
     * coloured by deltaColor from the sign in its formatted string.
     */
    private void showComparison(HashMap<String, String> comp) {
        TextView attacksDiffText = findViewById(R.id.attacks_diff);
        TextView attacksDeltaText = findViewById(R.id.attacks_delta);

        TextView symptomsDiffText = findViewById(R.id.avg_symptoms_diff);
        TextView symptomsDeltaText = findViewById(R.id.avg_symptoms_delta);

        TextView intensityDiffText = findViewById(R.id.avg_intensity_diff);
        TextView intensityDeltaText = findViewById(R.id.avg_intensity_delta);

        TextView anxietyDiffText = findViewById(R.id.avg_anxiety_diff);
        TextView anxietyDeltaText = findViewById(R.id.avg_anxiety_delta);

        // attack count comparison
        attacksDiffText.setText(comp.get("attackDiff"));
        attacksDeltaText.setText("(" + comp.get("attackDelta") + "%)");
        attacksDeltaText.setTextColor(deltaColor(comp.get("attackDelta"), false));

        // avg symptom comparison
        symptomsDiffText.setText(comp.get("symptomDiff"));
        symptomsDeltaText.setText("(" + comp.get("symptomDelta") + "%)");
        symptomsDeltaText.setTextColor(deltaColor(comp.get("symptomDelta"), false));

        // avg intensity comparison
        intensityDiffText.setText(comp.get("intensityDiff"));
        intensityDeltaText.setText("(" + comp.get("intensityDelta") + "%)");
        intensityDeltaText.setTextColor(deltaColor(comp.get("intensityDelta"), false));

        // avg anxiety comparison
        anxietyDiffText.setText(comp.get("averageAnxietyDiff"));
        anxietyDeltaText.setText("(" + comp.get("averageAnxietyDelta") + "%)");
        anxietyDeltaText.setTextColor(deltaColor(comp.get("averageAnxietyDelta"), false));
    }

    /**
     * The "+" check runs before "-". With inverse false a rise is red and a fall green, and every
     * caller here passes false. A string with neither sign character is blue, so the result
     * depends on the characters AppUtils.formatNumber produces.
     */
    public int deltaColor(String value, boolean inverse) {
        if (value.contains("+")) {
            if (inverse) {
                return getResources().getColor(R.color.chart_green);
            } else {
                return getResources().getColor(R.color.chart_red);
            }
        } else if (value.contains("-")) {
            if (inverse) {
                return getResources().getColor(R.color.chart_red);
            } else {
                return getResources().getColor(R.color.chart_green);
            }
        } else {
            return getResources().getColor(R.color.chart_blue);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshing on every resume performs the first load after onCreate and picks up entries
        // changed elsewhere while this screen was in the background.
        refreshData();

        // show the premium overlay to non-premium users
        if (!PremiumManager.getInstance().isPremium()) {
            premiumOverlay.setVisibility(View.VISIBLE);
        } else {
            premiumOverlay.setVisibility(View.GONE);
        }
    }

}
