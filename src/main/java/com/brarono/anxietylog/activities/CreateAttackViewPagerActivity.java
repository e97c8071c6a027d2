/*
 * Walks the user through a three-page form that fills one LogEntry and saves it to the local
 * database. Pages 0 and 1 are checkbox pickers for answer ids 0 to 6 and 7 to 12, whose toggles
 * come back through onCheckChanged; page 2 is a LogFormFragment, and the public setters take
 * intensity, description, triggers, date and time into the entry or the held date fields. The left
 * and right labels step between pages, and on the last page the right one calls saveEntry, which
 * refuses an incomplete entry and otherwise stamps, stores and closes. The entry survives
 * recreation through the instance state bundle.
 */
package com.brarono.anxietylog.activities;

import android.content.Context;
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
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.Date;
import java.util.Set;

import app.fragment.CheckBoxPickerFragment;
import app.fragment.LogFormFragment;
import model.LogEntry;
import premium.PremiumManager;
import language.LanguageContextWrapper;
import app.util.AppUtils;
import app.util.CheckChangeListener;
import database.AnxietyLogDatabase;
import app.profile.ProfileManager;

public class CreateAttackViewPagerActivity extends AppCompatActivity implements CheckChangeListener {

    private FragmentPagerAdapter pagerAdapter;
    private ViewPager2 viewPager;
    private String parentName;

    // Hold dates temporarily
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;

    private TextView leftNav;
    private TextView rightNav;

    /**
     * The one entry every page writes to; each fragment is handed this same object, and it is
     * saved in the instance state.
     */
    public LogEntry entry;

    /**
     * Drives the adapter's item count, the offscreen limit and which page counts as last.
     */
    public static int pageCount = 3;

    /**
     * Saves only when entry.isComplete() holds; otherwise a dialog asks the user to go back and
     * nothing is stored.
     */
    public void saveEntry() {
        if (!entry.isComplete()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Missing answers")
                    .setMessage("Please go back and make sure all the questions are answered")
                    .setPositiveButton("Ok", null)
                    .create()
                    .show();
        } else {
            Calendar calendar = Calendar.getInstance();
            // Calendar.getInstance starts at now and set replaces only year through minute, so
            // seconds and milliseconds come from the moment of saving; month is zero-based as
            // Calendar expects, so 0 means January.
            calendar.set(year, month, day, hour, minute);

            // This replaces the timestamp set in onCreate.
            entry.setTimestamp(calendar.getTimeInMillis());

            AnxietyLogDatabase.getInstance(this).insertLogEntry(entry);
            ProfileManager.getInstance().logEvent(this, entry);

            // When opened from the home screen the user is sent on to the history calendar; from
            // anywhere else the screen just closes.
            if (parentName != null && parentName.equalsIgnoreCase("home")) {
                Intent intent = new Intent(CreateAttackViewPagerActivity.this,
                        HistoryCalendarActivity.class);
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    public void onCheckChanged(boolean value, int id) {
        // A checked box stores 1 for that answer id, an unchecked one 0.
        if (value) {
            entry.setAnswer(id, 1);
        } else {
            entry.setAnswer(id, 0);
        }
    }

    public void setIntensity(int intensity) {
        entry.setIntensity(intensity);
    }

    public void setDescription(String description) {
        // A null description leaves the stored one untouched.
        if (description != null) {
            entry.setDescription(description);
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

    public void setTriggers(Set<String> triggers) {
        entry.setTriggers(triggers);
    }

    /**
     * With pageCount 3: page 0 shows Cancel and >, page 1 (below 2) shows < and >, and page 2
     * shows < and Done.
     */
    public void updateNavigation(int pageNumber) {
        if (pageNumber == 0) {
            leftNav.setText(android.R.string.cancel);
            rightNav.setText(">");
        } else if (pageNumber < pageCount - 1){
            leftNav.setText("<");
            rightNav.setText(">");
        } else {
            leftNav.setText("<");
            rightNav.setText(getString(R.string.done));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Back opens AppUtils.confirmLeaveDialog rather than closing at once, as the home button
        // and the left label on page 0 do.
        AppUtils.confirmLeaveDialog(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_log_viewpager);
        parentName = getIntent().getStringExtra("parent");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.create_log));

        // An entry passed in the "entry" extra is the starting point, and a saved instance state
        // takes precedence over it.
        entry = (LogEntry) getIntent().getSerializableExtra("entry");
        // Recreated by the system, the answers so far come back with the pages.
        if (savedInstanceState != null) {
            entry = (LogEntry) savedInstanceState.getSerializable("entry");
        }

        // The "date" extra defaults to now and only seeds a new entry's timestamp.
        Date startDate = new Date(getIntent().getLongExtra("date", (new Date()).getTime()));
        if (entry == null) {
            entry = new LogEntry(1);
            entry.setTimestamp(startDate.getTime());
        }

        leftNav = findViewById(R.id.leftNav);
        rightNav = findViewById(R.id.rightNav);
        viewPager = findViewById(R.id.view_pager);
        TabLayout tabDots = findViewById(R.id.tabDots);

        // A limit of 2 with three pages keeps every page's fragment alive wherever the user
        // stands.
        viewPager.setOffscreenPageLimit(pageCount - 1);
        pagerAdapter = new FragmentPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // Keeps the labels in step with swipes as well as with taps on the labels.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateNavigation(position);
            }
        });

        new TabLayoutMediator(tabDots, viewPager, (tab, position) -> configureTab(tab, position)).attach();

        // Sets the labels for the first page before any page change is reported.
        updateNavigation(0);
        leftNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first page the left label asks before leaving; on later pages it goes
                // back one page.
                if (viewPager.getCurrentItem() == 0) {
                    AppUtils.confirmLeaveDialog(CreateAttackViewPagerActivity.this);
                } else if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }

                // Hide keyboard
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        });
        rightNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the last page it advances; on the last page it tries to save.
                if (viewPager.getCurrentItem() < pageCount - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else if (viewPager.getCurrentItem() == pageCount - 1) {
                    saveEntry();
                }

                // Hide keyboard
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        });

        LinearLayout layoutButtonAdContainer = findViewById(R.id.adView);
        // Non-premium users get an adaptive banner built in code and added to the container; for
        // premium users the container is hidden.
        if (!PremiumManager.getInstance().isPremium()) {
            layoutButtonAdContainer.setVisibility(View.VISIBLE);
            AdView mAdView = new AdView(this);
            mAdView.setAdUnitId(getString(R.string.ad_unit_id));
            layoutButtonAdContainer.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.setAdSize(AppUtils.getAdaptiveBannerSize(this));
            mAdView.loadAd(adRequest);
        } else {
            layoutButtonAdContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same "entry" key that onCreate restores from.
        outState.putSerializable("entry", entry);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        // The inflated menu carries action_info, handled in onOptionsItemSelected.
        inflater.inflate(R.menu.create_attack, menu);
        return true;
    }


    // tabs are shown as plain dots, nothing to configure
    private static void configureTab(TabLayout.Tab tab, int position) {
    }

    private class FragmentPagerAdapter extends FragmentStateAdapter {

        FragmentPagerAdapter(FragmentActivity fm) {
            super(fm);
        }

        @Override
        public int getItemCount() {
            return pageCount;
        }

        /**
         * Position 0 and any unexpected position give the first picker; every picker gets this
         * activity as its change listener, so its toggles land in onCheckChanged.
         */
        @Override
        public Fragment createFragment(int position) {
            Fragment fragment = null;
            switch(position) {
                case 1:
                    CheckBoxPickerFragment fragment1 = new CheckBoxPickerFragment();
                    fragment1.setChangeListener(CreateAttackViewPagerActivity.this);
                    // Page 1 holds item ids 7 to 12, continuing after page 0's 0 to 6.
                    fragment1.setItemIds(new int[] { 7, 8, 9, 10, 11, 12 });
                    fragment1.setSelections(entry);
                    fragment = fragment1;
                    break;
                case 2:
                    LogFormFragment logFragment = new LogFormFragment();
                    logFragment.setData(entry);
                    fragment = logFragment;
                    break;
                case 0:
                default:
                    CheckBoxPickerFragment fragment0 = new CheckBoxPickerFragment();
                    fragment0.setChangeListener(CreateAttackViewPagerActivity.this);
                    fragment0.setItemIds(new int[] { 0, 1, 2, 3, 4, 5, 6 });
                    fragment0.setSelections(entry);
                    fragment = fragment0;
                    break;
            }
            return fragment;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                AppUtils.confirmLeaveDialog(this);
                return true;
            case R.id.action_info:
                // Opens InfoAnxietyAttackActivity on top of the form without finishing it.
                Intent intent = new Intent(this, InfoAnxietyAttackActivity.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
