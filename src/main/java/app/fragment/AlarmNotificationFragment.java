/*
 * Shows the default alarm from AlarmStore on an onboarding screen and lets the user switch it on
 * or off or open the reminder time screen. refreshAlarm reads the alarm afresh and rebinds every
 * view and the checkbox listener. It runs after the views are looked up in onCreateView, after
 * each toggle, and on each resume. The view fields must be assigned before refreshAlarm is first
 * called.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.alarm.model.AlarmEntry;
import app.alarm.AlarmStore;

import com.brarono.anxietylog.R;
import com.brarono.anxietylog.activities.ReminderTimeActivity;

import java.util.concurrent.TimeUnit;

/**
 * Onboarding step for configuring alarm notifications
 */
public class AlarmNotificationFragment extends Fragment {

    private TextView titleView;
    private TextView descriptionView;
    private TextView startTimeView;
    private TextView intervalView;
    private CheckBox enableCheckBox;
    private View removeButton;

    private void refreshAlarm() {
        final AlarmEntry alarm = AlarmStore.getInstance().getAlarm(getContext(), AlarmStore.DEFAULT_ALARM_ID);

        titleView.setText(alarm.getTitle());
        descriptionView.setText(alarm.getDescription());
        startTimeView.setText(alarm.getStartTime());
        // The interval is stored in milliseconds and shown in the largest unit that stays
        // readable, with each conversion truncating. For example, 2,700,000 ms is 45 minutes and
        // shows "45m", 90 minutes passes 60 and shows "1h", and 25 hours passes 24 and shows "1d".
        if (TimeUnit.MINUTES.convert(alarm.getInterval(), TimeUnit.MILLISECONDS) <= 60) {
            intervalView.setText(TimeUnit.MINUTES.convert(alarm.getInterval(), TimeUnit.MILLISECONDS) + "m");
        } else if (TimeUnit.HOURS.convert(alarm.getInterval(), TimeUnit.MILLISECONDS) <= 24) {
            intervalView.setText(TimeUnit.HOURS.convert(alarm.getInterval(), TimeUnit.MILLISECONDS) + "h");
        } else {
            intervalView.setText(TimeUnit.DAYS.convert(alarm.getInterval(), TimeUnit.MILLISECONDS) + "d");
        }
        enableCheckBox.setChecked(alarm.isEnabled());
        // A new listener replaces the previous one on each refresh. It writes the new state to the
        // store and then refreshes, so the views show what the store holds.
        enableCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AlarmStore.getInstance().enableAlarm(getContext(), alarm.getId());
                } else {
                    AlarmStore.getInstance().disableAlarm(getContext(), alarm.getId());
                }
                refreshAlarm();
            }
        });

        // can't remove default alarm
        if (alarm.getId() == AlarmStore.DEFAULT_ALARM_ID) {
            // INVISIBLE keeps the button's layout space, so the row does not shift when the button
            // is hidden.
            removeButton.setVisibility(View.INVISIBLE);
        } else {
            removeButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_onboarding_notification, container, false);

        titleView = view.findViewById(R.id.alarm_title);
        descriptionView = view.findViewById(R.id.alarm_description);
        startTimeView = view.findViewById(R.id.start_time);
        intervalView = view.findViewById(R.id.interval);
        enableCheckBox = view.findViewById(R.id.enable_disable);
        removeButton = view.findViewById(R.id.alarm_remove);
        startTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time picked there is shown when this fragment resumes.
                startActivity(new Intent(getContext(), ReminderTimeActivity.class));
            }
        });

        refreshAlarm();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // shows a time chosen on the reminder time screen
        refreshAlarm();
    }

}
