/*
 * Steps the user through a fixed series of embedded course videos, one per ViewPager page, with
 * Prev and Next buttons and a part label. The pager's adapter builds one video fragment per
 * position. Both the page-change listener and the button handlers go through updateNavigation,
 * which sets the buttons and label from the current position alone. The static partCount sets the
 * page count, the offscreen limit and which page is last; Next on the last page finishes the
 * activity, while the system back button does nothing.
 */
package com.brarono.anxietylog.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brarono.anxietylog.R;

import java.util.HashMap;

import app.fragment.YoutubeCourseFragment;

import language.LanguageContextWrapper;

import app.util.AppUtils;

public class YoutubeCoursePagerActivity extends AppCompatActivity {

    private ViewPager viewPager;
    Button nextButton;
    Button prevButton;
    private TextView partLabel;

    /**
     * Shared by getCount, the offscreen page limit and updateNavigation; getItem has distinct
     * videos only for positions 0 to 4, so a larger count would show the position-0 video on the
     * extra pages.
     */
    public static int partCount = 5;

    private void closeScreen() {
        finish();
    }

    public void onCourseCompleted() {
        closeScreen();
    }

    /**
     * Resets the Next text first so that stepping back from the last page restores it, while the
     * last-page branch leaves Prev as it was. Example with partCount 5: position 0 hides Prev and
     * shows "Part 1/5"; position 4 turns Next into Done and shows "Part 5/5".
     */
    public void updateNavigation(int position) {
        nextButton.setText(getString(R.string.next));
        if(position == 0) {
            // hide arrow
            prevButton.setVisibility(View.INVISIBLE);
        } else if(position < partCount - 1) {
            // show both arrows and next button
            prevButton.setVisibility(View.VISIBLE);
        } else {
            // last part: next button becomes "done"
            nextButton.setText(getString(R.string.done));
        }

        partLabel.setText("Part " + (position + 1) + "/" + partCount);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LanguageContextWrapper before the activity uses it, so
        // resources looked up here, such as the getString results, come from the wrapped context.
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // cannot go back in this activity
    }

    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.activity_course_viewpager);
        nextButton = findViewById(R.id.next_btn);
        prevButton = findViewById(R.id.prev_btn);
        partLabel = findViewById(R.id.course_part_tv);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // set title
        setTitle(getString(R.string.create_log));

        viewPager = findViewById(R.id.view_pager);
        // With five parts the limit is four, which keeps every page alive, so a video fragment is
        // not rebuilt when the user swipes back and forth.
        viewPager.setOffscreenPageLimit(partCount - 1);
        viewPager.setAdapter(new CoursePagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes arrive here as well as button taps, which keeps the label and buttons in
                // step with the visible page.
                updateNavigation(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The listener fires only when the page changes, so the first page's state is set by hand.
        updateNavigation(0);

        // previous button click
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first page has no earlier part, so Prev asks AppUtils for the leave
                // confirmation instead of moving.
                if(viewPager.getCurrentItem() == 0) {
                    AppUtils.confirmLeaveDialog(YoutubeCoursePagerActivity.this);
                } else if(viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
                // Repeating this after onPageSelected has already run is harmless, since
                // updateNavigation depends only on the position.
                updateNavigation(viewPager.getCurrentItem());
                // close keyboard
                if(view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The clicked button's window token is used to close any soft keyboard still
                    // open.
                    imm.hideSoftInputFromWindow(view.getWindowToken(),0);
                }
            }
        });

        // next button click
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next advances until index partCount - 1; on that page it ends the course and
                // closes the screen instead.
                if(viewPager.getCurrentItem() < partCount - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else if (viewPager.getCurrentItem() == partCount - 1) {
                    // user has finished course
                    onCourseCompleted();
                }
                updateNavigation(viewPager.getCurrentItem());
                // close keyboard
                if(view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(),0);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        super.onCreateOptionsMenu(menu);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.create_log, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int itemId = item.getItemId();
        // Up and info are consumed here, so the superclass never handles them.
        if(itemId == android.R.id.home || itemId == R.id.action_info) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new video fragment for each requested position, passing setCourse a map whose src
     * key holds the embed address and whose title key holds the caption.
     */
    private class CoursePagerAdapter extends FragmentPagerAdapter {

        CoursePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return partCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 1 to 4 each have their own video; position 0 and any other position fall
            // through to the block after the switch.
            switch(position) {

                case 1: {
                    YoutubeCourseFragment youtubeCourseFragment = new YoutubeCourseFragment();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("src","https://www.youtube.com/embed/jOoW84G9egI");
                    map.put("title","FULL CLASS | How to Relieve Stress and Boost Your Emotional Resilience.");
                    youtubeCourseFragment.setCourse(map);
                    return youtubeCourseFragment;
                }
                case 2: {
                    YoutubeCourseFragment youtubeCourseFragment = new YoutubeCourseFragment();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("src","https://www.youtube.com/embed/OKHLQwsC68o");
                    map.put("title","FULL CLASS | How to Relieve Stress and Boost Your Emotional Resilience.");
                    youtubeCourseFragment.setCourse(map);
                    return youtubeCourseFragment;
                }
                case 3: {
                    YoutubeCourseFragment youtubeCourseFragment = new YoutubeCourseFragment();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("src","https://www.youtube.com/embed/kcksSOhPHZM");
                    map.put("title","FULL CLASS | How to Relieve Stress and Boost Your Emotional Resilience.");
                    youtubeCourseFragment.setCourse(map);
                    return youtubeCourseFragment;
                }
                case 4: {
                    YoutubeCourseFragment youtubeCourseFragment = new YoutubeCourseFragment();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("src","https://www.youtube.com/embed/VS0HskEWQMw");
                    map.put("title","FULL CLASS | How to Relieve Stress and Boost Your Emotional Resilience.");
                    youtubeCourseFragment.setCourse(map);
                    return youtubeCourseFragment;
                }
            }
            // default: 0
            YoutubeCourseFragment youtubeCourseFragment = new YoutubeCourseFragment();
            HashMap<String, String> map = new HashMap<>();
            map.put("src","https://www.youtube.com/embed/xvG2YUn3Jrw");
            map.put("title","FULL CLASS | How to Relieve Stress and Boost Your Emotional Resilience.");
            youtubeCourseFragment.setCourse(map);
            return youtubeCourseFragment;
        }
    }
}
