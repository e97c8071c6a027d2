/*
 * Shows the user's entries as badges on a month calendar. Each time the activity resumes,
 * refreshCalendar reads log, medicine and positivity entries from the database and shows the
 * progress bar in place of the calendar. A background task then groups the entries by day and
 * turns each day into a badge key with buildBadgeKey. It renders one bitmap per distinct key with
 * createBadgeDrawable, which reconfigures and snapshots a single shared cell view, and wraps each
 * day's bitmap in a CalendarDayDecorator. The decorators are posted back to the main thread, added
 * to the calendar, and the calendar replaces the progress bar. Tapping a day opens a dialog of
 * that day's entries, and users who are not premium also get a banner ad.
 */
package com.brarono.anxietylog.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.brarono.anxietylog.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import database.AnxietyLogDatabase;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import language.LanguageContextWrapper;

import model.LogEntry;
import model.MedicineEntry;
import model.PositivityEntry;

import org.joda.time.base.AbstractInstant;

import premium.PremiumManager;
import rating.InstallInfo;
import ratingcallback.RatePromptListener;
import app.util.AppUtils;

public class HistoryCalendarActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private MaterialCalendarView calendarView;
    /**
     * Template cell inflated in onCreate without being attached to the window; createBadgeDrawable
     * rewrites its child views for each badge and captures it as a bitmap, so badges must be
     * rendered one at a time.
     */
    private RelativeLayout cellLayout;
    private TextView poopCountText;
    private ImageView poopIcon;
    private ImageView medicineIcon;
    private ImageView positivityIcon;
    private ImageView attackIcon;

    /**
     * Mixed list of LogEntry, MedicineEntry and PositivityEntry objects, replaced with a new list
     * on every refresh.
     */
    private ArrayList<Object> entries;

    /**
     * Hides both the progress bar and the calendar, then shows the given view, so exactly one of
     * the two is visible when it is passed either of them.
     */
    private void showOnly(View view) {
        this.progressBar.setVisibility(View.GONE);
        this.calendarView.setVisibility(View.GONE);

        view.setVisibility(View.VISIBLE);
    }

    /**
     * The database reads run on the calling thread; only grouping, badge rendering and decorator
     * creation are moved to a background task. Old decorators are removed before the new ones are
     * built, so the calendar shows no stale badges once the new set arrives.
     */
    public void refreshCalendar() {
        showOnly(this.progressBar);

        // get entries
        this.entries = new ArrayList<>();
        this.entries.addAll(AnxietyLogDatabase.getInstance(this).getLogEntries());
        this.entries.addAll(AnxietyLogDatabase.getInstance(this).getMedicineEntries());
        this.entries.addAll(AnxietyLogDatabase.getInstance(this).getPositivityEntries());

        // reset calendar
        this.calendarView.removeDecorators();

        // decorate badges; the task keeps the list it was given, since a later refresh replaces
        // the field while this one may still be grouping
        final ArrayList<Object> loaded = this.entries;
        // AsyncTask.execute uses AsyncTask's default executor, which is serial by default, so
        // tasks from back-to-back refreshes run one after another rather than drawing into the
        // shared cell view at the same time.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<DayViewDecorator> decorators = new ArrayList<>();

                // create date entity
                HashMap<String, ArrayList<Object>> dates = new HashMap<>();

                // group entries by date
                for(Object o : loaded) {
                    // Each of the three branches does the same thing: it finds or creates the list
                    // for the entry's day key. For example, log entries at 09:00 and 21:00 on the
                    // same local day get the same key and end up in one list of two.
                    if(o instanceof LogEntry) {
                        LogEntry entry = (LogEntry)o;
                        // The day key is parsed back into a date below, so this format and
                        // parseDateKey must agree.
                        String dayString = AppUtils.formatDateKey(entry.getTimestamp(), null);
                        ArrayList<Object> groupingList = dates.get(dayString);
                        if(groupingList == null) {
                            groupingList = new ArrayList<>();
                            groupingList.add(entry);
                        } else {
                            groupingList.add(entry);
                        }
                        // Storing the list is needed for a newly created list; for an existing one
                        // it just re-stores the same reference.
                        dates.put(dayString, groupingList);
                    } else if(o instanceof MedicineEntry) {
                        MedicineEntry entry = (MedicineEntry) o;
                        String dayString = AppUtils.formatDateKey(entry.getTimestamp(), null);
                        ArrayList<Object> groupingList = dates.get(dayString);
                        if (groupingList == null) {
                            groupingList = new ArrayList<>();
                            groupingList.add(entry);
                        } else {
                            groupingList.add(entry);
                        }
                        dates.put(dayString, groupingList);
                    } else if(o instanceof PositivityEntry) {
                        PositivityEntry entry = (PositivityEntry)o;
                        String dayString = AppUtils.formatDateKey(entry.getTimestamp(), null);
                        ArrayList<Object> groupingList = dates.get(dayString);
                        if(groupingList == null) {
                            groupingList = new ArrayList<>();
                            groupingList.add(entry);
                        } else {
                            groupingList.add(entry);
                        }
                        dates.put(dayString, groupingList);

                    }
                }

                // map for rendered drawables
                HashMap<String, BitmapDrawable> renderedDrawables = new HashMap<>();

                // handle date groupings
                Iterator it = dates.entrySet().iterator();
                while(it.hasNext()) {
                    Map.Entry<String, ArrayList<Object>> pair = (Map.Entry<String, ArrayList<Object>>)it.next();
                    // The string key is turned back into an instant only so that the decorator can
                    // pick the calendar day it belongs to.
                    AbstractInstant date = AppUtils.parseDateKey(pair.getKey(), null);
                    ArrayList<Object> objects = pair.getValue();

                    // get values from group
                    boolean hasMeds = false;
                    boolean hasPositivity = false;
                    ArrayList<LogEntry> logEntries = new ArrayList<>();
                    // Grouping only added the three entry types, so anything that is not medicine
                    // or positivity here is a LogEntry.
                    for(Object o : objects) {
                        if(o instanceof MedicineEntry) {
                            hasMeds = true;
                        } else if(o instanceof PositivityEntry) {
                            hasPositivity = true;
                        } else {
                            logEntries.add((LogEntry)o);
                        }
                    }

                    // build badge key
                    String badgeKey = buildBadgeKey(logEntries, hasMeds, hasPositivity);

                    // create badge bitmap & decorator
                    BitmapDrawable drawable;
                    // Days with the same key share one drawable instance. For example, two days
                    // that each have a single non-attack entry scoring 3 and no medicine or
                    // positivity entry both map to "1-0-3-nomed-nopos", so the bitmap is rendered
                    // only once.
                    if(!renderedDrawables.containsKey(badgeKey)) {
                        drawable = createBadgeDrawable(badgeKey);
                        renderedDrawables.put(badgeKey, drawable);
                    } else {
                        drawable = renderedDrawables.get(badgeKey);
                    }

                    // save decorator for adding later
                    decorators.add(new CalendarDayDecorator(date.toDate(), drawable));
                }

                // add the badges on the main thread
                Handler handler = new Handler(Looper.getMainLooper());
                // The decorators are built off the main thread but handed to the calendar view on
                // it. The isFinishing check skips view updates if the activity is already closing
                // by the time the task ends.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // add badges
                        if(!HistoryCalendarActivity.this.isFinishing()) {
                            HistoryCalendarActivity.this.calendarView.addDecorators(decorators);
                            HistoryCalendarActivity.this.showOnly(HistoryCalendarActivity.this.calendarView);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a key of the form count-attackFlag-average-med|nomed-pos|nopos. Attack entries set
     * the flag but are left out of the average, and the average is a rounded float. For example,
     * non-attack scores 3 and 4 plus one attack give total 7 and count 2; 3.5 rounds to 4, giving
     * "3-1-4-nomed-nopos". createBadgeDrawable splits this key on "-" and reads fixed positions,
     * so the order and number of fields must stay in step with it.
     */
    public String buildBadgeKey(ArrayList<LogEntry> logEntries, boolean hasMeds, boolean hasPositivity) {
        String key = "";
        if (logEntries.size() >= 1) {
            boolean isAttack = false;
            int total = 0;
            int count = 0;

            // check if its an attack and total intensities
            for (int i = 0; i < logEntries.size(); i++) {
                LogEntry entry = logEntries.get(i);
                if (entry.isAttack()) {
                    isAttack = true;
                } else {
                    total += entry.getAnxietyScore();
                    count++;
                }
            }

            // get average
            String averageAnxiety;
            if (count > 0) {
                averageAnxiety = String.valueOf(Math.round((float) total / count));
            } else {
                // "+" marks a day whose log entries are all attacks, so there is no average to
                // show.
                averageAnxiety = "+";
            }

            // build key string
            if (isAttack) {
                key += logEntries.size() + "-" + "1" + "-" + averageAnxiety;
            } else {
                key += logEntries.size() + "-" + "0" + "-" + averageAnxiety;
            }
        } else {
            // Keeps three fields before the medicine and positivity parts, so that index 1 ("0")
            // and index 2 ("+") still exist when a day has only medicine or positivity entries.
            key = "0-0-+";  // no log entries, use this special value
        }

        if (hasMeds) {
            key += "-med";
        } else {
            key += "-nomed";
        }

        if (hasPositivity) {
            key += "-pos";
        } else {
            key += "-nopos";
        }

        return key;
    }

    /**
     * Reads the attack flag, average, medicine and positivity fields from positions 1 to 4; the
     * entry count at position 0 is not used. It applies them to the shared cell's views, lays the
     * cell out at its natural size, captures it, and returns the capture scaled to half its width
     * and height. The result depends only on the key, which is why the caller caches drawables by
     * key.
     */
    public BitmapDrawable createBadgeDrawable(String badgeKey) {
        String[] components = badgeKey.split("-");

        String attacks = components[1];
        String averageAnxiety = components[2];
        String medicine = components[3];
        String positivity = components[4];

        // setup poop
        if (averageAnxiety.equals("+")) {
            this.poopCountText.setVisibility(View.INVISIBLE);
            this.poopIcon.setVisibility(View.INVISIBLE);
        } else {
            // toggle
            this.poopCountText.setVisibility(View.VISIBLE);
            this.poopIcon.setVisibility(View.VISIBLE);

            // update data
            this.poopCountText.setText(components[2]);
            // The average is shown as text, and the icon is tinted by the colour for its severity
            // index. The filter is set on the ImageView, so it still applies after the image
            // drawable is replaced below.
            this.poopIcon.setColorFilter(AppUtils.getAnxietyLevelColor(this, AppUtils.getAnxietySeverityIndex(Integer.parseInt(components[2]))));
        }

        // setup medicine
        if (medicine.equalsIgnoreCase("med")) {
            this.medicineIcon.setVisibility(View.VISIBLE);
        } else {
            this.medicineIcon.setVisibility(View.GONE);
        }

        // setup positivity
        if (positivity.equalsIgnoreCase("pos")) {
            this.positivityIcon.setVisibility(View.VISIBLE);
        } else {
            this.positivityIcon.setVisibility(View.GONE);
        }

        // setup background
        Drawable background = ContextCompat.getDrawable(this, R.drawable.badge);
        background.setBounds(0, 0, background.getIntrinsicWidth(), background.getIntrinsicHeight());
        this.poopIcon.setImageDrawable(background);

        // setup attacks
        if (Integer.parseInt(attacks) == 1) {
            this.attackIcon.setVisibility(View.VISIBLE);
        } else {
            this.attackIcon.setVisibility(View.GONE);
        }

        // fill badge
        this.cellLayout.setBackground(ContextCompat.getDrawable(this, AppUtils.getColourTagDrawable(Integer.parseInt(attacks))));
        this.cellLayout.setDrawingCacheEnabled(true);
        // The cell has no parent to size it, so it is measured with UNSPECIFIED specs and takes
        // its content's natural size. The layout call that follows gives it real bounds; without
        // it, the capture would have zero size.
        this.cellLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        this.cellLayout.layout(0, 0, this.cellLayout.getMeasuredWidth(), this.cellLayout.getMeasuredHeight());
        this.cellLayout.buildDrawingCache(false);

        // create bitmap drawable
        Bitmap dayBitmap = AppUtils.captureViewBitmap(this.cellLayout);
        this.cellLayout.setDrawingCacheEnabled(false);
        // Integer halving of both sides; for example, a 120x96 capture becomes 60x48.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(dayBitmap, dayBitmap.getWidth() / 2, dayBitmap.getHeight() / 2, false);

        // compress bitmap to bytearray
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        scaledBitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);

        // clean up old bitmap
        dayBitmap.recycle();

        // wrap scaled bitmap in a drawable
        return new BitmapDrawable(getResources(), scaledBitmap);
    }

    /**
     * Decorates exactly one calendar day with a prebuilt badge. Several decorators may hold the
     * same drawable when their days share a badge key.
     */
    public class CalendarDayDecorator implements DayViewDecorator {
        private final CalendarDay day;
        private final BitmapDrawable drawable;

        /**
         * Private constructor, so these decorators are only created inside this activity, by
         * refreshCalendar's task.
         */
        private CalendarDayDecorator(Date date, BitmapDrawable drawable) {
            // Built from the instant's local date. shouldDecorate() compares with equals, so this
            // day must match the day objects the calendar passes in.
            this.day = CalendarDay.from(date);
            this.drawable = drawable;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            if(day.equals(this.day)) {
                return true;
            }
            return false;
        }

        @Override
        public void decorate(DayViewFacade view) {
            // The badge bitmap becomes the day cell's background rather than an overlay.
            view.setBackgroundDrawable(this.drawable);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Every context the activity uses, including the one that resolves its strings and
        // layouts, goes through the wrapped base context.
        super.attachBaseContext(LanguageContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        // setup actionbar
        ActionBar ab = getSupportActionBar();
        if(ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.history));

        // find progress
        this.progressBar = findViewById(R.id.progressBar);

        // setup calendar
        this.calendarView = findViewById(R.id.calendarView);

        // build background view
        this.cellLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.view_calendar_cell, this.calendarView, false);
        // These child views belong to the off-screen cell template, not to the activity layout,
        // and are the ones createBadgeDrawable changes for each badge.
        this.poopCountText = this.cellLayout.findViewById(R.id.poop_count_tv);
        this.poopIcon = this.cellLayout.findViewById(R.id.poop_iv);
        this.medicineIcon = this.cellLayout.findViewById(R.id.medicine_iv);
        this.positivityIcon = this.cellLayout.findViewById(R.id.positivity_iv);
        this.attackIcon = this.cellLayout.findViewById(R.id.attack_iv);

        // setup listener on cells
        this.calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            // The selection is cleared at once, so no day stays highlighted. The day's date is
            // then passed as epoch milliseconds to the dialog that lists that day's entries.
            @Override
            public void onDateSelected(MaterialCalendarView materialCalendarView, CalendarDay calendarDay, boolean selected) {
                // deselect day
                HistoryCalendarActivity.this.calendarView.setDateSelected(calendarDay, false);

                // convert date to local timezone
                Date date = calendarDay.getDate();

                // show popup with date data
                AppUtils.showDayEntriesDialog(HistoryCalendarActivity.this, date.getTime());
            }
        });

        // find ad container
        LinearLayout adContainer = findViewById(R.id.adView);

        // setup ad view if not premium
        if (!PremiumManager.getInstance().isPremium()) {
            // The ad unit id and an adaptive size are set before loadAd, in the order the AdView
            // needs.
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
        getMenuInflater().inflate(R.menu.history_calendar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, and add-log opens the entry-type chooser. The list action starts
        // HistoryListActivity but does not return true itself, so the result for that item comes
        // from the superclass.
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_add_log:
                AppUtils.showLogTypeDialog(this);
                return true;
            case R.id.action_list:
                Intent intent = new Intent(this, HistoryListActivity.class);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Refreshing on every resume makes entries added, edited or deleted in other screens show
        // up when the user returns.
        super.onResume();

        // update entries
        refreshCalendar();

        // request rating
        InstallInfo.getInstance().promptRate(this, Long.MAX_VALUE, 3, false, new RatePromptListener() {
            // Each of the three rating callbacks logs the same "RTA" event and differs only in the
            // "action" value. It also records the launch count and the value returned by
            // getFirstInstallTime.
            @Override
            public void onYes() {
                Bundle bundle = new Bundle();
                bundle.putString("action", "yes");
                bundle.putString("launch_times", String.valueOf(InstallInfo.getInstance().getLaunchTimes(HistoryCalendarActivity.this)));
                bundle.putString("install_days", String.valueOf(AppUtils.getFirstInstallTime(HistoryCalendarActivity.this)));
                FirebaseAnalytics.getInstance(HistoryCalendarActivity.this).logEvent("RTA", bundle);
            }

            @Override
            public void onNo() {
                Bundle bundle = new Bundle();
                bundle.putString("action", "no");
                bundle.putString("launch_times", String.valueOf(InstallInfo.getInstance().getLaunchTimes(HistoryCalendarActivity.this)));
                bundle.putString("install_days", String.valueOf(AppUtils.getFirstInstallTime(HistoryCalendarActivity.this)));
                FirebaseAnalytics.getInstance(HistoryCalendarActivity.this).logEvent("RTA", bundle);
            }

            @Override
            public void onCancel() {
                Bundle bundle = new Bundle();
                bundle.putString("action", "cancel");
                bundle.putString("launch_times", String.valueOf(InstallInfo.getInstance().getLaunchTimes(HistoryCalendarActivity.this)));
                bundle.putString("install_days", String.valueOf(AppUtils.getFirstInstallTime(HistoryCalendarActivity.this)));
                FirebaseAnalytics.getInstance(HistoryCalendarActivity.this).logEvent("RTA", bundle);
            }
        });
    }
}
