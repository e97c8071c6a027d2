/*
 * Info screen for the anxiety attack form; the shared InfoTextActivity layout shows its title and
 * body strings.
 */
package com.brarono.anxietylog.activities;

import com.brarono.anxietylog.R;

/**
 * Plain text about logging an anxiety attack, opened from its info button.
 */
public class InfoAnxietyAttackActivity extends InfoTextActivity {

    public InfoAnxietyAttackActivity() {
        super(R.string.screens_info_attack_title, R.string.screens_info_attack_text);
    }
}
