/*
 * Base for the read-only info screens. A subclass passes its title and body string ids up through
 * the constructor, and onCreate shows them in the shared info layout. The language wrapper is
 * attached before onCreate, so both strings come from the app's language.
 */
package com.brarono.anxietylog.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.brarono.anxietylog.R;

import language.LanguageContextWrapper;

/**
 * A screen of plain text under a title, with Up to return. Each info screen names its two strings.
 */
public abstract class InfoTextActivity extends AppCompatActivity {

    private final int titleRes;
    private final int textRes;

    /**
     * Android creates activities through a public no-argument constructor, so each subclass
     * supplies one that calls this with its fixed ids.
     */
    protected InfoTextActivity(int titleRes, int textRes) {
        this.titleRes = titleRes;
        this.textRes = textRes;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(titleRes));
        TextView textView = findViewById(R.id.info_text);
        // Passed as a resource id, so the text is looked up in the wrapped resources.
        textView.setText(textRes);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
