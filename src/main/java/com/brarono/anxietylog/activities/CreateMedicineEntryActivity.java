/*
 * Drives one medicine-log form. onCreate fills the name suggestions from the stored medicine
 * types, loads the entry or starts a new one, and wires date and time pickers that all edit the
 * single time Calendar. The save button then checks the name, stores it as a type if it is unseen,
 * writes the entry and closes the screen. Every view field and medicineNames is set in onCreate,
 * so saveEntry and the pickers rely on it having run first.
 */
package com.brarono.anxietylog.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.brarono.anxietylog.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

import app.profile.ProfileManager;
import app.util.AppUtils;

import database.AnxietyLogDatabase;

import language.LanguageContextWrapper;

import model.MedicineEntry;
import model.MedicineType;

/**
 * Creates a medicine entry, or edits the stored one named by the "id" extra. The medicine is
 * picked from the named medicine types or typed in; a new name is stored as a type too. A new
 * entry starts at the "date" extra; started with "parent" "home", saving opens the history calendar.
 */
public class CreateMedicineEntryActivity extends AppCompatActivity {

    private MedicineEntry entry;
    private String parentName;
    /**
     * One instant, shown in both labels and written as the timestamp. The pickers change only its
     * date or its hour and minute, so seconds and milliseconds stay as first set.
     */
    private Calendar time = Calendar.getInstance();
    private AutoCompleteTextView nameField;
    private EditText doseField;
    private EditText notesField;
    private TextView dateField;
    private TextView timeField;
    /**
     * Serves both the autocomplete adapter and the known-name check in saveEntry. It is filled
     * once, so a type inserted on this screen is not added to it.
     */
    private ArrayList<String> medicineNames = new ArrayList<>();

    /**
     * The labels are not bound to time, so this must run after every change to it.
     */
    private void showDateTime() {
        dateField.setText(AppUtils.formatDateOnly(time.getTimeInMillis()));
        timeField.setText(AppUtils.formatTime(time.getTimeInMillis()));
    }

    private void saveEntry() {
        String name = nameField.getText().toString().trim();
        // Without a medicine there is nothing to log; the screen stays open.
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.screens_medicine_missing, Toast.LENGTH_SHORT).show();
            return;
        }

        AnxietyLogDatabase db = AnxietyLogDatabase.getInstance(this);
        boolean known = false;
        // The match ignores case: typing "tea" when "Tea" is loaded counts as known, so no second
        // type is stored, though the entry keeps "tea".
        for (String medicineName : medicineNames) {
            if (medicineName.equalsIgnoreCase(name)) {
                known = true;
            }
        }
        if (!known) {
            MedicineType type = new MedicineType();
            type.setName(name);
            db.insertMedicineType(type);
        }

        entry.setName(name);
        // The dose is trimmed but the notes keep exactly what was typed; the same insert call
        // stores both new and loaded entries.
        entry.setDose(doseField.getText().toString().trim());
        entry.setNotes(notesField.getText().toString());
        entry.setTimestamp(time.getTimeInMillis());
        db.insertMedicineEntry(entry);
        ProfileManager.getInstance().saveMedicine(this, name, null);
        // finish() does not stop this method, so the calendar below is still started as this
        // screen closes.
        finish();
        // Only "home" opens the history calendar after saving, as in the other forms.
        if (parentName != null && parentName.equalsIgnoreCase("home")) {
            startActivity(new Intent(this, HistoryCalendarActivity.class));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so every resource this activity reads comes
        // through the wrapped context.
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_medicine);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.screens_medicine_title));

        nameField = findViewById(R.id.medicine_name);
        doseField = findViewById(R.id.medicine_dose);
        notesField = findViewById(R.id.medicine_notes);
        dateField = findViewById(R.id.medicine_date);
        timeField = findViewById(R.id.medicine_time);

        for (MedicineType type : AnxietyLogDatabase.getInstance(this).getNamedMedicineTypes()) {
            medicineNames.add(type.getName());
        }
        nameField.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, medicineNames));
        // Suggestions appear from the first typed character.
        nameField.setThreshold(1);

        // Read once; only a case-insensitive "home" changes what saving does.
        parentName = getIntent().getStringExtra("parent");

        // load if editing existing; an unknown id gives a new entry, dated by the "date" extra or now
        String id = getIntent().getStringExtra("id");
        if (id != null) {
            entry = AnxietyLogDatabase.getInstance(this).getMedicineEntry(id);
        }
        if (entry == null) {
            entry = new MedicineEntry();
            time.setTimeInMillis(getIntent().getLongExtra("date", time.getTimeInMillis()));
        } else {
            // Edit mode restores the stored timestamp, so the pickers open on the entry's own date
            // and time.
            time.setTimeInMillis(entry.getTimestamp());
            nameField.setText(entry.getName(this));
            doseField.setText(entry.getDose());
            notesField.setText(entry.getNotes());
        }
        showDateTime();

        dateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // Calendar.set(year, month, day) leaves the hour and minute alone. The
                        // month comes back on the same zero-based scale that
                        // time.get(Calendar.MONTH) supplied to the dialog.
                        time.set(year, monthOfYear, dayOfMonth);
                        showDateTime();
                    }
                }, time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH))
                        .show(getSupportFragmentManager(), "Datepickerdialog");
            }
        });
        timeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        time.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        time.set(Calendar.MINUTE, minute);
                        showDateTime();
                    }
                }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), false)
                        .show(getSupportFragmentManager(), "Timepickerdialog");
            }
        });

        findViewById(R.id.medicine_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEntry();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen without saving and without opening the history calendar.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
