/*
 * Home screen. On each create it stamps the profile's first and last open, clears its location and
 * push token, and wires every button to a screen, the new-entry dialog or one of the two
 * onboarding fragments. Fragments replace each other in a single container, so at most one page
 * shows at a time. Each onResume asks NotificationPrefs whether to offer the reminder page, and
 * the test data button works only in beta builds.
 */
package com.brarono.anxietylog.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.brarono.anxietylog.R;

import app.fragment.AlarmNotificationFragment;
import app.fragment.OnboardingProfileFragment;
import app.profile.NotificationPrefs;
import app.profile.ProfileManager;
import app.profile.TestDataGenerator;
import app.util.AppUtils;

import language.LanguageContextWrapper;

/**
 * The launcher and the target of the weekly push. It records the profile on start and leads to
 * every screen that nothing else opens; the two onboarding pages are shown in its own container.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Shows one onboarding page in the container below the buttons, in place of the other one.
     */
    private void showPage(Fragment page) {
        // replace removes whatever page the container held, so tapping profile then reminder
        // leaves only the reminder page; nothing is added to the back stack, so Back leaves the
        // activity rather than the page.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_onboarding_container, page)
                .commit();
    }

    private void openScreen(Class<?> screen) {
        // Explicit intent with no extras; the opened screen is stacked on this one, so Back
        // returns here.
        startActivity(new Intent(this, screen));
    }

    /**
     * Suggests a reminder once there are enough entries. The flag is set right away, so the
     * suggestion is not shown again whichever button is chosen.
     */
    private void suggestReminder() {
        // When NotificationPrefs says no, nothing is shown and the flag is left as it is.
        if (!NotificationPrefs.getInstance().shouldShowPopup(this)) {
            return;
        }
        NotificationPrefs.getInstance().setPopupEnabled(this, true);
        new AlertDialog.Builder(this)
                .setTitle(R.string.screens_reminder_title)
                .setMessage(R.string.screens_reminder_message)
                .setPositiveButton(R.string.screens_reminder, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button opens the reminder page in the onboarding container,
                        // the same as the reminder button.
                        showPage(new AlarmNotificationFragment());
                    }
                })
                .setNegativeButton(R.string.screens_not_now, null)
                .create()
                .show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // record the profile
        ProfileManager.getInstance().saveFirstOpen(this);
        // This and the calls around it run on every create, including a recreation after a
        // configuration change, not only at first launch.
        ProfileManager.getInstance().saveLastOpen(this);
        ProfileManager.getInstance().saveLocation(this, null);
        ProfileManager.getInstance().savePushToken(this, null);

        findViewById(R.id.main_new_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showLogTypeDialog(MainActivity.this);
            }
        });
        findViewById(R.id.main_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(HistoryCalendarActivity.class);
            }
        });
        findViewById(R.id.main_analysis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(AnalysisActivity.class);
            }
        });
        findViewById(R.id.main_weekly_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(WeeklyReportActivity.class);
            }
        });
        findViewById(R.id.main_courses).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(CourseListingActivity.class);
            }
        });
        findViewById(R.id.main_video_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(YoutubeCoursePagerActivity.class);
            }
        });
        findViewById(R.id.main_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Profile and reminder are pages in the container, not separate activities, so
                // they share this activity's Back behaviour.
                showPage(new OnboardingProfileFragment());
            }
        });
        findViewById(R.id.main_reminder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(new AlarmNotificationFragment());
            }
        });

        // test data only in beta builds
        View testDataButton = findViewById(R.id.main_test_data);
        // isBetaBuild decides both visibility and whether a listener is attached, so in other
        // builds the button is hidden and does nothing.
        if (AppUtils.isBetaBuild()) {
            testDataButton.setVisibility(View.VISIBLE);
            testDataButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls TestDataGenerator on each tap; repeated taps call it again.
                    TestDataGenerator.getInstance().generateTestData(MainActivity.this);
                }
            });
        } else {
            // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
            testDataButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every return, so the suggestion can follow the entry that reaches the count.
        suggestReminder();
    }
}
