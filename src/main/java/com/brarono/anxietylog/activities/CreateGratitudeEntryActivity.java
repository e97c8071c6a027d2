/*
 * Lets the user create or edit a positivity journal entry made of three prompt and answer pairs,
 * free notes and a timestamp. onCreate loads the entry named by the "id" extra, or builds a new
 * one dated from the "date" extra or the current time, then binds every view to that one shared
 * entry. The date and time pickers and the three prompt spinners write into the entry as soon as
 * they change. Answer and note text is copied in only when Save is tapped, and saveEntry then
 * stores the entry if at least one answer is present. Save and delete both end in finishAndReturn,
 * while back and up go through the shared leave-confirmation dialog.
 */
package com.brarono.anxietylog.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brarono.anxietylog.R;
import com.skydoves.powerspinner.OnSpinnerItemSelectedListener;
import com.skydoves.powerspinner.OnSpinnerOutsideTouchListener;
import com.skydoves.powerspinner.PowerSpinnerView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import database.AnxietyLogDatabase;

import language.LanguageContextWrapper;

import app.util.AppConstants;
import app.util.AppUtils;

import model.PositivityEntry;

public class CreateGratitudeEntryActivity extends AppCompatActivity {
    /**
     * The entry on screen, shared by every listener below; onCreate guarantees it is non-null
     * before any listener can fire.
     */
    private PositivityEntry entry;
    /**
     * Taken from the "parent" extra and may be null; its only use is the case-insensitive "home"
     * check in finishAndReturn.
     */
    private String parentName;
    /**
     * The three answer fields and the notes field are read only when Save is tapped, so they are
     * kept as fields rather than locals.
     */
    private EditText firstAnswerField;
    private EditText secondAnswerField;
    private EditText thirdAnswerField;
    private EditText notesField;

    /**
     * The hardware back button and the action bar up button both route here, so both leave through
     * the same AppUtils.confirmLeaveDialog call.
     */
    private void leaveScreen() {
        AppUtils.confirmLeaveDialog(CreateGratitudeEntryActivity.this);
    }

    /**
     * Present a dialog with confirmation
     */
    private void confirmDelete() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(CreateGratitudeEntryActivity.this);
        alertBuilder.setTitle(R.string.delete_confirm)
                .setMessage(R.string.delete_confirm_detail)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only after the user confirms, deleting the row by the entry's id
                        // before closing; the Cancel button has no listener and only dismisses the
                        // dialog.
                        AnxietyLogDatabase.getInstance(CreateGratitudeEntryActivity.this).deletePositivityEntry(entry.getId());
                        finishAndReturn();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Close activity and return to parent
     */
    private void finishAndReturn() {
        // The null check comes first, so a missing extra behaves like any other parent; "home" and
        // "HOME" both match. In that case the calendar screen is opened in place of this one,
        // otherwise the activity simply closes and returns to its caller.
        if (parentName != null && parentName.equalsIgnoreCase("home")) {
            finish();
            startActivity(new Intent(this, HistoryCalendarActivity.class));
        } else {
            finish();
        }
    }

    public void saveEntry() {
        // With no answers the entry is not stored and the screen stays open; the empty OK listener
        // just lets the button dismiss the dialog.
        if (!entry.hasAnswers()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CreateGratitudeEntryActivity.this);
            builder.setTitle("Missing answers")
                    .setMessage("Please go back and make sure you answer at least one positivity prompt")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .create().show();
        } else {
            // The same insert call is made for a new entry and for one loaded by id, then the
            // screen closes through finishAndReturn.
            AnxietyLogDatabase.getInstance(this).insertPositivityEntry(entry);
            finishAndReturn();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity uses it, so resources and strings resolve
        // through LanguageContextWrapper.
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        leaveScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_log_gratitude);

        // read extras
        parentName = getIntent().getStringExtra("parent");

        ActionBar actionbar = getSupportActionBar();
        if(actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        // The title is a fixed literal rather than a string resource.
        setTitle("Journal");

        // load if editing existing
        String id = getIntent().getStringExtra("id");
        // If the id extra is absent, or the lookup returns null, entry stays null and a fresh
        // entry is built below.
        if (id != null) {
            entry = AnxietyLogDatabase.getInstance(this).getPositivityEntry(id);
        }

        // date from extras, or now if none given
        Date date = new Date(getIntent().getLongExtra("date", (new Date()).getTime()));

        // if no entry, create
        if (entry == null) {
            // Only a new entry takes the date extra; an entry loaded by id keeps its stored date,
            // and the extra is ignored.
            entry = new PositivityEntry();
            entry.setDate(date.getTime());
        }

        // setup buttons
        View whyButton = findViewById(R.id.gratitude_help_why);
        // Both help buttons only open information screens and never touch the entry.
        View howButton = findViewById(R.id.gratitude_help_how);

        howButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateGratitudeEntryActivity.this, PositivityJournalHowActivity.class);
                startActivity(intent);
            }
        });

        whyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateGratitudeEntryActivity.this, PositivityJournalInfo.class);
                startActivity(intent);
            }
        });

        // Setup date/timer pickers
        TextView dateField = findViewById(R.id.date_et);
        TextView timeField = findViewById(R.id.time_et);

        // Both labels are filled from the entry's timestamp, so an edited entry shows its saved
        // date and time.
        dateField.setText(AppUtils.formatDateOnly(entry.getDate()));
        dateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shows dialog
                DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // Starting from the entry's current timestamp keeps the time of day and
                        // replaces only year, month and day. For example, an entry at 14:30 keeps
                        // 14:30 after a new day is picked.
                        java.util.Calendar cal = new GregorianCalendar();
                        cal.setTime(new Date(entry.getDate())); // set initial values

                        cal.set(java.util.Calendar.YEAR, year);
                        cal.set(java.util.Calendar.MONTH, monthOfYear);
                        cal.set(java.util.Calendar.DATE, dayOfMonth);

                        // The entry is changed at once, but the change reaches the database only
                        // if Save is later tapped.
                        entry.setDate(cal.getTimeInMillis());
                        dateField.setText(AppUtils.formatDateOnly(cal.getTimeInMillis()));
                    }
                })
                        .show(getSupportFragmentManager(), "Datepickerdialog");
            }
        });

        timeField.setText(AppUtils.formatTime(entry.getDate()));
        timeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shows dialog
                TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        // Mirrors the date picker: only hour, minute and second are replaced, so
                        // the chosen day is kept. Picking 9:05 on an entry dated the 3rd gives
                        // 09:05:00 on the 3rd.
                        java.util.Calendar cal = new GregorianCalendar();
                        cal.setTime(new Date(entry.getDate())); // set initial values

                        cal.set(java.util.Calendar.HOUR_OF_DAY, hourOfDay);
                        cal.set(java.util.Calendar.MINUTE, minute);
                        cal.set(java.util.Calendar.SECOND, second);

                        entry.setDate(cal.getTimeInMillis());
                        timeField.setText(AppUtils.formatTime(cal.getTimeInMillis()));
                    }
                }, false).show(getSupportFragmentManager(), "Datepickerdialog");
            }
        });

        PowerSpinnerView prompt1Spinner = findViewById(R.id.prompt_selector_1);
        PowerSpinnerView prompt2Spinner = findViewById(R.id.prompt_selector_2);
        PowerSpinnerView prompt3Spinner = findViewById(R.id.prompt_selector_3);

        firstAnswerField = findViewById(R.id.text1);
        secondAnswerField = findViewById(R.id.text2);
        thirdAnswerField = findViewById(R.id.text3);
        notesField = findViewById(R.id.notes);

        // Spinner positions map one-to-one onto this list, so each listener turns newIndex back
        // into prompt text through it. The defaults below use positions 0, 1 and 2, so the list
        // must hold at least three prompts.
        ArrayList<String> prompts = new ArrayList(Arrays.asList(AppConstants.PROMPTS));

        // selector 1
        prompt1Spinner.setItems(prompts);
        // A result of -1 means the stored prompt for slot 1 is missing or not in the list, which
        // is always the case for a new entry.
        if (entry.getPromptChoiceIndex(1, prompts) != -1) {
            prompt1Spinner.selectItemByIndex(entry.getPromptChoiceIndex(1, prompts));
        } else {
            prompt1Spinner.selectItemByIndex(0);
            // The shown default is stored too, so an untouched slot keeps the prompt it showed.
            entry.setPromptChoice(1, prompts.get(0));
        }

        prompt1Spinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener<Object>() {
            @Override
            public void onItemSelected(int i, Object oldItem, int newIndex, Object newItem) {
                // The prompt text, not the index, is stored, which is what getPromptChoiceIndex
                // later searches for when the entry is reopened.
                entry.setPromptChoice(1, prompts.get(newIndex));
            }
        });

        // selector 2
        prompt2Spinner.setItems(prompts);
        if (entry.getPromptChoiceIndex(2, prompts) != -1) {
            prompt2Spinner.selectItemByIndex(entry.getPromptChoiceIndex(2, prompts));
        } else {
            // Slots default to positions 0, 1 and 2 so the three slots start on different prompts.
            prompt2Spinner.selectItemByIndex(1);
            // The shown default is stored as well, so an untouched slot keeps the prompt it
            // displayed.
            entry.setPromptChoice(2, prompts.get(1));
        }

        prompt2Spinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener<Object>() {
            @Override
            public void onItemSelected(int i, Object oldItem, int newIndex, Object newItem) {
                entry.setPromptChoice(2, prompts.get(newIndex));
            }
        });

        // selector 3
        prompt3Spinner.setItems(prompts);
        if (entry.getPromptChoiceIndex(3, prompts) != -1) {
            prompt3Spinner.selectItemByIndex(entry.getPromptChoiceIndex(3, prompts));
        } else {
            prompt3Spinner.selectItemByIndex(2);
            entry.setPromptChoice(3, prompts.get(2));
        }

        prompt3Spinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener<Object>() {
            @Override
            public void onItemSelected(int i, Object oldItem, int newIndex, Object newItem) {
                entry.setPromptChoice(3, prompts.get(newIndex));
            }
        });

        // dismiss on outside touches
        prompt1Spinner.setSpinnerOutsideTouchListener(new OnSpinnerOutsideTouchListener() {
            @Override
            public void onSpinnerOutsideTouch(View view, MotionEvent motionEvent) {
                // Each spinner closes its own dropdown when a touch lands outside it.
                prompt1Spinner.dismiss();
            }
        });
        prompt2Spinner.setSpinnerOutsideTouchListener(new OnSpinnerOutsideTouchListener() {
            @Override
            public void onSpinnerOutsideTouch(View view, MotionEvent motionEvent) {
                prompt2Spinner.dismiss();
            }
        });
        prompt3Spinner.setSpinnerOutsideTouchListener(new OnSpinnerOutsideTouchListener() {
            @Override
            public void onSpinnerOutsideTouch(View view, MotionEvent motionEvent) {
                prompt3Spinner.dismiss();
            }
        });

        // fill answer fields if editing
        if (entry.getAnswer(1) != null) {
            // Fields are filled only for answers that exist, so a new entry shows empty fields.
            firstAnswerField.setText(entry.getAnswer(1));
        }
        if (entry.getAnswer(2) != null) {
            secondAnswerField.setText(entry.getAnswer(2));
        }
        if (entry.getAnswer(3) != null) {
            thirdAnswerField.setText(entry.getAnswer(3));
        }

        // notes
        if (entry.getNotes() != null) {
            // Notes follow the same rule as the answers: filled only when already present.
            notesField.setText(entry.getNotes());
        }
    }

    // Handle top right menu items
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        // The inflated menu supplies the info, delete and save items handled in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.create_positivity_entry, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow gets the same leave confirmation as the back button.
            case android.R.id.home:
                leaveScreen();
                return true;
            case R.id.action_info:
                // show positivity journal help
                Intent intent = new Intent(this, InfoPositivityActivity.class);
                startActivity(intent);
                return true;
            case R.id.action_delete_log:
                // Delete button clicked
                confirmDelete();
                return true;
            case R.id.action_save_log:
                // save button clicked
                entry.setAnswer(1, firstAnswerField.getText().toString());
                entry.setAnswer(2, secondAnswerField.getText().toString());
                entry.setAnswer(3, thirdAnswerField.getText().toString());
                entry.setNotes(notesField.getText().toString());

                // saveEntry either stores the entry and closes the screen, or shows the
                // missing-answers dialog and leaves everything as it is.
                saveEntry();
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }
    }
}
