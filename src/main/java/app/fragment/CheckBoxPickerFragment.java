package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.util.AppConstants;
import app.util.CheckChangeListener;
import model.LogEntry;
import app.widget.CheckRow;

import com.brarono.anxietylog.R;

/**
 * Fragment with list of CheckBoxes for catching user symptoms
 * Can add a listener to detect which symptoms are checked.
 */
public class CheckBoxPickerFragment extends Fragment {

    private CheckChangeListener listener;
    private LogEntry selections; // pre-existing selections to be set
    private int[] ids; // ids of symptoms
    private LinearLayout container;

    /**
     * add checkboxes for symptoms
     */
    public void addCheckBoxes() {
        // ids must be set before the view is created, and each id must be in range for
        // symptomNames.
        for (final int id : ids) {
            String title = AppConstants.symptomNames[id];

            CheckRow row = new CheckRow(getActivity());
            // selections must be non-null here. Unlike the slider picker, there is no null check.
            row.setChecked(selections.getSeverity(id));
            row.setTitle(title);
            // The listener is attached after setChecked, so the pre-set states are not reported as
            // user changes.
            row.setOnChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // No null check, so a listener must be set before any box is toggled.
                    listener.onCheckChanged(isChecked, id);
                }
            });

            container.addView(row);
        }
    }

    /**
     * Store existing checkbox selections for all symptoms.
     * Pre-existing selections must be set before the fragment view is created.
     */
    public void setSelections(LogEntry selections) {
        this.selections = selections;
    }

    /**
     * A listener to detect when checkboxes are changed
     * Watcher must be set before the fragment view is created
     */
    public void setChangeListener(CheckChangeListener listener) {
        this.listener = listener;
    }

    public void setItemIds(int[] ids) {
        this.ids = ids;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntArray("ids", ids);
        outState.putSerializable("selections", selections);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Recreated by the system, the setters have not run again: the saved state and the host
        // take their place.
        if (ids == null && savedInstanceState != null) {
            ids = savedInstanceState.getIntArray("ids");
            selections = (LogEntry) savedInstanceState.getSerializable("selections");
            listener = (CheckChangeListener) getActivity();
        }

        View view = inflater.inflate(R.layout.fragment_generic_picker, container, false);
        this.container = view.findViewById(R.id.generic_picker_container);

        TextView title = view.findViewById(R.id.title);
        title.setText(getString(R.string.symptoms));

        // Rows are built only here. Later calls to the setters do not touch existing rows.
        addCheckBoxes();

        return view;
    }

}
