// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served by the registry):
// one bar, either a single value or a stack of values.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    private final float[] yVals;

    public BarEntry(float x, float y) {
        super(x, y);
        this.yVals = null;
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        this.yVals = vals;
    }

    /**
     * Null vals throw here, while MPAndroidChart's sum gives 0 for null.
     */
    private static float sum(float[] vals) {
        float sum = 0f;
        for (float val : vals)
            sum += val;
        return sum;
    }

    public float[] getYVals() {
        return yVals;
    }
}
