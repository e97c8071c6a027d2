/*
 * A vertical block for a severity question: a title, a description, a SeekBar with four positions
 * from 0 to 3, and a label the caller sets for the chosen severity. setSeekPosition restores a
 * stored answer. setOnChangeListener wraps the caller's listener so that a touch which doesn't
 * move the slider still counts.
 */
package app.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A question answered with a slider from 0 to 3: title, description, the SeekBar and the label
 * of the chosen severity.
 */
public class SeverityRow extends LinearLayout {

    private static final int MAX_SEVERITY = 3;

    private final TextView titleView;
    private final TextView descriptionView;
    private final SeekBar seekBar;
    private final TextView severityView;

    public SeverityRow(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Gives 8 dp of top and bottom padding, rounded to pixels.
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);

        titleView = new TextView(context);
        addView(titleView);
        descriptionView = new TextView(context);
        addView(descriptionView);
        seekBar = new SeekBar(context);
        seekBar.setMax(MAX_SEVERITY);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        severityView = new TextView(context);
        addView(severityView);
    }

    /** A position below 0, such as an unanswered -1, leaves the slider at 0. */
    public void setSeekPosition(int position) {
        // SeekBar also clamps values above its max, so 5 shows as 3.
        seekBar.setProgress(Math.max(position, 0));
    }

    public void setAnxietySeverityText(String text) {
        severityView.setText(text);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    /**
     * Besides every change, a touch that leaves the slider where it was is reported as a change
     * to that position, so the starting position can be chosen as an answer too.
     */
    public void setOnChangeListener(final SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Cleared when a touch starts and set by any progress change, so at the end of the
            // touch it tells whether the slider moved.
            private boolean changedInTouch;

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                changedInTouch = true;
                listener.onProgressChanged(bar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                changedInTouch = false;
                listener.onStartTrackingTouch(bar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Example: the slider rests at 0 and the user taps the thumb without dragging. No
                // progress change fires, so this reports progress 0 with fromUser true before the
                // stop callback.
                if (!changedInTouch) {
                    listener.onProgressChanged(bar, bar.getProgress(), true);
                }
                listener.onStopTrackingTouch(bar);
            }
        });
    }
}
