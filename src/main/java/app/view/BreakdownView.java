/*
 * Builds a static list of labelled horizontal bars from a map of counts. The constructor finds the
 * largest count first, because every row's bar is sized relative to it. It then adds one row per
 * entry through addRow.
 */
package app.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brarono.anxietylog.R;

import java.util.Map;

/**
 * A horizontal bar breakdown: one row per key, in the map's order, with the key, a bar whose
 * length is the count's share of the largest count, and the count.
 */
public class BreakdownView extends LinearLayout {

    /** Rows take the colours in order, starting again after the last one. */
    public BreakdownView(Context context, int[] colors, Map<String, Integer> counts) {
        super(context);
        setOrientation(VERTICAL);

        // Counts must not be null, because unboxing a null value here throws. An empty map gives
        // max 0 and no rows.
        int max = 0;
        for (Integer count : counts.values()) {
            max = Math.max(max, count);
        }

        int row = 0;
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            // Colours wrap by index: with three colours, rows 0 to 4 take colours 0, 1, 2, 0, 1.
            addRow(context, entry.getKey(), entry.getValue(), max, colors[row % colors.length]);
            row++;
        }
    }

    /** All rows in the app's primary colour. */
    public BreakdownView(Context context, Map<String, Integer> counts) {
        this(context, new int[]{ContextCompat.getColor(context, R.color.colorPrimary)}, counts);
    }

    private void addRow(Context context, String label, int count, int max, int color) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        int padding = dp(4);
        row.setPadding(0, padding, 0, padding);

        TextView labelView = new TextView(context);
        labelView.setText(label);
        // The label and the track split the width left after the count in a 2 to 3 ratio by
        // weight.
        row.addView(labelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2f));

        // The bar and an empty rest share the track in proportion to count and max - count.
        LinearLayout track = new LinearLayout(context);
        track.setOrientation(HORIZONTAL);
        View bar = new View(context);
        bar.setBackgroundColor(color);
        track.addView(bar, new LayoutParams(0, dp(12), count));
        // With max 12, a count of 3 gives weights 3 and 9, so the bar fills a quarter of the
        // track; the largest count fills all of it.
        track.addView(new View(context), new LayoutParams(0, dp(12), max - count));
        LayoutParams trackParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3f);
        trackParams.setMargins(padding, 0, padding, 0);
        row.addView(track, trackParams);

        TextView countView = new TextView(context);
        countView.setText(String.valueOf(count));
        row.addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        // Converts dp to pixels, rounded: 4 dp at density 2.75 is 11 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
