/*
 * A horizontal row pairing a question title with a CheckBox, where the title takes all the width
 * the box doesn't need. Answers come in as stored ints, and changes go out through the box's own
 * listener.
 */
package app.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A question answered with a CheckBox: the title, then the box.
 */
public class CheckRow extends LinearLayout {

    private final TextView titleView;
    private final CheckBox checkBox;

    public CheckRow(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        titleView = new TextView(context);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        checkBox = new CheckBox(context);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Takes a stored answer: 1 (or more) is checked, 0 or an unanswered -1 is not. */
    public void setChecked(int answer) {
        checkBox.setChecked(answer > 0);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Replaces any earlier listener. Calling setChecked after this reports the restored answer as
     * a change whenever it flips the box.
     */
    public void setOnChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setOnCheckedChangeListener(listener);
    }
}
