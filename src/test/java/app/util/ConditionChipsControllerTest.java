/*
 * Checks that ConditionChipsController fills a FlexboxLayout with one ToggleButton per name,
 * pre-checks the names in the given selection, and reports the selection set to its listener on
 * each click. A second construction over the same box replaces the old chips and appends an add
 * chip that calls the given AddTagListener.
 */
package app.util;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ToggleButton;

import com.google.android.flexbox.FlexboxLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ConditionChipsControllerTest {
    /**
     * Last set given to the listener; the test later adds to it and passes it back as the initial
     * selection, so the reported set must accept additions.
     */
    private Set<String> reported;
    /**
     * Counts how many times the add-tag listener was called.
     */
    private int adds;

    @Test
    public void chipsReportTheMutableSelection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlexboxLayout box = new FlexboxLayout(activity);
        String[] names = {"Work", "Exams"};
        ConditionChipsController.OnSelectionChangedListener listener = new ConditionChipsController.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(Set<String> selections) {
                reported = selections;
            }
        };
        new ConditionChipsController(activity, box, names, Collections.singleton("Exams"), listener);
        assertEquals(2, box.getChildCount());
        assertTrue(((ToggleButton) box.getChildAt(1)).isChecked());

        // Clicking the unchecked Work chip adds it, so the selection goes from {Exams} to {Work,
        // Exams}, size 2.
        box.getChildAt(0).performClick();
        assertEquals(2, reported.size());
        // Unchecking Exams leaves only Work in the reported set.
        box.getChildAt(1).performClick();
        assertEquals(Collections.singleton("Work"), reported);
        reported.add("New");

        // rebuilt: old chips are replaced, and the add chip calls its listener
        new ConditionChipsController(activity, box, names, reported, listener, new ConditionChipsController.AddTagListener() {
            @Override
            public void onAddTag() {
                adds++;
            }
        });
        // Two name chips plus the add chip make three children, so the extra "New" in the
        // selection gets no chip of its own; Work is checked because it is in the passed
        // selection.
        assertEquals(3, box.getChildCount());
        assertTrue(((ToggleButton) box.getChildAt(0)).isChecked());
        box.getChildAt(2).performClick();
        assertEquals(1, adds);
    }
}
