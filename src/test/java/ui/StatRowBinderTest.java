/*
 * Checks how StatRowBinder formats and colours the change text of a stat row. The test builds a
 * row of three TextViews by hand, carrying the ids the binder looks up. It then binds the row with
 * different change strings and flags and compares the change view's text and colour with the app's
 * chart colours.
 */
package ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarono.anxietylog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatRowBinderTest {

    @Test
    public void coloursChangeBySignAndDirection() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout row = new LinearLayout(a);
        // The binder looks these ids up in the row, so the hand-built row needs all three.
        int[] ids = {R.id.val_absolute, R.id.val_change, R.id.val_label};
        for (int id : ids) {
            TextView t = new TextView(a);
            t.setId(id);
            row.addView(t);
        }
        TextView change = row.findViewById(R.id.val_change);
        int green = a.getColor(R.color.chart_green), red = a.getColor(R.color.chart_red), blue = a.getColor(R.color.chart_blue);

        // With this set of flags a rise is green and a percent sign is added: "+5.0" shows as
        // "+5.0%".
        StatRowBinder.bind(a, row, "3", "+5.0", "Mild", true, false, true);
        assertEquals("+5.0%", change.getText().toString());
        assertEquals(green, change.getCurrentTextColor());
        // With all flags false the colours are reversed: a rise of +1 is red and a fall of -2 is
        // green.
        StatRowBinder.bind(a, row, "3", "+1", "Attacks", false, false, false);
        assertEquals(red, change.getCurrentTextColor());
        StatRowBinder.bind(a, row, "3", "-2", "Attacks", false, false, false);
        assertEquals(green, change.getCurrentTextColor());
        // "-" stands for no change
        StatRowBinder.bind(a, row, "3", "-", "Attacks", false, false, true);
        assertEquals("-", change.getText().toString());
        // "-" is shown as it is and coloured blue.
        assertEquals(blue, change.getCurrentTextColor());
    }
}
