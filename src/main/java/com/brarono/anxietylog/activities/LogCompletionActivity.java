/*
 * Summary screen shown after a check-in is saved. It reads the entry from the intent, turns its
 * summed anxiety level into a band label and colour, and shows the entry's date and time. Back and
 * the Done button both go through done, so both leave the same way.
 */
package com.brarono.anxietylog.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brarono.anxietylog.R;

import app.util.AppUtils;

import language.LanguageContextWrapper;

import model.LogEntry;

/**
 * Shows the result of the check-in that was just saved ("logItem" extra). Done leaves the screen,
 * opening the history calendar when the check-in was started from home ("parent" extra).
 */
public class LogCompletionActivity extends AppCompatActivity {

    /**
     * Read from the intent in onCreate; null when the starter gave no parent.
     */
    private String parentName;

    private void done() {
        // finish only marks this screen to close, so the history calendar started next still
        // opens, on top of the screen below; the parent check ignores case.
        finish();
        if (parentName != null && parentName.equalsIgnoreCase("home")) {
            startActivity(new Intent(this, HistoryCalendarActivity.class));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Routed through done so that Back from a check-in started at home also opens the
        // calendar.
        done();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_completion);
        setTitle(getString(R.string.screens_completion_title));

        parentName = getIntent().getStringExtra("parent");
        LogEntry entry = (LogEntry) getIntent().getSerializableExtra("logItem");

        TextView levelView = findViewById(R.id.completion_level);
        TextView dateView = findViewById(R.id.completion_date);

        // the same level label and colour as the weekly report's average row
        int level = AppUtils.getAnxietySeverityIndex(entry.getAnxietyLevel());
        levelView.setText(AppUtils.getAnxietyLevelLabel(level));
        levelView.setTextColor(AppUtils.getAnxietyLevelColor(this, level));
        dateView.setText(AppUtils.formatDateOnly(entry.getTimestamp()) + ", "
                + AppUtils.formatTime(entry.getTimestamp()));

        findViewById(R.id.completion_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }
}
