/*
 * Collects a trigger name, saves it as a new TriggerType and hands the name back to the screen
 * that started it for a result. The save button runs saveTrigger, which checks the name, inserts
 * the type and finishes, in that order. Up only finishes, so the caller then gets the default
 * cancelled result and no type is stored.
 */
package com.brarono.anxietylog.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.brarono.anxietylog.R;

import java.util.UUID;

import database.AnxietyLogDatabase;

import language.LanguageContextWrapper;

import model.TriggerType;

/**
 * Creates a trigger type from a name. The type is stored, and its name goes back to the caller
 * as the "trigger" extra with RESULT_OK.
 */
public class CreateTriggerTypeActivity extends AppCompatActivity {

    /**
     * Bound in onCreate before the save listener is attached, so saveTrigger always finds it set.
     */
    private EditText nameField;

    private void saveTrigger() {
        // Trimmed first, so a name of only spaces counts as empty, and surrounding spaces never
        // reach the database or the result.
        String name = nameField.getText().toString().trim();
        // An empty name is refused; the screen stays open.
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.screens_trigger_missing, Toast.LENGTH_SHORT).show();
            return;
        }
        // Each save gets a fresh random id, so saving the same name twice creates two types; the
        // third argument is left null.
        AnxietyLogDatabase.getInstance(this)
                .insertTriggerType(new TriggerType(UUID.randomUUID().toString(), name, null));

        Intent result = new Intent();
        // The extra carries the name, not the new id.
        result.putExtra("trigger", name);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_trigger);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.screens_trigger_title));

        nameField = findViewById(R.id.trigger_name);
        findViewById(R.id.trigger_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTrigger();
            }
        });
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
