/*
 * Info screen with the journal how-to title and text, shown through the shared InfoTextActivity
 * layout.
 */
package com.brarono.anxietylog.activities;

import com.brarono.anxietylog.R;

/**
 * Plain text on how to write a journal entry.
 */
public class PositivityJournalHowActivity extends InfoTextActivity {

    public PositivityJournalHowActivity() {
        super(R.string.screens_journal_how_title, R.string.screens_journal_how_text);
    }
}
