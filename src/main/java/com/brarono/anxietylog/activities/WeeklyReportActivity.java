/*
 * Shows the report for one Monday–Sunday week. The week ends at the timestamp passed as
 * "endOfWeekTs", or at the end of the current week's Sunday when none is passed. onCreate only
 * fixes endOfWeek. onResume reloads log and positivity entries each time the screen returns and
 * either shows the "No entries" message or calls bindReport. bindReport compares this week's stats
 * with the seven days before it through TrendCalculator and finishes with loadNotes. showOnly
 * keeps one of the scrolling report and the message view visible. For premium users the print menu
 * item captures the laid-out report as a bitmap; otherwise it opens the store screen.
 */
package com.brarono.anxietylog.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.brarono.anxietylog.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import database.AnxietyLogDatabase;
import language.LanguageContextWrapper;
import model.LogEntry;
import model.PositivityEntry;
import premium.PremiumManager;
import print.PrintHelper;
import app.profile.TrendCalculator;
import ui.StatRowBinder;
import app.util.AccessibilityHelper;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CountFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

public class WeeklyReportActivity extends AppCompatActivity {

    /**
     * Last millisecond of the report week, set once in onCreate. onResume and bindReport both get
     * the week's start by subtracting seven days from it.
     */
    private long endOfWeek;
    private TextView reportWeek;

    /**
     * The two alternative top-level views that showOnly switches between.
     */
    private View contentScroll;
    private View messageView;

    /**
     * Fills the notes card with every positivity entry whose timestamp lies in [startOfWeek,
     * endOfWeek], newest first. The card is hidden when none match; notes_container is cleared
     * first, because onResume runs this again on every return, and then gets one view per note.
     */
    private void loadNotes(long startOfWeek, long endOfWeek) {
        AnxietyLogDatabase db = AnxietyLogDatabase.getInstance(WeeklyReportActivity.this);
        ArrayList<PositivityEntry> entries = db.getPositivityEntries();
        ArrayList<PositivityEntry> filteredEntries = new ArrayList<PositivityEntry>();

        // sort the list so the newer note is at top
        Collections.sort(entries, new Comparator<PositivityEntry>() {
            @Override
            public int compare(PositivityEntry o1, PositivityEntry o2) {
                return Long.compare(o2.getTimestamp(), o1.getTimestamp());
            }
        });

        // get entries between a start and end time
        for (int i = 0; i < entries.size(); i++) {
            PositivityEntry e = entries.get(i);

            // Both bounds are inclusive here, unlike the exclusive filter in onResume, so a note
            // stamped exactly at endOfWeek is listed.
            if (e.getTimestamp() >= startOfWeek && e.getTimestamp() <= endOfWeek) {
                filteredEntries.add(e);
            }
        }

        // hide notes card if none available
        CardView notesCard = findViewById(R.id.notes_card);
        LinearLayout cardLayout = findViewById(R.id.notes_container);
        cardLayout.removeAllViews();

        if (filteredEntries.size() > 0) {
            notesCard.setVisibility(View.VISIBLE);

            // now iterate and create a view for each note
            for (PositivityEntry p : filteredEntries) {
                // create the view
                View noteView = getLayoutInflater().inflate(R.layout.view_positivity_weekly, cardLayout, false);
                TextView date = noteView.findViewById(R.id.positivity_date);
                TextView prompt1 = noteView.findViewById(R.id.positivity_prompt_1);
                TextView prompt2 = noteView.findViewById(R.id.positivity_prompt_2);
                TextView prompt3 = noteView.findViewById(R.id.positivity_prompt_3);
                TextView answer1 = noteView.findViewById(R.id.positivity_answer_1);
                TextView answer2 = noteView.findViewById(R.id.positivity_answer_2);
                TextView answer3 = noteView.findViewById(R.id.positivity_answer_3);
                TextView notes = noteView.findViewById(R.id.positivity_notes);

                // fill out date
                date.setText(AppUtils.formatDateOnly(p.getTimestamp()));

                // fill out prompts and answers
                if (p.getPrompt(1) != null && !p.getAnswer(1).isEmpty()) {
                    prompt1.setVisibility(View.VISIBLE);
                    answer1.setVisibility(View.VISIBLE);
                    prompt1.setText(p.getPrompt(1));
                    answer1.setText(p.getAnswer(1));
                } else {
                    prompt1.setVisibility(View.GONE);
                    answer1.setVisibility(View.GONE);
                }

                if (p.getPrompt(2) != null && !p.getAnswer(2).isEmpty()) {
                    prompt2.setVisibility(View.VISIBLE);
                    answer2.setVisibility(View.VISIBLE);
                    prompt2.setText(p.getPrompt(2));
                    answer2.setText(p.getAnswer(2));
                } else {
                    prompt2.setVisibility(View.GONE);
                    answer2.setVisibility(View.GONE);
                }

                if (p.getPrompt(3) != null && !p.getAnswer(3).isEmpty()) {
                    prompt3.setVisibility(View.VISIBLE);
                    answer3.setVisibility(View.VISIBLE);
                    prompt3.setText(p.getPrompt(3));
                    answer3.setText(p.getAnswer(3));
                } else {
                    prompt3.setVisibility(View.GONE);
                    answer3.setVisibility(View.GONE);
                }

                // add notes
                if (p.getNotes() != null && !p.getNotes().isEmpty()) {
                    notes.setText(p.getNotes());
                }

                cardLayout.addView(noteView);
            }
        } else {
            notesCard.setVisibility(View.GONE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity uses it, so strings and resources resolve in
        // the language set by LanguageContextWrapper.
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_report);

        ActionBar toolbar = getSupportActionBar();
        if(toolbar != null){
            toolbar.setDisplayHomeAsUpEnabled(true);
        }

        setTitle("Weekly Report");

        contentScroll = findViewById(R.id.content_scroll);
        messageView = findViewById(R.id.message_view);
        reportWeek = findViewById(R.id.report_week);

        DateTime dt = new DateTime();
        // 86399999 is 24 × 60 × 60 × 1000 − 1, the last millisecond of the day.
        dt = dt.withMillisOfDay(86399999);

        // get the end of week timestamp that was passed to us
        endOfWeek = getIntent().getLongExtra("endOfWeekTs", dt.withDayOfWeek(DateTimeConstants.SUNDAY).getMillis());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.weekly_reports, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home: {
                finish();
                return true;
            }
            case R.id.action_print: {
                if(PremiumManager.getInstance().isPremium()) {
                    // hide the 'full analysis' button
                    Button fullAnalysisBtn = findViewById(R.id.full_analysis);

                    // run a listener to know when all layout data is processed
                    fullAnalysisBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            Bitmap bm = PrintHelper.getInstance().captureView(findViewById(R.id.content_view));
                            PrintHelper.getInstance().printBitmap(WeeklyReportActivity.this, bm);

                            // Removing the listener first stops later layout passes, including the
                            // one caused by reshowing the button, from printing again.
                            fullAnalysisBtn.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            // reshow full analysis button
                            fullAnalysisBtn.setVisibility(View.VISIBLE);
                        }
                    });

                    fullAnalysisBtn.setVisibility(View.GONE);
                }else{
                    AppUtils.openStoreScreen(WeeklyReportActivity.this, "weekly_report_print");
                }
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // get current data
        ArrayList<LogEntry> logEntries = AnxietyLogDatabase.getInstance(WeeklyReportActivity.this).getLogEntries();
        ArrayList<PositivityEntry> posEntries = AnxietyLogDatabase.getInstance(WeeklyReportActivity.this).getPositivityEntries();

        ArrayList<LogEntry> filteredLog = new ArrayList<LogEntry>();

        // Sorting does not change the counts; it only puts the filtered lists newest first.
        Collections.sort(logEntries, new Comparator<LogEntry>() {
            @Override
            public int compare(LogEntry o1, LogEntry o2) {
                return Long.compare(o2.getTimestamp(), o1.getTimestamp());
            }
        });

        // start of week
        long startOfWeek = endOfWeek - TimeUnit.DAYS.toMillis(7) + 1;

        for(int i = 0; i < logEntries.size(); i ++){
            LogEntry e = logEntries.get(i);
            // Both bounds are exclusive here, so an entry stamped exactly at startOfWeek or
            // endOfWeek does not count toward deciding whether the week has data.
            if(e.getTimestamp() > startOfWeek && e.getTimestamp() < endOfWeek){
                filteredLog.add(e);
            }
        }

        ArrayList<PositivityEntry> filteredPos = new ArrayList<PositivityEntry>();

        Collections.sort(posEntries, new Comparator<PositivityEntry>() {
            @Override
            public int compare(PositivityEntry o1, PositivityEntry o2) {
                return Long.compare(o2.getTimestamp(), o1.getTimestamp());
            }
        });

        for(int i = 0; i < posEntries.size(); i ++){
            PositivityEntry e = posEntries.get(i);
            if(e.getTimestamp() > startOfWeek && e.getTimestamp() < endOfWeek){
                filteredPos.add(e);
            }
        }

        Bundle params = new Bundle();
        // The event records only the number of log entries; positivity entries are not counted in
        // it.
        params.putString("entries", String.valueOf(filteredLog.size()));
        FirebaseAnalytics.getInstance(this).logEvent("weekly_hit", params);

        // The message shows only when both lists are empty. A week with positivity notes alone
        // still reaches bindReport, which then hides the stats card and shows just the notes.
        if(filteredLog.size() <= 0 && filteredPos.size() <= 0){
            showOnly(messageView);

            TextView title = messageView.findViewById(R.id.message_title);
            TextView detail = messageView.findViewById(R.id.message_detail);
            View comparison = messageView.findViewById(R.id.report_history);

            title.setText("No entries");
            detail.setText("This page shows a weekly report based on data recorded in the last FULL week. " +
                    "Currently there is no data to show here because you did not record any entries between:" +
                    "\n\n" +
                    AppUtils.formatDateOnly(startOfWeek) + " and " + AppUtils.formatDateOnly(endOfWeek) +
                    "\n\n" +
                    "Your weekly report will be available once you have log entries for this time period.");

            // The report_history view inside the message opens the history list, so the user can
            // pick a week that has data.
            comparison.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(WeeklyReportActivity.this, WeeklyReportHistoryActivity.class);
                    startActivity(intent);
                }
            });

            // Returning here skips bindReport, so the report views keep whatever they last showed
            // while hidden.
            return;
        }

        showOnly(contentScroll);
        bindReport();
    }

    /**
     * Fills the stats card comparing this week with the seven days before it, then loads the
     * notes. Expects Integer values from buildStats under "checkins", "attack", "anxiety",
     * "severity" and the levelKeys, and numeric strings from buildTrendReport under
     * "attackscount" and "prevattackscount". A missing key throws NullPointerException on
     * unboxing; a non-numeric string throws NumberFormatException on parse.
     */
    private void bindReport() {
        long oneWeek = TimeUnit.DAYS.toMillis(7);
        // This start is endOfWeek minus exactly seven days, 1 ms earlier than the start used in
        // onResume. It marks the boundary between the previous and current stats windows.
        long startOfWeek = endOfWeek - oneWeek;

        CardView contentCard = findViewById(R.id.content_card);

        // populate the timeframe
        LocalDate dateWeekOfDayDT = new LocalDate(endOfWeek);
        LocalDate dateStartOfWeek = dateWeekOfDayDT.dayOfWeek().withMinimumValue();
        LocalDate dateEndOfWeek = dateWeekOfDayDT.dayOfWeek().withMaximumValue();
        long startOfWeekTS = dateStartOfWeek.toDate().getTime();
        long endOfWeekTS = dateEndOfWeek.toDate().getTime();
        reportWeek.setText(AppUtils.formatDateOnly(startOfWeekTS)
                + " to "
                + AppUtils.formatDateOnly(endOfWeekTS));

        // build the trends
        HashMap<String, Object> previousStats = TrendCalculator.getInstance().buildStats(this, endOfWeek - (oneWeek * 2), startOfWeek, 0);
        HashMap<String, Object> stats = TrendCalculator.getInstance().buildStats(this, startOfWeek, endOfWeek, 0);
        HashMap<String, String> results = TrendCalculator.getInstance().buildTrendReport(previousStats, stats);

        // if no check-ins or attacks, hide the stats card and only show notes
        if((int)stats.get("checkins") <= 0 && (int)stats.get("attack") <= 0){
            // The method returns before the trigger list and the analysis button are set up, but
            // the notes are still loaded.
            contentCard.setVisibility(View.GONE);
            loadNotes(startOfWeek, endOfWeek);
            return;
        }

        LinearLayout avgAnxietyView = findViewById(R.id.average_anxiety);
        TextView val = avgAnxietyView.findViewById(R.id.val_absolute);
        TextView del = avgAnxietyView.findViewById(R.id.val_change);
        TextView label = avgAnxietyView.findViewById(R.id.val_label);

        // The change column is hidden because the average row shows only a level, not a delta.
        del.setVisibility(View.GONE);

        int avgAnx = (int)stats.get("anxiety");
        label.setText(getResources().getString(R.string.avg_anxiety));
        // The average is mapped to a severity index, and that one index picks both the label text
        // and its color.
        val.setText(AppUtils.getAnxietyLevelLabel(AppUtils.getAnxietySeverityIndex(avgAnx)));
        val.setTextColor(AppUtils.getAnxietyLevelColor(this, AppUtils.getAnxietySeverityIndex(avgAnx)));

        // Each row gets a formatted count from stats and a delta string from the trend report.
        // Deltas for the four anxiety levels are looked up under their own result keys.
        StatRowBinder.bind(this, findViewById(R.id.checkins), CountFormatter.format((Integer) stats.get("checkins")), results.get("checkinsdiff"), "Check-ins", true, false, false);
        StatRowBinder.bind(this, findViewById(R.id.little_anxiety), CountFormatter.format((Integer) stats.get(AppConstants.levelKeys[0])), results.get("littledelta"), getResources().getString(R.string.little_anxiety), true, false, true);
        StatRowBinder.bind(this, findViewById(R.id.mild_anxiety), CountFormatter.format((Integer) stats.get(AppConstants.levelKeys[1])), results.get("milddelta"), getResources().getString(R.string.mild_anxiety), true, false, true);
        StatRowBinder.bind(this, findViewById(R.id.moderate_anxiety), CountFormatter.format((Integer) stats.get(AppConstants.levelKeys[2])), results.get("moderatedelta"), getResources().getString(R.string.moderate_anxiety), false, false, true);
        StatRowBinder.bind(this, findViewById(R.id.severe_anxiety), CountFormatter.format((Integer) stats.get(AppConstants.levelKeys[3])), results.get("severedelta"), getResources().getString(R.string.severe_anxiety), false, false,true);

        // Example: attackscount "3" and prevattackscount "1" give "2". Equal counts give 0, which
        // is shown as "-". One fewer attack shows "-1".
        int  count = (Integer.parseInt(results.get("attackscount")) - Integer.parseInt(results.get("prevattackscount")));
        String attkString = count + "";
        if(attkString.equalsIgnoreCase("0")){
            attkString = "-";
        }
        StatRowBinder.bind(this, findViewById(R.id.attacks), CountFormatter.format((Integer) stats.get("attack")), attkString, getResources().getString(R.string.attacks), false, false, false);

        String intendiff = results.get("avgseveritydiff");
        // Same rule as the attack delta: an unchanged average intensity is shown as "-".
        if(intendiff.equalsIgnoreCase("0")){
            intendiff = "-";
        }
        StatRowBinder.bind(this, findViewById(R.id.intensity), CountFormatter.format((Integer) stats.get("severity")), intendiff, getResources().getString(R.string.avg_intensity), false, false, false);

        LinearLayout triggers = findViewById(R.id.triggers);
        // The list is cleared because onResume rebinds the report every time the screen returns.
        triggers.removeAllViews();
        // list the most frequent triggers
        HashMap<String, Integer> trigInfo = (HashMap<String, Integer>)stats.get("triggers");
        if(trigInfo != null && trigInfo.size() > 0){
            // instantiating array which will store keys and values of hashmap entries
            Object[] entries = trigInfo.entrySet().toArray();

            // sorting the entries
            Arrays.sort(entries, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return ((Map.Entry<String, Integer>) o2).getValue()
                            .compareTo(((Map.Entry<String, Integer>) o1).getValue());
                }
            });

            int iter = 1;

            for (Object e : entries) {
                // iter starts at 1 and the loop breaks at 4, so at most three triggers are listed,
                // numbered 1 to 3.
                if(iter >= 4) break;

                Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) e;

                TextView trig = new TextView(WeeklyReportActivity.this);
                trig.setText(iter + ". " + entry.getKey());
                triggers.addView(trig);
                iter++;
            }
        }else{
            // A missing or empty trigger map shows a single "No Data" line instead of a list.
            TextView trig = new TextView(WeeklyReportActivity.this);
            trig.setText("No Data");
            triggers.addView(trig);
        }

        Button dailyAnalysisBtn = findViewById(R.id.full_analysis);
        dailyAnalysisBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WeeklyReportActivity.this, AnalysisActivity.class);
                startActivity(intent);
            }
        });

        AccessibilityHelper.applyHeading(dailyAnalysisBtn);

        // The notes use this method's startOfWeek, with inclusive bounds.
        loadNotes(startOfWeek, endOfWeek);
        showOnly(contentScroll);
    }

    /**
     * Hides both views and then shows the one given. A null argument leaves both hidden.
     */
    private void showOnly(View toShow) {
        contentScroll.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        if (toShow != null) toShow.setVisibility(View.VISIBLE);
    }
}
