/*
 * Info screen for the positivity journal; the shared InfoTextActivity layout shows its title and
 * body strings.
 */
package com.brarono.anxietylog.activities;

import com.brarono.anxietylog.R;

/**
 * Plain text about the positivity journal, opened from its info button.
 */
public class InfoPositivityActivity extends InfoTextActivity {

    public InfoPositivityActivity() {
        super(R.string.screens_info_positivity_title, R.string.screens_info_positivity_text);
    }
}
