package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.SliderChangeListener;
import model.LogEntry;
import app.widget.SeverityRow;

import com.brarono.anxietylog.R;

/**
 * Fragment with a list of severity sliders.
 * Reports slider changes to a listener.
 */
public class SliderPickerFragment extends Fragment {

    private SliderChangeListener listener;
    private LogEntry severities; // pre-existing severities to be set
    private int[] ids; // ids of items, -1 entries are skipped
    private LinearLayout container;

    /**
     * Add a slider row for each item id.
     */
    private void addSliders() {
        // ids must be set before the view is created.
        for (final int itemId : ids) {
            // An id of -1 gets no row.
            if (itemId == -1) {
                continue;
            }
            // itemId indexes both title and description arrays, so it must be in range for each.
            String title = AppConstants.sliderTitles[itemId];
            String description = AppConstants.sliderDescriptions[itemId];

            final SeverityRow row = new SeverityRow(getActivity());
            // With no stored severities the row keeps its default position and shows no label.
            if (severities != null) {
                row.setSeekPosition(severities.getSeverity(itemId));
                row.setAnxietySeverityText(AppUtils.getConditionLabel(severities.getSeverity(itemId)));
            }

            row.setTitle(title);
            row.setDescription(description);
            // listener is read at change time, not captured here.
            row.setOnChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // With no listener, the row's label is not refreshed either.
                    if (listener != null) {
                        listener.onSliderChanged(progress, itemId);
                        row.setAnxietySeverityText(AppUtils.getConditionLabel(progress));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            container.addView(row);
        }
    }

    /**
     * Store existing severities for all items.
     * Pre-existing severities must be set before the fragment view is created.
     */
    public void setSeverities(LogEntry severities) {
        this.severities = severities;
    }

    /**
     * A listener to detect when severities are changed
     * Watcher must be set before the fragment view is created
     */
    public void setChangeListener(SliderChangeListener listener) {
        this.listener = listener;
    }

    public void setItemIds(int[] ids) {
        this.ids = ids;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntArray("ids", ids);
        outState.putSerializable("severities", severities);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Recreated by the system, the setters have not run again: the saved state and the host
        // take their place.
        if (ids == null && savedInstanceState != null) {
            ids = savedInstanceState.getIntArray("ids");
            severities = (LogEntry) savedInstanceState.getSerializable("severities");
            listener = (SliderChangeListener) getActivity();
        }

        View view = inflater.inflate(R.layout.fragment_generic_picker, container, false);
        this.container = view.findViewById(R.id.generic_picker_container);

        TextView title = view.findViewById(R.id.title);
        // Each slider row carries its own title.
        title.setVisibility(View.GONE);

        // Rows are built only here. Severities or ids set after this take effect only when the
        // view is created again.
        addSliders();

        return view;
    }
}
