/*
 * Lists every log, medicine and positivity entry in one list, newest first. refreshList reads all
 * three tables, shows a placeholder when they are all empty, and sorts the merged list by
 * timestamp. On the first call it creates EntryAdapter, and later calls swap the adapter's list.
 * The adapter fills each row by the entry's exact class, choosing the text, icon, note, tap target
 * and long-press removal for that class. Each removal deletes from the database and then calls
 * refreshList again, and onResume refreshes so changes made in the editing screens appear.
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
import androidx.core.content.ContextCompat;

import com.brarono.anxietylog.R;

import database.AnxietyLogDatabase;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import language.LanguageContextWrapper;

import model.LogEntry;
import model.MedicineEntry;
import model.PositivityEntry;

import premium.PremiumManager;
import app.util.AccessibilityHelper;
import app.util.AppUtils;

public class HistoryListActivity extends AppCompatActivity {

    private ListView listView;

    private EntryAdapter adapter;

    /**
     * Entry point used by RemoveEntryDialogListener; it deletes the row and then rebuilds the
     * whole list, so the removed entry disappears at once.
     */
    public void deleteEntry(LogEntry entry) {
        AnxietyLogDatabase.getInstance(this).deleteLogEntry(entry);
        refreshList();
    }

    public void refreshList() {
        ArrayList<LogEntry> logEntries = AnxietyLogDatabase.getInstance(this).getLogEntries();
        ArrayList<MedicineEntry> medicineEntries = AnxietyLogDatabase.getInstance(this).getMedicineEntries();
        ArrayList<PositivityEntry> positivityEntries = AnxietyLogDatabase.getInstance(this).getPositivityEntries();

        ArrayList<Object> entries = new ArrayList<>();
        entries.addAll(logEntries);
        entries.addAll(medicineEntries);
        entries.addAll(positivityEntries);

        // get placeholder
        TextView tv = findViewById(R.id.placeholder_label);

        // hide placeholder if needed
        if(entries.size() > 0) {
            // The placeholder only shows when all three tables are empty.
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
        }

        // sort entries by date
        Collections.sort(entries, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                long o1Time = 0;
                if(o1.getClass() == LogEntry.class) {
                    o1Time = ((LogEntry)o1).getTimestamp();
                } else if(o1.getClass() == MedicineEntry.class) {
                    o1Time = ((MedicineEntry)o1).getTimestamp();
                } else {
                    o1Time = ((PositivityEntry)o1).getTimestamp();
                }

                long o2Time = 0;
                if(o2.getClass() == LogEntry.class) {
                    o2Time = ((LogEntry)o2).getTimestamp();
                } else if(o2.getClass() == MedicineEntry.class) {
                    o2Time = ((MedicineEntry)o2).getTimestamp();
                } else {
                    o2Time = ((PositivityEntry)o2).getTimestamp();
                }

                return Long.compare(o2Time, o1Time);
            }
        });

        // The adapter is built on the first refresh, which onResume triggers after onCreate. Later
        // refreshes keep the same adapter and give it the new list.
        if(this.adapter == null) {
            // setup adapter
            this.adapter = new EntryAdapter(entries);
            this.listView.setAdapter(this.adapter);
        } else {
            // refresh list
            this.adapter.setEntries(entries);
        }
    }

    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(LanguageContextWrapper.wrap(base));
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        // setup toolbar
        ActionBar ab = getSupportActionBar();
        if(ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.history));

        // find list view
        this.listView = findViewById(R.id.main_list_view);

        // find ad container
        LinearLayout adContainer = findViewById(R.id.adView);

        // setup ad view if not premium
        if (!PremiumManager.getInstance().isPremium()) {
            adContainer.setVisibility(View.VISIBLE);

            // build ad view
            AdView adView = new AdView(this);
            adView.setAdUnitId(this.getString(R.string.ad_unit_id));
            adContainer.addView(adView);

            // build ad request
            AdRequest adRequest = new AdRequest.Builder().build();

            // load ad
            adView.setAdSize(AppUtils.getAdaptiveBannerSize(this));
            adView.loadAd(adRequest);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.history_list, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_add_log:
                AppUtils.showLogTypeDialog(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onResume() {
        super.onResume();

        // update entries
        refreshList();
    }

    /**
     * Holds a reference to the sorted mixed list it is given. Rows are built directly from that
     * list's order and element class.
     */
    class EntryAdapter extends BaseAdapter {

        private ArrayList<Object> entries;

        EntryAdapter(ArrayList<Object> entries) {
            super();
            this.entries = entries;
        }

        /**
         * Replaces the whole list rather than editing it, then tells the ListView to redraw its
         * rows.
         */
        void setEntries(ArrayList<Object> entries) {
            this.entries = entries;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.entries.size();
        }

        @Override
        public Object getItem(int i) {
            return this.entries.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Row views are recycled across entry types, so each branch below sets every field:
            // date text, score text, icon, note visibility and text, and both the click and
            // long-click listeners. This stops a reused row from keeping another entry's state.
            if (view == null) view = HistoryListActivity.this.getLayoutInflater().inflate(R.layout.list_item_log_entry, viewGroup, false);

            // find views
            TextView dayAndDate = view.findViewById(R.id.day_and_date);
            TextView score = view.findViewById(R.id.score);
            ImageView icon = view.findViewById(R.id.icon);
            TextView noteText = view.findViewById(R.id.note_text);
            LinearLayout notesContainer = view.findViewById(R.id.note_container);

            if(getItem(i).getClass() == LogEntry.class) {
                final LogEntry logEntry = (LogEntry) getItem(i);
                view.setOnLongClickListener(new LogEntryLongClickListener(HistoryListActivity.this, logEntry));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // show detail view with entry
                        Intent gotoLog;
                        // Non-attack entries open the log pager and attacks open the attack pager.
                        // Both get the entry itself as an extra, which putExtra allows only
                        // because LogEntry is Serializable or Parcelable, plus a "history" parent
                        // tag.
                        if (!logEntry.isAttack()) {
                            gotoLog = new Intent(HistoryListActivity.this, CreateLogViewPagerActivity.class);
                        } else {
                            gotoLog = new Intent(HistoryListActivity.this, CreateAttackViewPagerActivity.class);
                        }
                        gotoLog.putExtra("entry", logEntry);
                        gotoLog.putExtra("parent", "history");
                        startActivity(gotoLog);
                    }
                });

                dayAndDate.setText(AppUtils.formatMonthDay(logEntry.getTimestamp()) + ", " + AppUtils.formatTime(logEntry.getTimestamp()));
                if (!logEntry.isAttack()) {
                    score.setText(logEntry.getScoreLabel());
                    icon.setImageDrawable(ContextCompat.getDrawable(HistoryListActivity.this, R.drawable.ic_clipboard));
                } else {
                    // Attack rows show their intensity in place of the score label.
                    score.setText("Attack Intensity: " + String.valueOf(logEntry.getAttackIntensity()));
                    icon.setImageDrawable(ContextCompat.getDrawable(HistoryListActivity.this, R.drawable.ic_sentiment_very_dissatisfied));
                }

                // The note block is hidden when the note is null or empty, and its text is cleared
                // so that a recycled row shows no old note.
                if(logEntry.getNote() != null && !logEntry.getNote().isEmpty()) {
                    notesContainer.setVisibility(View.VISIBLE);
                    noteText.setText(logEntry.getNote());
                } else {
                    notesContainer.setVisibility(View.GONE);
                    noteText.setText("");
                }
            } else if(getItem(i).getClass() == MedicineEntry.class) {
                final MedicineEntry medicineEntry = (MedicineEntry) getItem(i);

                // The medicine name is looked up with the activity as context, and the dose is
                // shown with an "mg" suffix.
                score.setText(medicineEntry.getName(HistoryListActivity.this) + ", " + medicineEntry.getDose() + "mg");
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A one-item dialog, so the click handler ignores which item was chosen
                        // and always deletes. Medicine entries are removed by passing the object,
                        // while positivity entries below are removed by id.
                        final CharSequence[] items = {"Remove"};

                        // build dialog
                        AlertDialog.Builder builder = new AlertDialog.Builder(HistoryListActivity.this);
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AnxietyLogDatabase.getInstance(HistoryListActivity.this).deleteMedicineEntry(medicineEntry);
                                refreshList();
                            }
                        });
                        builder.create().show();
                        return true;
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent editMed = new Intent(HistoryListActivity.this, CreateMedicineEntryActivity.class);
                        // The edit screen receives only the entry id.
                        editMed.putExtra("id", medicineEntry.getId());
                        HistoryListActivity.this.startActivity(editMed);
                    }
                });
                dayAndDate.setText(AppUtils.formatMonthDay(medicineEntry.getTimestamp()) + ", " + AppUtils.formatTime(medicineEntry.getTimestamp()));
                icon.setImageDrawable(ContextCompat.getDrawable(HistoryListActivity.this, R.drawable.ic_pill_icon));

                if(medicineEntry.getNote() != null && !medicineEntry.getNote().isEmpty()) {
                    notesContainer.setVisibility(View.VISIBLE);
                    noteText.setText(medicineEntry.getNote());
                } else {
                    notesContainer.setVisibility(View.GONE);
                    noteText.setText("");
                }
            } else { // positivity entry
                final PositivityEntry positivityEntry = (PositivityEntry) getItem(i);

                // Positivity rows show a fixed journal label instead of a score.
                score.setText(getResources().getString(R.string.positivity_journal));
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final CharSequence[] items = {"Remove"};

                        // build dialog
                        AlertDialog.Builder builder = new AlertDialog.Builder(HistoryListActivity.this);
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes by id and then rebuilds the list, so the row disappears
                                // at once.
                                AnxietyLogDatabase.getInstance(HistoryListActivity.this).deletePositivityEntry(positivityEntry.getId());
                                refreshList();
                            }
                        });
                        builder.create().show();
                        return true;
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent editPositivity = new Intent(HistoryListActivity.this, CreateGratitudeEntryActivity.class);
                        // Positivity entries open the gratitude entry screen, keyed by id like
                        // medicine entries.
                        editPositivity.putExtra("id", positivityEntry.getId());
                        HistoryListActivity.this.startActivity(editPositivity);
                    }
                });
                dayAndDate.setText(AppUtils.formatMonthDay(positivityEntry.getTimestamp()) + ", " + AppUtils.formatTime(positivityEntry.getTimestamp()));
                icon.setImageDrawable(ContextCompat.getDrawable(HistoryListActivity.this, R.drawable.ic_sentiment_satisfied_alt));

                if(positivityEntry.getNote() != null && !positivityEntry.getNote().isEmpty()) {
                    notesContainer.setVisibility(View.VISIBLE);
                    noteText.setText(positivityEntry.getNote());
                } else {
                    notesContainer.setVisibility(View.GONE);
                    noteText.setText("");
                }
            }
            // Runs on every row after its content has been filled.
            AccessibilityHelper.apply(view);
            return view;
        }
    }
}
