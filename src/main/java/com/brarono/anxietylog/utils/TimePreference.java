/*
 * Settings entry that opens a TimePicker dialog and stores the chosen time as an "HH:mm" string.
 * The hour and minute fields carry the parsed value from onSetInitialValue into the dialog binding
 * and back out when it closes.
 */
package com.brarono.anxietylog.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import java.util.Locale;

public class TimePreference extends DialogPreference {
    private int hour, minute;
    private TimePicker picker = null;

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        hour = 0;
        minute = 0;
        setPositiveButtonText("Set");
        setNegativeButtonText("Cancel");
    }

    /**
     * Splits on the colon, so "18:00" gives 18 here and 0 from parseMinute. A string without a
     * colon makes parseMinute throw, and non-digits make either method throw
     * NumberFormatException.
     */
    public static int parseHour(String time){
        return Integer.parseInt(time.split(":")[0]);
    }

    public static int parseMinute(String time){
        return Integer.parseInt(time.split(":")[1]);
    }

    @Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);
        // The picker is assigned in onCreateDialogView, which the dialog calls before binding, so
        // it is set by this point.
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
    }

    @Override
    protected View onCreateDialogView() {
        picker = new TimePicker(getContext());
        return picker;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            hour = picker.getCurrentHour();
            minute = picker.getCurrentMinute();
            // Zero-padded, so 9 and 5 give "09:05"; the value is stored only if the change
            // listener accepts it.
            String time = String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
            if (callChangeListener(time)) {
                persistString(time);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        String time;
        if (restoreValue) {
            if (defaultValue == null) {
                // With no default given, a missing stored value falls back to 18:00.
                time = getPersistedString("18:00");
            } else {
                time = getPersistedString(defaultValue.toString());
            }
        } else {
            time = defaultValue.toString();
        }

        hour = parseHour(time);
        minute = parseMinute(time);
    }

}
