// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served by the registry):
// bar data and line data drawn in one chart; its data sets are those of both.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class CombinedData extends ChartData<DataSet<? extends Entry>> {

    private BarData barData;
    private LineData lineData;

    public CombinedData() {
        super(new ArrayList<DataSet<? extends Entry>>());
    }

    public void setData(BarData data) {
        barData = data;
        collectDataSets();
    }

    public void setData(LineData data) {
        lineData = data;
        collectDataSets();
    }

    public BarData getBarData() {
        return barData;
    }

    public LineData getLineData() {
        return lineData;
    }

    private void collectDataSets() {
        dataSets = new ArrayList<>();
        if (barData != null)
            dataSets.addAll(barData.getDataSets());
        if (lineData != null)
            dataSets.addAll(lineData.getDataSets());
    }
}
