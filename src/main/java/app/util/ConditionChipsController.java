/*
 * Builds toggle chips for a list of names inside a FlexboxLayout, and optionally a final add chip.
 * The controller owns one ordered set of selected names, seeded from the caller's set. Every
 * chip's change listener edits that set and then passes the same set instance to the selection
 * listener.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.google.android.flexbox.FlexboxLayout;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Fills a FlexboxLayout with one toggle chip per name and keeps the set of chosen names. The
 * container is cleared first, so building it again replaces the chips. Every toggle hands the
 * whole selection, a set the listener may keep and change, to the listener.
 */
public class ConditionChipsController {

    public interface OnSelectionChangedListener {
        void onSelectionChanged(Set<String> selections);
    }

    public interface AddTagListener {
        void onAddTag();
    }

    /**
     * A LinkedHashSet copy, so the caller's set is never edited, and names keep the order they
     * were first selected in: starting from {b}, checking a gives {b, a}.
     */
    private final Set<String> selections;

    public ConditionChipsController(Context context, FlexboxLayout container, String[] names, Set<String> selected,
                                    OnSelectionChangedListener listener) {
        this(context, container, names, selected, listener, null);
    }

    /**
     * With an addTagListener, a last "+ Add" chip calls it.
     */
    public ConditionChipsController(Context context, FlexboxLayout container, String[] names, Set<String> selected,
                                    final OnSelectionChangedListener listener, final AddTagListener addTagListener) {
        selections = new LinkedHashSet<>(selected);
        container.removeAllViews();

        // Names in selected that have no chip stay in the set. A name listed twice gives two chips
        // that add and remove the same entry.
        for (final String name : names) {
            ToggleButton chip = new ToggleButton(context);
            chip.setTextOn(name);
            chip.setTextOff(name);
            // The checked state is set before the change listener is attached, so restoring a
            // selection does not call the listener.
            chip.setChecked(selections.contains(name));
            chip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selections.add(name);
                    } else {
                        selections.remove(name);
                    }
                    listener.onSelectionChanged(selections);
                }
            });
            container.addView(chip);
        }

        if (addTagListener != null) {
            Button addChip = new Button(context);
            addChip.setText("+ Add");
            addChip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addTagListener.onAddTag();
                }
            });
            container.addView(addChip);
        }
    }
}
