/*
 * Shows a pie chart of medicine entries and a combined chart that pairs medicine bars with an
 * average-anxiety line, for a day, week or month period picked in a segmented control. Callers
 * push new lists through updateData, and the control's listener calls it with nulls to redraw the
 * stored lists under the new period. updateData keeps the lists and two date ranges in fields,
 * which the x-axis label formatter later reads by index, then redraws both charts. Users who are
 * not premium get sample bar and line data, and the premium flag is also passed into the
 * date-range builder.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brarono.anxietylog.R;
import com.brarono.library.SegmentedController;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import premium.PremiumManager;
import model.LogEntry;
import model.MedicineEntry;
import app.util.AppConstants;
import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MedicationOverviewFragment extends Fragment {

    private CombinedChart medicationBarChart;
    private PieChart medicationPieChart;
    private ArrayList<LogEntry> anxietyEntries;
    private ArrayList<Date> medicationDates;
    private ArrayList<Date> anxietyDates;
    private ArrayList<MedicineEntry> medicationEntries;
    /**
     * Set only by the checked-change listener, to "day", "week" or "month"; the time_year button
     * maps to "month".
     */
    private String timePeriod;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_overview_medication, container, false);

        SegmentedController segmentedController = v.findViewById(R.id.medication_history_sc);
        medicationPieChart = v.findViewById(R.id.medication_pie);
        medicationBarChart = v.findViewById(R.id.medication_bar_chart);

        // Empty lists let the default selection below trigger a redraw before any caller has
        // supplied data.
        medicationEntries = new ArrayList<>();
        anxietyEntries = new ArrayList<>();

        segmentedController.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int itemId) {
                // Each branch sets the period first, because updateData rebuilds the date ranges
                // from it, then redraws with the lists already held.
                switch(itemId) {
                    case R.id.time_day:
                        timePeriod = "day";
                        updateData(null, null);
                        break;
                    case R.id.time_week:
                        timePeriod = "week";
                        updateData(null, null);
                        break;
                    case R.id.time_year:
                        timePeriod = "month";
                        updateData(null, null);
                        break;
                }
            }
        });

        // select week by default
        segmentedController.check(R.id.time_week);

        return v;
    }

    /**
     * A null argument keeps the list already stored, so a period change can redraw without new
     * data; a non-null list replaces it. The date ranges are rebuilt on every call because they
     * depend on both the lists and timePeriod, and they must be set before updateBarChart, whose
     * axis formatter indexes them.
     */
    public void updateData(ArrayList<MedicineEntry> medicationEntries, ArrayList<LogEntry> anxietyEntries) {
        if (anxietyEntries != null) {
            this.anxietyEntries = anxietyEntries;
        }

        if (medicationEntries != null) {
            this.medicationEntries = medicationEntries;
        }

        // The third argument is true exactly when the user is not premium.
        anxietyDates = AppUtils.buildDateRange(this.anxietyEntries, timePeriod, !PremiumManager.getInstance().isPremium());
        medicationDates = AppUtils.buildDateRange(this.medicationEntries, timePeriod, !PremiumManager.getInstance().isPremium());

        updatePieChart(this.medicationEntries);
        updateBarChart(this.anxietyEntries, this.medicationEntries);
    }

    private void updatePieChart(ArrayList<MedicineEntry> medicationEntries) {
        AppUtils.stylePieChartLegend(medicationPieChart);

        // premium users without entries get an empty chart
        if(medicationEntries.isEmpty() && PremiumManager.getInstance().isPremium()) {
            return;
        }

        // Reads the field, which updateData has just set to the same list passed in as the
        // parameter.
        PieData pieData = AppUtils.buildMedicinePieData(this.medicationEntries, getActivity());
        pieData.setValueTextSize(14);
        pieData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Only slices above 5 get a label, truncated to a whole percent: 12.7 shows "12%",
                // while 5.0 or 4.9 shows an empty string so thin slices stay unlabelled.
                if (value > 5) {
                    return (int)value + "%";
                } else {
                    return "";
                }
            }
        });
        medicationPieChart.setData(pieData);
    }

    private void updateBarChart(ArrayList<LogEntry> anxietyEntries, ArrayList<MedicineEntry> medicationEntries) {
        // Clearing drops the previous data, so a premium user with no entries ends up with an
        // empty chart rather than the last period's bars.
        medicationBarChart.invalidate();
        medicationBarChart.clear();

        medicationBarChart.getLegend().setWordWrapEnabled(true);
        medicationBarChart.setTouchEnabled(true);
        medicationBarChart.setDescription(null);

        medicationBarChart.getAxisLeft().setAxisMinimum(0);

        // for available day values
        medicationBarChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int offset = (int)value;
                // The x value is truncated to an index into anxietyDates; a negative or
                // past-the-end index, or an empty list, yields an empty label.
                if (anxietyDates.size() > 0 && offset >= 0 && offset < anxietyDates.size()) {
                    Date date = anxietyDates.get(offset);
                    if(timePeriod.equalsIgnoreCase("day")) {
                        return new SimpleDateFormat("dd MMM", Locale.getDefault()).format(date);
                    }
                    else if(timePeriod.equalsIgnoreCase("week")) {
                        return new SimpleDateFormat("dd MMM", Locale.getDefault()).format(date);
                    }
                    else {
                        return new SimpleDateFormat("MMM, yyyy", Locale.getDefault()).format(date);
                    }
                }
                else {
                    return "";
                }
            }
        });
        medicationBarChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int offset = (int)value;
                // For example, x value 2.0 becomes offset 2 and shows the third date in
                // medicationDates; day and week periods print day and month, any other period
                // prints month and year.
                if (medicationDates.size() > 0 && offset >= 0 && offset < medicationDates.size()) {
                    Date date = medicationDates.get(offset);
                    if(timePeriod.equalsIgnoreCase("day")) {
                        return new SimpleDateFormat("dd MMM", Locale.getDefault()).format(date);
                    }
                    else if(timePeriod.equalsIgnoreCase("week")) {
                        return new SimpleDateFormat("dd MMM", Locale.getDefault()).format(date);
                    }
                    else {
                        return new SimpleDateFormat("MMM, yyyy", Locale.getDefault()).format(date);
                    }
                }
                else {
                    return "";
                }
            }
        });
        // Granularity 1 keeps axis labels on whole values, matching the integer offsets the
        // formatter turns into dates.
        medicationBarChart.getXAxis().setGranularity(1f);
        medicationBarChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        medicationBarChart.getXAxis().setDrawGridLines(false);
        medicationBarChart.getAxisLeft().setDrawGridLines(false);
        medicationBarChart.getAxisRight().setEnabled(false);
        medicationBarChart.setDragEnabled(false);
        medicationBarChart.setScaleEnabled(false);
        medicationBarChart.setPinchZoom(false);

        // Data is set unless the user is premium and both lists are empty; users who are not
        // premium get sample data even with no entries.
        if(!anxietyEntries.isEmpty() || !medicationEntries.isEmpty() || !PremiumManager.getInstance().isPremium()) {
            CombinedData combinedData = new CombinedData();

            if(!PremiumManager.getInstance().isPremium()) {
                combinedData.setData(AppUtils.buildSampleBarData(getActivity(), AppConstants.SAMPLE_LABELS, "e.g."));
                combinedData.setData(new LineData(AppUtils.buildSampleLineData(getActivity(), "e.g. avg anxiety")));
            } else {
                // Both the bars and the anxiety line are laid out against medicationDates, so
                // their x positions match the axis labels.
                BarData dataSet = AppUtils.buildMedicineBarData(medicationEntries, medicationDates, getActivity(), timePeriod);
                combinedData.setData(dataSet);

                LineDataSet lineDataSet = AppUtils.buildAnxietyAverageLine(anxietyEntries, medicationDates, getActivity(), timePeriod);
                // The line is added only when it has at least one point.
                if(lineDataSet.getEntryCount() > 0) {
                    LineData lineData = new LineData(lineDataSet);
                    combinedData.setData(lineData);
                }
            }

            // Turns off the printed value above each bar and line point.
            combinedData.setDrawValues(false);
            medicationBarChart.setData(combinedData);
        }
    }

}
