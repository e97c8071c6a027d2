/*
 * Long-press handler for log-entry rows in HistoryListActivity. It shows a one-item dialog
 * labelled with the remove string and passes itself to RemoveEntryDialogListener, which reads the
 * activity and entry stored here.
 */
package com.brarono.anxietylog.activities;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brarono.anxietylog.R;

import model.LogEntry;

class LogEntryLongClickListener implements View.OnLongClickListener {
    final HistoryListActivity activity;
    final LogEntry entry;

    LogEntryLongClickListener(HistoryListActivity activity, LogEntry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public boolean onLongClick(View v) {
        final CharSequence[] items = { activity.getString(R.string.remove) };
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setItems(items, new RemoveEntryDialogListener(this));
        b.create().show();
        // Returning true consumes the long press, so the row's tap action does not also fire.
        return true;
    }
}
