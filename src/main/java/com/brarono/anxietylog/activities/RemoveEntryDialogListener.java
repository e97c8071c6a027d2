/*
 * Dialog click handler that removes the log entry held by its LogEntryLongClickListener through
 * the activity's deleteEntry, which also reloads the list.
 */
package com.brarono.anxietylog.activities;

import android.content.DialogInterface;

class RemoveEntryDialogListener implements DialogInterface.OnClickListener {
    final LogEntryLongClickListener listener;

    RemoveEntryDialogListener(LogEntryLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The clicked index is ignored because the dialog offers only one item.
        listener.activity.deleteEntry(listener.entry);
    }
}
