/*
 * Info screen for the daily check-in; the shared InfoTextActivity layout shows its title and body
 * strings.
 */
package com.brarono.anxietylog.activities;

import com.brarono.anxietylog.R;

/**
 * Plain text about the daily check-in, opened from its info button.
 */
public class InfoCheckInActivity extends InfoTextActivity {

    public InfoCheckInActivity() {
        super(R.string.screens_info_checkin_title, R.string.screens_info_checkin_text);
    }
}
