/*
 * Shows an overview of anxiety check-ins as three views: a breakdown by anxiety type, a combined
 * chart of attack counts with an average-anxiety line, and a stacked bar chart, all over a date
 * range picked with a day/week/month segmented control. loadEntries is the single entry point: it
 * stores the given list (or keeps the previous one when passed null), rebuilds the shared dates
 * list for the current period, then redraws the three views in turn. The axis formatters read
 * dates and period when the chart draws. Non-premium users see sample or random data instead of
 * their entries. onCreateView must run first, since it binds the views, creates the empty list and
 * selects the week segment.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CountFormatter;
import com.brarono.anxietylog.R;
import com.brarono.library.SegmentedController;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import model.LogEntry;
import premium.PremiumManager;
import app.view.BreakdownView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Random;

public class AnxietyOverviewFragment extends Fragment {

    private LinearLayout typeGraphContainer;
    private CombinedChart combinedChart;
    private BarChart barChart;
    /**
     * Last list passed to loadEntries; it starts empty in onCreateView and is kept when
     * loadEntries gets null.
     */
    private ArrayList<LogEntry> entries;
    /**
     * Range built by AppUtils.buildDateRange for the current period; chart x values are positions
     * in this list, which the axis formatters index into.
     */
    private ArrayList<Date> dates;
    /**
     * Holds "day", "week" or "month" and is set only by the segment listener; "month" comes from
     * the time_year button.
     */
    private String period;

    /**
     * Rebuilds the stacked bar chart from scratch on each load; clear() drops the previous data,
     * so a premium user with no check-ins gets an empty chart rather than stale bars.
     */
    private void updateBarChart(ArrayList<LogEntry> entries) {
        barChart.invalidate();
        barChart.clear();
        barChart.getLegend().setWordWrapEnabled(true);
        barChart.setTouchEnabled(true);
        barChart.setDescription(null);
        barChart.getAxisLeft().setAxisMinimum(0);
        barChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The x value is truncated to an index into dates, so 2.0 maps to dates.get(2);
                // any index outside the list gives an empty label, so stray ticks show nothing.
                int index = (int) value;
                if (dates.size() > 0 && index >= 0 && index < dates.size()) {
                    Date date = dates.get(index);
                    // Day and week share the day-and-short-month pattern; any other period, in
                    // practice "month", shows month and year. The comparison ignores case.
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

        // Granularity 1 keeps axis labels on whole indices, so fractional ticks don't repeat a
        // date label.
        barChart.getXAxis().setGranularity(1f);
        barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        barChart.getXAxis().setDrawGridLines(false);
        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getAxisRight().setEnabled(false);
        barChart.setDragEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.setPinchZoom(false);

        // show data when anxiety entries exist; non-premium users always get sample data
        boolean userHasEntries = false;
        // The scan stops at the first entry that is not an attack; a list holding only attacks
        // leaves a premium user's chart empty.
        for (LogEntry log : entries) {
            if (!log.isAttack()) {
                userHasEntries = true;
                break;
            }
        }

        if (userHasEntries || !PremiumManager.getInstance().isPremium()) {
            BarData data;
            if (!PremiumManager.getInstance().isPremium()) {
                // Sample data ignores both the entries and the date range and is built with the
                // "e.g." prefix.
                data = AppUtils.buildSampleBarData(getActivity(), AppConstants.ANXIETY_TYPES, "e.g.");
            } else {
                data = AppUtils.buildStackedBarData(entries, dates, getActivity(), period);
            }
            // Per-bar value labels are turned off for sample and real data alike.
            data.setDrawValues(false);
            barChart.setData(data);
        }
    }

    /**
     * Uses the same axis setup as updateBarChart, but overlays a bar set of attack counts and a
     * line of average anxiety per date in one CombinedData.
     */
    private void updateCombinedChart(ArrayList<LogEntry> entries) {
        combinedChart.invalidate();
        combinedChart.clear();
        combinedChart.getLegend().setWordWrapEnabled(true);
        combinedChart.setTouchEnabled(true);
        combinedChart.setDescription(null);
        combinedChart.getAxisLeft().setAxisMinimum(0);
        combinedChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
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

        combinedChart.getXAxis().setGranularity(1f);
        combinedChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        combinedChart.getXAxis().setDrawGridLines(false);
        combinedChart.getAxisLeft().setDrawGridLines(false);
        combinedChart.getAxisRight().setEnabled(false);
        combinedChart.setDragEnabled(false);
        combinedChart.setScaleEnabled(false);
        combinedChart.setPinchZoom(false);

        // show data when any entries exist, attacks for the bars and check-ins for the line;
        // non-premium users always get sample data
        boolean userHasEntries = !entries.isEmpty();

        // Unlike the bar chart, any entry, attack or not, lets the premium branch draw.
        if (userHasEntries || !PremiumManager.getInstance().isPremium()) {
            CombinedData data = new CombinedData();
            if (!PremiumManager.getInstance().isPremium()) {
                data.setData(AppUtils.buildSampleBarData(getActivity(), new String[] {"#attacks"}, "e.g."));
                data.setData(new LineData(AppUtils.buildSampleLineData(getActivity(), "e.g. avg anxiety")));
            } else {
                data.setData(AppUtils.buildAnxietyAttackBarData(entries, dates, getActivity(), period));
                data.setData(new LineData(AppUtils.buildAnxietyAverageLine(entries, dates, getActivity(), period)));
            }
            data.setDrawValues(false);
            combinedChart.setData(data);
        }
    }

    /**
     * Counts check-ins (entries whose isAttack() is false) per anxiety type and hands the counts
     * to a BreakdownView.
     */
    private void updateTypeBreakdown() {
        LinkedHashMap<String, Integer> anxietyLevelMap = new LinkedHashMap<>();
        // The first four types are seeded with zero in fixed order, so they show even when unused
        // and the LinkedHashMap keeps that order; a type outside these four is added as a new key
        // after them.
        anxietyLevelMap.put(AppConstants.ANXIETY_TYPES[0], 0);
        anxietyLevelMap.put(AppConstants.ANXIETY_TYPES[1], 0);
        anxietyLevelMap.put(AppConstants.ANXIETY_TYPES[2], 0);
        anxietyLevelMap.put(AppConstants.ANXIETY_TYPES[3], 0);

        if (PremiumManager.getInstance().isPremium()) {
            for (int i = 0; i < entries.size(); i++) {
                LogEntry log = entries.get(i);
                if (!log.isAttack()) {
                    // map.get returns null for a type not yet in the map; the value passes through
                    // CountFormatter.toCount before being incremented.
                    int oldCount = CountFormatter.toCount(anxietyLevelMap.get(log.getAnxietyType()));
                    anxietyLevelMap.put(log.getAnxietyType(), oldCount + 1);
                }
            }
        } else {
            // Non-premium users get a random count from 0 to 9 per type, drawn anew on every load,
            // so the sample breakdown changes each time the period changes.
            for (int i = 0; i < AppConstants.ANXIETY_TYPES.length; i++) {
                anxietyLevelMap.put(AppConstants.ANXIETY_TYPES[i], new Random().nextInt(10));
            }
        }

        // don't need to sort the entries because we keep them ordered in the map

        typeGraphContainer.removeAllViews();
        typeGraphContainer.addView(new BreakdownView(getActivity(), AppUtils.getAnxietyLevelColors(getActivity()), anxietyLevelMap));
    }

    /**
     * Passing null keeps the stored list, which is how a period change redraws without new data.
     * dates must be rebuilt before the charts, since their builders and axis formatters read it;
     * the last argument is true when the user is not premium.
     */
    public void loadEntries(ArrayList<LogEntry> entries) {
        if (entries != null) {
            this.entries = entries;
        }

        dates = AppUtils.buildDateRange(this.entries, period, !PremiumManager.getInstance().isPremium());
        updateTypeBreakdown();
        updateCombinedChart(this.entries);
        updateBarChart(this.entries);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_overview_anxiety, container, false);

        SegmentedController timeSegment = rootView.findViewById(R.id.anxiety_history_sc);
        typeGraphContainer = rootView.findViewById(R.id.type_graph_container);
        combinedChart = rootView.findViewById(R.id.bar_chart);
        barChart = rootView.findViewById(R.id.history_bc);

        // The list must exist before the week segment is checked below, since the listener's
        // loadEntries(null) reads it.
        entries = new ArrayList<>();

        timeSegment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each button sets period before calling loadEntries, so the date range and axis
                // labels follow the new period; the time_year button maps to "month".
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
        // Selecting week here sets the starting period and, through the listener, runs the first
        // load.
        timeSegment.check(R.id.time_week);

        return rootView;
    }
}
