/*
 * Shows and edits the user's gender, birthday and conditions during onboarding. Each value is read
 * through AppUtils. Each change is stored through the matching AppUtils setter and then sent to
 * ProfileManager. Gender and birthday are also sent to ProfileManager once when the view is
 * created, so their current values are saved even if the user edits nothing. Birthdays are kept as
 * year/month/day text with a one-based month, and the birthday editor parses that text back to
 * open the date picker on the stored day.
 */
package app.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.profile.ProfileManager;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.ConditionChipsController;

import com.brarono.anxietylog.R;
import com.google.android.flexbox.FlexboxLayout;

import java.util.Calendar;
import java.util.Set;

/**
 * Onboarding fragment for collecting the user's profile information.
 * Asks for:
 * - Gender
 * - Birthday
 * - Conditions
 */
public class OnboardingProfileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Activity activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_onboarding_profile, container, false);

        FlexboxLayout conditionContainer = view.findViewById(R.id.condition_container);
        final TextView genderView = view.findViewById(R.id.my_gender);
        final TextView bdayView = view.findViewById(R.id.my_birthday);
        ImageButton editGenderButton = view.findViewById(R.id.edit_gender_btn);
        ImageButton editBirthdayButton = view.findViewById(R.id.edit_bday_btn);

        final String gender = AppUtils.getGender(getActivity());
        final String birthday = AppUtils.getBirthday(activity);

        // save default values
        ProfileManager.getInstance().saveGender(activity, gender, null);
        ProfileManager.getInstance().saveBirthday(activity, birthday, null);

        // show existing values
        genderView.setText(gender);
        bdayView.setText(birthday);

        // chip editor for the user's conditions
        new ConditionChipsController(activity, conditionContainer, AppConstants.conditionNames, AppUtils.getConditionList(activity), new ConditionChipsController.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(Set<String> selections) {
                AppUtils.setConditionList(activity, selections);
                ProfileManager.getInstance().saveConditions(activity, null);
            }
        });

        editGenderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                // The dialog's which index points into this same array, so the tapped row maps
                // straight to its gender string.
                final String[] genders = AppUtils.getGenderOptions();

                builder.setItems(genders, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String newGender = genders[which];
                        AppUtils.setGender(activity, newGender);
                        genderView.setText(newGender);
                        ProfileManager.getInstance().saveGender(activity, newGender, null);
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        editBirthdayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored birthday, the picker opens on today's date.
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                String currBday = AppUtils.getBirthday(activity);
                // Stored text is split on slashes with a one-based month, so "1990/4/15" opens the
                // picker on year 1990, zero-based month 3 and day 15. Text not in this form makes
                // parseInt or the array index throw.
                if (!currBday.isEmpty()) {
                    String[] dateSplit = currBday.split("/");
                    mYear = Integer.parseInt(dateSplit[0]);
                    mMonth = Integer.parseInt(dateSplit[1]) - 1;
                    mDay = Integer.parseInt(dateSplit[2]);
                }

                // The picker uses the platform Holo dialog theme.
                DatePickerDialog mDatePicker = new DatePickerDialog(activity, android.R.style.Theme_Holo_Dialog, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        // The picker's month is zero-based, so 1 is added. April 15 1990 gives
                        // "1990/4/15" without zero padding, which the parser above reads back.
                        String newBday = selectedyear + "/" + (selectedmonth + 1) + "/" + selectedday;
                        AppUtils.setBirthday(activity, newBday);
                        bdayView.setText(newBday);
                        ProfileManager.getInstance().saveBirthday(activity, newBday, null);
                    }
                }, mYear, mMonth, mDay);
                mDatePicker.show();
            }

        });

        return view;
    }

}
