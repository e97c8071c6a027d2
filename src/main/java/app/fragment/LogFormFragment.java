/*
 * Edits the date, time and notes of a LogEntry given through setData, plus intensity and triggers
 * when hosted by CreateAttackViewPagerActivity. The fragment keeps no result of its own: each
 * change goes at once to the host activity through its setters. The date and time fields go
 * through pushDateTime, which also runs once while the view is built, so the host holds the
 * entry's own time even if nothing is edited. The entry is saved in the instance state and
 * restored on recreation. Trigger chips are rebuilt from the database on every resume, keeping the
 * chosen names in selectedTriggers.
 */
package app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.util.AppUtils;
import app.util.ConditionChipsController;
import database.AnxietyLogDatabase;
import model.LogEntry;
import model.TriggerType;

import com.brarono.anxietylog.R;
import com.brarono.anxietylog.activities.CreateAttackViewPagerActivity;
import com.brarono.anxietylog.activities.CreateLogViewPagerActivity;
import com.brarono.anxietylog.activities.CreateTriggerTypeActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

public class LogFormFragment extends Fragment {

    /**
     * Identifies the CreateTriggerTypeActivity result in onActivityResult.
     */
    private static final int REQUEST_TYPE_CREATE = 105; // new trigger
    private LogEntry data;

    /**
     * Chosen trigger names are seeded from the entry in onCreateView, replaced by each chip
     * selection change and grown by onActivityResult. Being a set, adding the same name twice
     * keeps one copy.
     */
    private Set<String> selectedTriggers = new HashSet<>();
    private FlexboxLayout triggerTags;

    /**
     * These are the entry's date and time parts, with month zero-based as in Calendar. Each picker
     * listener reuses the fields it does not change, so picking a new date keeps the hour and
     * minute.
     */
    private int year, month, day, hour, minute;

    /**
     * Any host that is not the log activity is cast to the attack activity, so the fragment must
     * be hosted by one of the two or the cast throws.
     */
    private void pushDateTime() {
        if (getActivity() instanceof CreateLogViewPagerActivity) {
            CreateLogViewPagerActivity activity = (CreateLogViewPagerActivity) getActivity();
            activity.setDate(year, month, day);
            activity.setTime(hour, minute);
        } else {
            CreateAttackViewPagerActivity activity = (CreateAttackViewPagerActivity) getActivity();
            activity.setDate(year, month, day);
            activity.setTime(hour, minute);
        }
    }

    private void showTriggerPicker() {
        // Chip labels are the names of the trigger types stored in the database, in the order
        // returned.
        ArrayList<TriggerType> userTriggerTypes = AnxietyLogDatabase.getInstance(getContext()).getTriggerTypes();

        ArrayList<String> triggerNames = new ArrayList<>();
        for (TriggerType trigger : userTriggerTypes) {
            triggerNames.add(trigger.getName());
        }

        // The current selectedTriggers is passed in, so chips already chosen, including one added
        // in onActivityResult, start selected on each rebuild.
        new ConditionChipsController(getActivity(), triggerTags, triggerNames.toArray(new String[triggerNames.size()]), selectedTriggers, new ConditionChipsController.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(Set<String> selections) {
                // The latest set is kept so onActivityResult and the next rebuild start from it.
                selectedTriggers = selections;
                ((CreateAttackViewPagerActivity) getActivity()).setTriggers(selections);
            }
        }, new ConditionChipsController.AddTagListener() {
            @Override
            public void onAddTag() {
                Intent addTriggerType = new Intent(getActivity(), CreateTriggerTypeActivity.class);
                startActivityForResult(addTriggerType, REQUEST_TYPE_CREATE);
            }
        });
    }

    /**
     * This must be called before the view is created. onCreateView reads the entry without a null
     * check unless it was restored from saved state.
     */
    public void setData(LogEntry data) {
        this.data = data;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // The new type's name comes back in the "trigger" extra. It is marked selected and sent to
        // the host, and the chips show it when they are rebuilt on the resume that follows.
        if (requestCode == REQUEST_TYPE_CREATE && resultCode == Activity.RESULT_OK){
            String typeName = data.getStringExtra("trigger");
            selectedTriggers.add(typeName);
            ((CreateAttackViewPagerActivity) getActivity()).setTriggers(selectedTriggers);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the entry as a Serializable is what lets onCreateView restore it when setData has
        // not run.
        outState.putSerializable("data", data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setUserVisibleHint(false);
        // Recreated by the system, setData has not run again.
        if (data == null && savedInstanceState != null) {
            data = (LogEntry) savedInstanceState.getSerializable("data");
        }

        final View view = inflater.inflate(R.layout.fragment_misc, container, false);

        final TextView dateET = view.findViewById(R.id.date_et);
        final TextView timeET = view.findViewById(R.id.time_et);
        final View intensityWrapper = view.findViewById(R.id.intensity_wrapper);
        final SeekBar intensitySeek = view.findViewById(R.id.intensity_seek);
        final View triggersWrapper = view.findViewById(R.id.triggers_wrapper);
        triggerTags = view.findViewById(R.id.trigger_tags);
        final EditText description = view.findViewById(R.id.notes);

        Calendar currentDate = new GregorianCalendar();
        // The entry's millisecond time is split in the default time zone. For example, a March
        // timestamp gives month 2.
        currentDate.setTimeInMillis(data.getTime());

        year = currentDate.get(Calendar.YEAR);
        month = currentDate.get(Calendar.MONTH);
        day = currentDate.get(Calendar.DAY_OF_MONTH);
        hour = currentDate.get(Calendar.HOUR_OF_DAY);
        minute = currentDate.get(Calendar.MINUTE);
        // The host receives the starting date and time here, before any edit.
        pushDateTime();

        // A null trigger list is treated as no triggers.
        if (data.getTriggers() != null) {
            selectedTriggers.addAll(data.getTriggers());
        }

        dateET.setText(AppUtils.formatDateOnly(data.getTime()));
        dateET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current fields. The chosen day is combined with the
                // current hour and minute, so choosing the 5th gives GregorianCalendar(year,
                // month, 5, hour, minute).
                DatePickerDialog.newInstance(
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int yearSet, int monthOfYear, int dayOfMonth) {
                                year = yearSet;
                                month = monthOfYear;
                                day = dayOfMonth;
                                Calendar currentDate = new GregorianCalendar(year, month, day, hour, minute);
                                pushDateTime();
                                dateET.setText(AppUtils.formatDateOnly(currentDate.getTimeInMillis()));
                            }
                        },
                        year,
                        month,
                        day).show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
            }
        });

        timeET.setText(AppUtils.formatTime(data.getTime()));
        timeET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument is the library's 24-hour-mode flag, so the picker uses a
                // 12-hour clock. The seconds it reports are ignored.
                TimePickerDialog.newInstance(
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                                hour = hourOfDay;
                                // The callback parameter minute hides the field, so the field is
                                // reached through the outer instance.
                                LogFormFragment.this.minute = minute;
                                Calendar currentDate = new GregorianCalendar(year, month, day, hour, minute);
                                pushDateTime();
                                timeET.setText(AppUtils.formatTime(currentDate.getTimeInMillis()));
                            }
                        },
                        hour,
                        minute,
                        false).show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
            }
        });

        // This compares the exact class, so a subclass of the attack activity would keep these
        // sections hidden.
        if (getActivity() != null && getActivity().getClass() == CreateAttackViewPagerActivity.class) {
            // attack entries also show trigger and intensity elements
            triggersWrapper.setVisibility(View.VISIBLE);

            intensityWrapper.setVisibility(View.VISIBLE);
            // Progress is set before the listener is attached, so loading the stored intensity is
            // not reported back to the host as a change.
            intensitySeek.setProgress(data.getIntensity());
            intensitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    CreateAttackViewPagerActivity activity = (CreateAttackViewPagerActivity) getActivity();
                    if (activity != null) {
                        activity.setIntensity(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
            });
        }

        description.setText(data.getNotes());
        description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // getActivity is null once the fragment is detached, and then the change is
                // dropped.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // Notes go to setDescription on the attack activity and to setEntryNotes on
                    // the log activity.
                    if (activity instanceof CreateAttackViewPagerActivity) {
                        ((CreateAttackViewPagerActivity) activity).setDescription(s.toString());
                    } else if (activity instanceof CreateLogViewPagerActivity) {
                        ((CreateLogViewPagerActivity) activity).setEntryNotes(s.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on each resume picks up trigger types created in CreateTriggerTypeActivity.
        showTriggerPicker();
    }
}
