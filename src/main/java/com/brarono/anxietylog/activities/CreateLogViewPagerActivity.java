/*
 * Runs a three-page check-in wizard that fills one LogEntry shared by every page. ViewPager2 shows
 * two SliderPickerFragment pages and then a LogFormFragment. Slider changes arrive through
 * onSliderChanged, and notes, date and time through the public setters. The bottom nav labels move
 * between pages, and on the last page they call saveLog. saveLog checks that the entry is
 * complete, stamps it from the stored date and time parts, writes it to the database, logs the
 * event and opens the completion screen. The entry is kept across recreation through the instance
 * state bundle, and a banner ad is shown only when premium is not enabled.
 */
package com.brarono.anxietylog.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.brarono.anxietylog.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.Calendar;
import java.util.Date;

import language.LanguageContextWrapper;

import model.LogEntry;

import app.fragment.LogFormFragment;
import app.fragment.SliderPickerFragment;
import app.profile.ProfileManager;
import app.util.AppUtils;
import app.util.SliderChangeListener;

import database.AnxietyLogDatabase;

import premium.PremiumManager;

public class CreateLogViewPagerActivity extends AppCompatActivity implements SliderChangeListener {
    /**
     * Drives the adapter's item count, the offscreen limit and the nav labels, so with 3 the page
     * indexes run 0 to 2.
     */
    public static int pageCount = 3;

    private ViewPager2 viewPager;
    private TextView leftNavView;
    private TextView rightNavView;

    /**
     * Public and shared: the fragments receive this same object, and both saveLog and the instance
     * state read it.
     */
    public LogEntry logEntry;
    /**
     * Date and time parts are held apart from the entry and applied only in saveLog; they are
     * passed straight to Calendar.set, whose month is zero-based.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private String parentName;

    /**
     * Open completion screen
     */
    private void openCompletion() {
        // Finishing before starting the completion screen means going back from it does not return
        // to this wizard.
        finish();
        Intent intent = new Intent(CreateLogViewPagerActivity.this,
                LogCompletionActivity.class);

        // add data
        intent.putExtra("parent", parentName);
        // The saved entry and the parent name are handed on to the completion screen.
        intent.putExtra("logItem", logEntry);
        startActivity(intent);
    }

    public void saveLog() {
        // An incomplete entry is neither stamped nor saved, and the wizard stays on its current
        // page.
        if (!logEntry.isComplete()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CreateLogViewPagerActivity.this);
            builder.setTitle("Missing answers")
                    .setMessage("Please go back and make sure all the questions are answered")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .create().show();
        } else {
            // set date/timestamp
            Calendar cal = Calendar.getInstance();
            // Calendar.set with five fields leaves SECOND and MILLISECOND as they were, so those
            // come from the moment of saving. Any date set in onCreate is overwritten here.
            cal.set(year, month, day, hour, minute);
            logEntry.setDate(cal.getTimeInMillis());

            // save to db and log the event
            AnxietyLogDatabase.getInstance(this).insertLogEntry(logEntry);
            // The event is logged only after the insert, and only for complete entries.
            ProfileManager.getInstance().logEvent(this, logEntry);
            openCompletion();
        }
    }

    /**
     * setEntryNotes, setDate and setTime are public so values can be pushed in from outside this
     * class; the date and time setters store raw parts without validating them.
     */
    public void setEntryNotes(String notes) {
        // Null notes are ignored, so the entry keeps the notes it already has.
        if (notes != null) {
            logEntry.setNotes(notes);
        }
    }

    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    /**
     * With 3 pages, page 0 shows Cancel and ">", page 1 shows "<" and ">", and page 2 shows "<"
     * and Done. The right-hand click handler uses the same page test to choose between moving on
     * and saving.
     */
    public void updateNavButtons(int position) {
        if (position == 0) {
            leftNavView.setText(android.R.string.cancel);
            rightNavView.setText(">");
        } else if (position < pageCount - 1) {
            leftNavView.setText("<");
            rightNavView.setText(">");
        } else {
            leftNavView.setText("<");
            rightNavView.setText(getString(R.string.done));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Same language wrapping as the other screens, applied before the activity uses its
        // context.
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    @Override
    public void onSliderChanged(int severity, int id) {
        // Severity is stored under the slider item's id; the two slider pages use ids 0 to 3 and 4
        // to 6.
        logEntry.setSeverity(id, severity);
    }

    @Override
    public void onBackPressed() {
        // Back never steps through pages; it always asks to leave the whole wizard.
        AppUtils.confirmLeaveDialog(CreateLogViewPagerActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_log_viewpager);

        // read extras
        parentName = getIntent().getStringExtra("parent");

        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        setTitle(getString(R.string.create_log));

        // date from extras, or now if none given
        Date date = new Date(getIntent().getLongExtra("date", (new Date()).getTime()));

        // An entry passed in the intent is used first, but a saved instance state overrides it, so
        // answers given so far survive recreation.
        logEntry = (LogEntry) getIntent().getSerializableExtra("entry");
        // Recreated by the system, the answers so far come back with the pages.
        if (savedInstanceState != null) {
            logEntry = (LogEntry) savedInstanceState.getSerializable("entry");
        }

        // if no entry, create
        if (logEntry == null) {
            // A fresh entry is dated from the "date" extra or the current time, though saveLog
            // later replaces that date.
            logEntry = new LogEntry(0);
            logEntry.setDate(date.getTime());
        }

        leftNavView = findViewById(R.id.leftNav);
        rightNavView = findViewById(R.id.rightNav);
        viewPager = findViewById(R.id.view_pager);
        TabLayout tabLayout = findViewById(R.id.tabDots);

        // With 3 pages the limit is 2, so every page stays alive, and slider and form state is not
        // rebuilt while the user swipes.
        viewPager.setOffscreenPageLimit(pageCount - 1);

        FragmentStateAdapter pagerAdapter = new LogPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        // Swiping changes the nav labels too, not only the nav buttons.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateNavButtons(position);
            }
        });

        // The mediator builds one tab per page for the dot indicator; configureTab leaves each tab
        // unchanged.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(
                tabLayout, viewPager,
                (TabLayout.Tab tab, int position) -> configureTab(tab, position)
        );

        tabLayoutMediator.attach();

        // set default state of leftNavView, rightNavView
        updateNavButtons(0);

        // setup left and right OnClickListeners
        leftNavView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // either close the activity or navigate to previous fragment
                if (viewPager.getCurrentItem() == 0) {
                    // close activity
                    AppUtils.confirmLeaveDialog(CreateLogViewPagerActivity.this);
                } else if (viewPager.getCurrentItem() > 0) {
                    // Steps back one page; on page 0 the leave dialog is shown instead.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
                // hide the keyboard
                if (v != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        rightNavView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // either move to next fragment or log the entry
                if (viewPager.getCurrentItem() < pageCount - 1) {
                    // Advances one page; on the last page a click tries to save instead.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else if (viewPager.getCurrentItem() == (pageCount - 1)) {
                    // attempt save and go to completion
                    saveLog();
                }
                // hide the keyboard
                if (v != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        // if this is not premium, create ad to display
        LinearLayout adLayout = findViewById(R.id.adView);
        // Premium users get the ad container hidden, and no AdView is created for them.
        boolean premiumEnabled = PremiumManager.getInstance().isPremium();
        if (!premiumEnabled) {
            adLayout.setVisibility(View.VISIBLE);

            // display ad view
            AdView mAdView = new AdView(this);
            // The unit id is set and the view is added before the size is set and the request is
            // loaded.
            mAdView.setAdUnitId(getString(R.string.ad_unit_id));
            adLayout.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();

            // Adaptive sizing lets the banner width come from AppUtils rather than a fixed size.
            mAdView.setAdSize(AppUtils.getAdaptiveBannerSize(this));
            mAdView.loadAd(adRequest);
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the savedInstanceState read in onCreate, which restores this entry.
        outState.putSerializable("entry", logEntry);
    }

    // Handle top right menu items
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.create_log, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // listener for "ActionBar back"
                AppUtils.confirmLeaveDialog(CreateLogViewPagerActivity.this);
                return true;
            case R.id.action_info:
                // info button clicked
                Intent intent = new Intent(CreateLogViewPagerActivity.this, InfoCheckInActivity.class);
                startActivity(intent);
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Left empty, so the dot tabs get no text or icon.
     */
    private static void configureTab(TabLayout.Tab tab, int position) {
    }

    private class LogPagerAdapter extends FragmentStateAdapter {

        /**
         * The adapter builds pages from the activity's logEntry and registers the activity as the
         * slider listener.
         */
        LogPagerAdapter(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public int getItemCount() {
            return pageCount;
        }

        @Override
        public Fragment createFragment(int position) {
            // Page 1 holds sliders 4 to 6, page 2 the form, and any other position, meaning page
            // 0, holds sliders 0 to 3.
            SliderPickerFragment fragment;

            switch (position) {
                case 1:
                    fragment = new SliderPickerFragment();
                    fragment.setChangeListener(CreateLogViewPagerActivity.this);
                    fragment.setItemIds(new int[]{
                            4,
                            5,
                            6,
                            -1, // blank item for alignment
                    });
                    // Sliders are seeded from the entry, so a rebuilt page shows severities that
                    // were already chosen.
                    fragment.setSeverities(logEntry);
                    return fragment;
                case 2:
                    LogFormFragment formFragment = new LogFormFragment();
                    // The form page works on the same entry object as the slider pages.
                    formFragment.setData(logEntry);
                    return formFragment;
                // The default branch serves page 0 and any index outside 1 and 2.
                default:
                    fragment = new SliderPickerFragment();
                    fragment.setChangeListener(CreateLogViewPagerActivity.this);
                    fragment.setItemIds(new int[]{
                            0,
                            1,
                            2,
                            3
                    });
                    fragment.setSeverities(logEntry);
                    return fragment;
            }
        }
    }
}
