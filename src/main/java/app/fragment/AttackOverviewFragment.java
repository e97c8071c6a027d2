/*
 * Shows an overview of anxiety attacks: a trigger breakdown, a symptom-category pie, percentage
 * labels for time of day and weekday, and a history chart of attack counts with an
 * average-intensity line. loadEntries drives everything: it stores the given list (or keeps the
 * previous one on null), computes the time distribution, rebuilds the shared dates list for the
 * current period and redraws each view in turn. Non-premium users get fixed or sample values for
 * most views instead of their own data. onCreateView must run first; it binds the views, creates
 * an empty list and selects the week segment, whose listener sets period and triggers the first
 * load.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import app.util.CountFormatter;
import com.brarono.anxietylog.R;
import com.brarono.library.SegmentedController;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import model.LogEntry;
import premium.PremiumManager;
import app.view.BreakdownView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

public class AttackOverviewFragment extends Fragment {

    private LinearLayout triggersContainer;
    /**
     * Last list passed to loadEntries; it starts empty in onCreateView and is kept when
     * loadEntries gets null.
     */
    private ArrayList<LogEntry> entries;
    /**
     * Range built for the current period; the history chart's x values are indices into it.
     */
    private ArrayList<Date> dates;
    private String period;
    /**
     * A CombinedChart holding attack-count bars and, when present, an average-intensity line.
     */
    private CombinedChart lineChart;
    private PieChart symptomPie;

    /**
     * Show each time-of-day bucket's share of entries, filled by setTimePercentages.
     */
    private TextView morningLabel;
    private TextView afternoonLabel;
    private TextView eveningLabel;
    private TextView nightLabel;

    /**
     * Show each weekday's share of entries, filled by setDayPercentages.
     */
    private TextView sunLabel;
    private TextView monLabel;
    private TextView tueLabel;
    private TextView wedLabel;
    private TextView thuLabel;
    private TextView friLabel;
    private TextView satLabel;


    /**
     * Buckets every entry in the list by hour and weekday and returns each bucket's share as a
     * whole-number percent string under the keys "morning" to "night" and "mon" to "sun".
     * GregorianCalendar reads hours in the device's default time zone. Every entry counts, attack
     * or not.
     */
    private HashMap<String, String> computeTimeDistribution(ArrayList<LogEntry> entries) {
        HashMap<String, String> distributionMap = new HashMap<>();

        int morningCount = 0;
        int afternoonCount = 0;
        int eveningCount = 0;
        int nightCount = 0;

        int monCount = 0;
        int tueCount = 0;
        int wedCount = 0;
        int thuCount = 0;
        int friCount = 0;
        int satCount = 0;
        int sunCount = 0;

        for (int i = 0; i < entries.size(); i++) {
            LogEntry log = entries.get(i);
            // getTimestamp is read as milliseconds since the epoch, the unit Date(long) expects.
            Date date = new Date(log.getTimestamp());
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);

            // Time of day (morning/afternoon/evening/night)
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // The buckets are 5–11 morning, 12–16 afternoon, 17–22 evening, and 23 plus 0–4 night,
            // so the branches cover all 24 hours and each entry lands in exactly one.
            if (hour >= 5 && hour < 12) {
                morningCount++;
            } else if (hour >= 12 && hour < 17) {
                afternoonCount++;
            } else if (hour >= 17 && hour < 23) {
                eveningCount++;
            } else if (hour == 23 || (hour >= 0 && hour < 5)){
                nightCount++;
            }

            // Day of Week (mon, tue, wed, thu, fri, sat, sun)
            switch(calendar.get(Calendar.DAY_OF_WEEK)){
                case Calendar.MONDAY: monCount++; break;
                case Calendar.TUESDAY: tueCount++; break;
                case Calendar.WEDNESDAY: wedCount++; break;
                case Calendar.THURSDAY: thuCount++; break;
                case Calendar.FRIDAY: friCount++; break;
                case Calendar.SATURDAY: satCount++; break;
                case Calendar.SUNDAY: sunCount++; break;
            }
        }

        // Shares are rounded one by one, so a group may not sum to 100. With 7 entries, 2 in the
        // morning give 2/7 × 100 = 28.57, rounded to 29; three entries spread one each over three
        // buckets give 33 + 33 + 33 = 99. With no entries every key is set to "0", so the labels
        // still get a value.
        if (entries.size() > 0) {
            distributionMap.put("morning", Math.round((morningCount / (float)entries.size()) * 100) + "");
            distributionMap.put("afternoon", Math.round((afternoonCount / (float)entries.size()) * 100) + "");
            distributionMap.put("evening", Math.round((eveningCount / (float)entries.size()) * 100) + "");
            distributionMap.put("night", Math.round((nightCount / (float)entries.size()) * 100) + "");

            distributionMap.put("mon", Math.round((monCount / (float)entries.size()) * 100) + "");
            distributionMap.put("tue", Math.round((tueCount / (float)entries.size()) * 100) + "");
            distributionMap.put("wed", Math.round((wedCount / (float)entries.size()) * 100) + "");
            distributionMap.put("thu", Math.round((thuCount / (float)entries.size()) * 100) + "");
            distributionMap.put("fri", Math.round((friCount / (float)entries.size()) * 100) + "");
            distributionMap.put("sat", Math.round((satCount / (float)entries.size()) * 100) + "");
            distributionMap.put("sun", Math.round((sunCount / (float)entries.size()) * 100) + "");
        } else {
            distributionMap.put("morning", 0 + "");
            distributionMap.put("afternoon", 0 + "");
            distributionMap.put("evening", 0 + "");
            distributionMap.put("night", 0 + "");

            distributionMap.put("mon", 0 + "");
            distributionMap.put("tue", 0 + "");
            distributionMap.put("wed", 0 + "");
            distributionMap.put("thu", 0 + "");
            distributionMap.put("fri", 0 + "");
            distributionMap.put("sat", 0 + "");
            distributionMap.put("sun", 0 + "");
        }

        return distributionMap;
    }

    /**
     * Premium users see the computed weekday shares; others see fixed sample values that add up to
     * 100, six days at 15% and Sunday at 10%.
     */
    @SuppressLint("SetTextI18n")
    private void setDayPercentages(HashMap<String, String> distributionMap) {
        if (PremiumManager.getInstance().isPremium()) {
            monLabel.setText(distributionMap.get("mon") + "%");
            tueLabel.setText(distributionMap.get("tue") + "%");
            wedLabel.setText(distributionMap.get("wed") + "%");
            thuLabel.setText(distributionMap.get("thu") + "%");
            friLabel.setText(distributionMap.get("fri") + "%");
            satLabel.setText(distributionMap.get("sat") + "%");
            sunLabel.setText(distributionMap.get("sun") + "%");
        } else {
            monLabel.setText("15%");
            tueLabel.setText("15%");
            wedLabel.setText("15%");
            thuLabel.setText("15%");
            friLabel.setText("15%");
            satLabel.setText("15%");
            sunLabel.setText("10%");
        }
    }

    /**
     * Same split for the time-of-day labels; the sample shows 25% in each of the four buckets.
     */
    private void setTimePercentages(HashMap<String, String> distributionMap) {
        if (PremiumManager.getInstance().isPremium()) {
            morningLabel.setText(distributionMap.get("morning") + "%");
            afternoonLabel.setText(distributionMap.get("afternoon") + "%");
            eveningLabel.setText(distributionMap.get("evening") + "%");
            nightLabel.setText(distributionMap.get("night") + "%");
        } else {
            morningLabel.setText("25%");
            afternoonLabel.setText("25%");
            eveningLabel.setText("25%");
            nightLabel.setText("25%");
        }
    }

    /**
     * Rebuilds the history chart on each load with the same axis setup as the anxiety overview's
     * charts: x values index into dates and are labelled by period.
     */
    private void updateHistoryChart(ArrayList<LogEntry> entries) {
        lineChart.invalidate();
        lineChart.clear();
        lineChart.getLegend().setWordWrapEnabled(true);
        lineChart.setTouchEnabled(true);
        lineChart.setDescription(null);
        lineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The x value is truncated to an index; anything outside dates gives an empty
                // label.
                int index = (int) value;
                if (dates.size() > 0 && index >= 0 && index < dates.size()) {
                    Date date = dates.get(index);
                    if (period.equalsIgnoreCase("day")) {
                        return new SimpleDateFormat("dd MMM", Locale.getDefault()).format(date);
                    } else if (period.equalsIgnoreCase("week")) {
                        return new SimpleDateFormat("dd MMM", Locale.getDefault()).format(date);
                    } else {
                        return new SimpleDateFormat("MMM, yyyy", Locale.getDefault()).format(date);
                    }
                } else {
                    return "";
                }
            }
        });

        lineChart.getXAxis().setGranularity(1f);
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.getAxisLeft().setDrawGridLines(false);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);

        // Only a premium user with an empty list gets a blank chart; non-premium users always get
        // sample bars and a sample line.
        if (entries.isEmpty() && PremiumManager.getInstance().isPremium()) {
            // premium user without entries; leave the graph empty
        } else {
            CombinedData data = new CombinedData();
            if (!PremiumManager.getInstance().isPremium()) {
                data.setData(AppUtils.buildSampleBarData(getActivity(), new String[] {"anxiety attacks"}, "e.g."));
                data.setData(new LineData(AppUtils.buildSampleLineData(getActivity(), "e.g. avg intensity")));
            } else {
                data.setData(AppUtils.buildAnxietyAttackBarData(entries, dates, getActivity(), period));
                LineDataSet lineSet = AppUtils.buildIntensityAverageLine(entries, dates, getActivity(), period);
                if (lineSet.getEntryCount() > 0) {
                    // only draw the line if its data set has entries
                    data.setData(new LineData(lineSet));
                }
            }
            data.setDrawValues(false);
            lineChart.setData(data);
        }
    }

    /**
     * Draws category shares as a pie. buildCategoryPieData receives the whole list with no premium
     * check, so non-premium users also get a pie built from their own entries.
     */
    private void updateSymptomPie(ArrayList<LogEntry> entries) {
        // Legend styling runs on every path, the cleared one included.
        AppUtils.stylePieChartLegend(symptomPie);

        if (entries.isEmpty() && PremiumManager.getInstance().isPremium()) {
            // premium user without entries; the graph is emptied of earlier slices
            symptomPie.clear();
        } else {
            PieData data = AppUtils.buildCategoryPieData(entries, getActivity());
            data.setValueTextSize(14f);
            data.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Slice labels of 5 or less are blanked so small slices stay unlabelled;
                    // larger values are truncated, so 12.7 shows as "12%".
                    if (value > 5) {
                        return (int)value + "%";
                    } else {
                        return "";
                    }
                }
            });

            symptomPie.setData(data);
        }
    }

    /**
     * Counts how often each trigger appears on attack entries and hands the counts to a
     * BreakdownView; it reads the entries field instead of taking a parameter.
     */
    private void updateTriggers() {
        HashMap<String, Integer> triggerFrequencies = new HashMap<>();

        if (PremiumManager.getInstance().isPremium()) {
            for (int i = 0; i < entries.size(); i++) {
                LogEntry log = entries.get(i);
                // Entries that are not attacks, or that have a null trigger list, add nothing; a
                // trigger listed twice in one entry counts twice.
                if (log.isAttack() && log.getTriggers() != null) {
                    for (String trigger : log.getTriggers()) {
                        int numberOfTimesSeen = CountFormatter.toCount(triggerFrequencies.get(trigger));
                        // The pre-increment stores the old count plus one.
                        triggerFrequencies.put(trigger, ++numberOfTimesSeen);
                    }
                }
            }
        } else {
            // Non-premium users see this fixed example set instead of their own triggers; unlike
            // the anxiety type breakdown, no color list is passed.
            triggerFrequencies.put("Exams (example)", 5);
            triggerFrequencies.put("Unprovoked (example)", 3);
            triggerFrequencies.put("Social Event (example)", 1);
            triggerFrequencies.put("Work (example)", 8);
        }

        // Old views are removed first, so each load leaves exactly one breakdown in the container.
        triggersContainer.removeAllViews();
        triggersContainer.addView(new BreakdownView(getActivity(), triggerFrequencies));
    }

    /**
     * Null keeps the stored list, which is how a period change redraws. The distribution and dates
     * are computed once and shared; dates must be ready before updateHistoryChart, whose builders
     * and axis formatter read it.
     */
    public void loadEntries(ArrayList<LogEntry> entries) {
        if (entries != null) {
            this.entries = entries;
        }

        HashMap<String, String> distributionMap = computeTimeDistribution(this.entries);
        dates = AppUtils.buildDateRange(this.entries, period, !PremiumManager.getInstance().isPremium());

        updateTriggers();
        updateSymptomPie(this.entries);
        setTimePercentages(distributionMap);
        setDayPercentages(distributionMap);
        updateHistoryChart(this.entries);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_overview_attack, container, false);

        triggersContainer = rootView.findViewById(R.id.triggers_graph_container);
        SegmentedController timeSegment = rootView.findViewById(R.id.attack_history_sc);
        morningLabel = rootView.findViewById(R.id.morning_val_label);
        afternoonLabel = rootView.findViewById(R.id.afternoon_val_label);
        eveningLabel = rootView.findViewById(R.id.evening_val_label);
        nightLabel = rootView.findViewById(R.id.night_val_label);
        monLabel = rootView.findViewById(R.id.mon_val_label);
        tueLabel = rootView.findViewById(R.id.tue_val_label);
        wedLabel = rootView.findViewById(R.id.wed_val_label);
        thuLabel = rootView.findViewById(R.id.thu_val_label);
        friLabel = rootView.findViewById(R.id.fri_val_label);
        satLabel = rootView.findViewById(R.id.sat_val_label);
        sunLabel = rootView.findViewById(R.id.sun_val_label);
        lineChart = rootView.findViewById(R.id.line_chart);
        symptomPie = rootView.findViewById(R.id.symptom_pie);

        // The list must exist before the week segment is checked below, since the listener's
        // loadEntries(null) reads it.
        entries = new ArrayList<>();

        timeSegment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each button sets period before calling loadEntries, so the date range and axis
                // labels follow it; time_year maps to "month".
                switch (i) {
                    case R.id.time_day:
                        period = "day";
                        loadEntries(null);
                        break;
                    case R.id.time_week:
                        period = "week";
                        loadEntries(null);
                        break;
                    case R.id.time_year:
                        period = "month";
                        loadEntries(null);
                        break;
                }
            }
        });
        // Selecting week sets the starting period and, through the listener, runs the first load.
        timeSegment.check(R.id.time_week);

        return rootView;
    }

}
