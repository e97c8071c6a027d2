// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served by the registry):
// a labelled list of entries with the value settings it is given.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    private final List<T> values;
    private final String label;
    private boolean drawValues = true;
    private float valueTextSize;
    private IValueFormatter valueFormatter;
    /**
     * Starts empty in this stub, while MPAndroidChart starts each set with one default color.
     */
    private List<Integer> colors = new ArrayList<>();

    public DataSet(List<T> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<T> getValues() {
        return values;
    }

    public int getEntryCount() {
        return values.size();
    }

    public String getLabel() {
        return label;
    }

    public void setColors(int... colors) {
        this.colors = new ArrayList<>();
        for (int color : colors)
            this.colors.add(color);
    }

    public void setColor(int color) {
        setColors(color);
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    /**
     * Keeps the size as given, while MPAndroidChart converts it from dp to pixels.
     */
    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public void setValueFormatter(IValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
