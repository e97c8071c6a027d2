/*
 * Static helper that writes a value, a change and a label into a row's three TextViews and colours
 * the change by its sign. The row must contain all three ids and change must not be null, or the
 * calls below throw.
 */
package ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brarono.anxietylog.R;

/**
 * Fills a stat row (val_absolute, val_change, val_label) of the weekly report.
 */
public class StatRowBinder {

    /**
     * riseIsGood tells whether a rise of this stat is good news: a "+" change is then green and
     * a "-" change red, and the other way round otherwise. A change without a sign, such as "0",
     * "-" or "N/A", is blue. valueIsPercent adds "%" to the value and changeIsPercent adds "%"
     * to a change that has a number.
     */
    public static void bind(Context context, View row, String value, String change, String label,
                            boolean riseIsGood, boolean valueIsPercent, boolean changeIsPercent) {
        TextView valueView = row.findViewById(R.id.val_absolute);
        TextView changeView = row.findViewById(R.id.val_change);
        TextView labelView = row.findViewById(R.id.val_label);

        valueView.setText(valueIsPercent ? value + "%" : value);
        labelView.setText(label);

        boolean rise = change.startsWith("+");
        // A lone "-" stands for no data, so a fall needs at least one more character: "-3" is a
        // fall, "-" is neither.
        boolean fall = change.startsWith("-") && change.length() > 1;
        // Only a change with a digit gets "%": "+20.0" becomes "+20.0%" while "N/A" and "-" stay
        // as they are.
        boolean hasNumber = change.matches(".*\\d.*");
        changeView.setText(changeIsPercent && hasNumber ? change + "%" : change);

        int color;
        if (rise) {
            color = riseIsGood ? R.color.chart_green : R.color.chart_red;
        } else if (fall) {
            color = riseIsGood ? R.color.chart_red : R.color.chart_green;
        } else {
            color = R.color.chart_blue;
        }
        // The colour is a resource id, so ContextCompat turns it into a colour value for the
        // current theme.
        changeView.setTextColor(ContextCompat.getColor(context, color));
    }
}
