/*
 * Tests MainActivity as the home screen. Each home button must start its screen, and the new-entry
 * chooser must start the check-in editor. A reminder suggestion must appear once, and only after
 * six entries. start() fixes the device id before each launch and idles so the tests see what the
 * activity does at start-up.
 */
package com.brarono.anxietylog.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brarono.anxietylog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.profile.NotificationPrefs;
import database.AnxietyLogDatabase;
import model.LogEntry;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private MainActivity start() {
        // The fixed ANDROID_ID is set before the activity is built, so the activity reads it when
        // it starts.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();
        return main;
    }

    @Test
    public void reachesEveryScreenAndStartsEntriesFromHome() {
        Ui.freshDatabase();
        MainActivity main = start();
        // A fresh database gets no start-up dialog, and the test-data button stays hidden.
        assertNull(Ui.dialogTitle());
        assertEquals(View.GONE, main.findViewById(R.id.main_test_data).getVisibility());
        // buttons and screens are parallel arrays; each button at index i must start the screen at
        // the same index.
        int[] buttons = {R.id.main_history, R.id.main_analysis, R.id.main_weekly_report,
                R.id.main_courses, R.id.main_video_course};
        Class<?>[] screens = {HistoryCalendarActivity.class, AnalysisActivity.class, WeeklyReportActivity.class,
                CourseListingActivity.class, YoutubeCoursePagerActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), Ui.startedClass(main));
        }

        main.findViewById(R.id.main_new_entry).performClick();
        // Choice 0 of the chooser opens CreateLogViewPagerActivity with "parent" set to "home".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent entry = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateLogViewPagerActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals("home", entry.getStringExtra("parent"));
    }

    @Test
    public void suggestsReminderOnceAfterSixEntries() {
        Ui.freshDatabase();
        // Six entries go in before start, so the check that runs when the screen opens sees them.
        for (int i = 0; i < 6; i++) {
            AnxietyLogDatabase.getInstance(RuntimeEnvironment.getApplication()).insertLogEntry(new LogEntry(1));
        }
        MainActivity main = start();
        assertEquals(main.getString(R.string.screens_reminder_title), Ui.dialogTitle());
        assertTrue(NotificationPrefs.getInstance().isPopupEnabled(main));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_onboarding_container)
                instanceof app.fragment.AlarmNotificationFragment);

        // Recorded dialogs are cleared, so a null title on the second start shows that the
        // suggestion is not repeated.
        ShadowDialog.reset();
        start();
        assertNull(Ui.dialogTitle());
    }
}
