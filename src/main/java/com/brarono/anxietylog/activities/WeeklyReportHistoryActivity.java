/*
 * Lists the weeks whose reports can be opened, newest first. onCreate collects the end of the
 * current week and the Sunday end of every week holding a log or positivity entry stamped before
 * the end of today. It removes duplicates, sorts the list in descending order and hands it to
 * WeekListAdapter. The adapter builds stats for each row as the row is bound, and shows either the
 * counts or the entries still needed. Rows past the first are marked locked for non-premium users.
 * On tap, after the premium and entry-count checks, the adapter opens WeeklyReportActivity with
 * that week's end as "endOfWeekTs".
 */
package com.brarono.anxietylog.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brarono.anxietylog.R;

import database.AnxietyLogDatabase;
import language.LanguageContextWrapper;
import model.LogEntry;
import model.PositivityEntry;
import premium.PremiumManager;
import app.profile.TrendCalculator;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

public class WeeklyReportHistoryActivity extends AppCompatActivity {

    /**
     * Minimum "items" count from buildStats before a week's report can be opened. The dialog text
     * repeats the number 5.
     */
    private final int requiredEntries = 5;

    private HashMap<Long, ArrayList<HashMap<String, String>>> weekCache;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_report_history);

        ActionBar toolbar = getSupportActionBar();
        if(toolbar != null){
            toolbar.setDisplayHomeAsUpEnabled(true);
        }

        setTitle("Previous Weekly Reports");

        DateTime dt = new DateTime();
        dt.withDayOfWeek(DateTimeConstants.SUNDAY);
        // dt becomes the last millisecond of today. It is the cutoff that keeps entries stamped
        // after today from adding weeks.
        dt = dt.withMillisOfDay(86399999);

        weekCache = new HashMap<>();

        // get end-of-week list
        ArrayList<Long> weekEnds = new ArrayList<>();

        // get current data
        ArrayList<LogEntry> logEntries = AnxietyLogDatabase.getInstance(WeeklyReportHistoryActivity.this).getLogEntries();
        ArrayList<PositivityEntry> posEntries = AnxietyLogDatabase.getInstance(WeeklyReportHistoryActivity.this).getPositivityEntries();

        // add the current week's end-of-week first
        long todayDT = new LocalDate(new DateTime()).dayOfWeek().withMaximumValue().toDateTimeAtCurrentTime().withMillisOfDay(86399999).getMillis();
        weekEnds.add(todayDT);

        // add end-of-weeks that have log entries
        for(LogEntry l : logEntries){
            DateTime endDt = new DateTime(l.getTimestamp());

            if(endDt.getMillis() < dt.getMillis()){
                // get end of week date
                long end = new LocalDate(l.getTimestamp()).dayOfWeek().withMaximumValue().toDateTimeAtCurrentTime().withMillisOfDay(86399999).getMillis();

                // add to list if needed
                if(!weekEnds.contains(end)){
                    weekEnds.add(end);
                }
            }
        }

        // add end-of-weeks that have positivity entries
        for(PositivityEntry l : posEntries){
            DateTime endDt = new DateTime(l.getTimestamp());

            if(endDt.getMillis() < dt.getMillis()){
                // get end of week date
                long end = new LocalDate(l.getTimestamp()).dayOfWeek().withMaximumValue().toDateTimeAtCurrentTime().withMillisOfDay(86399999).getMillis();

                // add to list if needed
                if(!weekEnds.contains(end)){
                    weekEnds.add(end);
                }
            }
        }

        // make list in descending order
        Collections.sort(weekEnds, new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                return o2.compareTo(o1);
            }
        });

        ListView list = findViewById(R.id.history_list);
        WeekListAdapter adapter = new WeekListAdapter(weekEnds);
        list.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home: {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private class WeekListAdapter extends BaseAdapter {

        private ArrayList<Long> weekEnds;

        WeekListAdapter(ArrayList<Long> weeks){
            weekEnds = weeks;
        }

        @Override
        public Long getItem(int i) {
            return weekEnds.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getCount() {
            return weekEnds.size();
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            View v = convertView;

            // Reuses convertView when given. Every branch below resets the visibilities, header
            // text and click listener, so a recycled row keeps nothing from the week it showed
            // before.
            if(v == null){
                v = getLayoutInflater().inflate(R.layout.list_item_weekly_report, viewGroup,false);
            }

            final long weekOfDay = getItem(i);
            LocalDate shiftWeekOfDayDT = new LocalDate(weekOfDay);

            final LocalDate startOfWeekDT = shiftWeekOfDayDT.dayOfWeek().withMinimumValue();
            final LocalDate endOfWeekDT = shiftWeekOfDayDT.dayOfWeek().withMaximumValue();

            // startTS is Monday at midnight and endTS is Sunday at 23:59:59.999 of the row's week.
            final long startTS = startOfWeekDT.toDate().getTime();
            final long endTS = endOfWeekDT.toDateTimeAtCurrentTime().withMillisOfDay(86399999).getMillis();

            // actually create the hashmap
            final HashMap<String, Object> stats = TrendCalculator.getInstance().buildStats(WeeklyReportHistoryActivity.this, startTS, endTS, 0);
            final int items = (Integer)stats.get("items");

            TextView header = v.findViewById(R.id.main_text);
            TextView entriesReq = v.findViewById(R.id.entries_required);
            LinearLayout details = v.findViewById(R.id.details);
            TextView checkinView = v.findViewById(R.id.checkins_tv);
            TextView attackView = v.findViewById(R.id.attacks_tv);
            TextView positivityView = v.findViewById(R.id.positivity_tv);
            ImageView lockIv = v.findViewById(R.id.lock_iv);

            // if not enough data, show the entries required tv
            if(items < requiredEntries){
                entriesReq.setText("Entries required to create report: " + items + "/" + requiredEntries);
                details.setVisibility(View.GONE);
                entriesReq.setVisibility(View.VISIBLE);
            }else{
                entriesReq.setVisibility(View.GONE);
                details.setVisibility(View.VISIBLE);
                checkinView.setText(stats.get("checkins") + "");
                attackView.setText(stats.get("attack") + "");
                positivityView.setText(stats.get("positivity") + "");
            }

            // if premium - any week
            // if not premium - first week only
            if(PremiumManager.getInstance().isPremium()){
                // INVISIBLE rather than GONE keeps the icon's space, so unlocked rows line up with
                // locked ones.
                lockIv.setVisibility(View.INVISIBLE);
            }else{
                // not premium
                if(i > 0){
                    // past first entry - show lock
                    lockIv.setVisibility(View.VISIBLE);
                }else{
                    lockIv.setVisibility(View.INVISIBLE);
                }
            }

            if(i == 0){
                header.setText("This Week");
            }else{
                header.setText(AppUtils.formatDateOnly(startOfWeekDT.toDate().getTime())
                        + " to "
                        + AppUtils.formatDateOnly(endOfWeekDT.toDate().getTime()));
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // if not premium, only the first week is available
                    if(!PremiumManager.getInstance().isPremium() && i != 0){
                        AppUtils.openStoreScreen(WeeklyReportHistoryActivity.this, "weekly_report_history");
                        return;
                    }

                    // items is the count captured when this row was bound.
                    if(items < requiredEntries){
                        // show not enough data alert
                        AlertDialog.Builder builder = new AlertDialog.Builder(WeeklyReportHistoryActivity.this);
                        builder.setTitle("Not Enough Data");
                        builder.setMessage("In order to create the weekly report for this week you must create at least 5 Daily check-in, Anxiety Attack, or Positivity Entries.");
                        builder.setCancelable(false);
                        builder.setNegativeButton("Okay", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.show();
                    }else{
                        // show weekly report analysis view
                        final Intent intent = new Intent(WeeklyReportHistoryActivity.this, WeeklyReportActivity.class);
                        // Passes that Sunday at 23:59:59.999, which WeeklyReportActivity uses as
                        // its endOfWeek.
                        intent.putExtra("endOfWeekTs", endOfWeekDT.toDateTimeAtCurrentTime().withMillisOfDay(86399999).getMillis());
                        startActivity(intent);
                    }
                }
            });

            return v;
        }
    }
}
