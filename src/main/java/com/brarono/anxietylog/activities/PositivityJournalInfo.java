/*
 * Info screen with the journal why title and text, shown through the shared InfoTextActivity
 * layout.
 */
package com.brarono.anxietylog.activities;

import com.brarono.anxietylog.R;

/**
 * Plain text on why a positivity journal helps.
 */
public class PositivityJournalInfo extends InfoTextActivity {

    public PositivityJournalInfo() {
        super(R.string.screens_journal_why_title, R.string.screens_journal_why_text);
    }
}
