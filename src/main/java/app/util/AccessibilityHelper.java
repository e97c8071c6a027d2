/*
 * Walks a row's view tree depth first and joins the text of its visible, non-empty TextViews with
 * ", ". It sets that text as the row's content description, so a screen reader reads the whole row
 * as one focus stop.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

/**
 * Makes list rows and headings readable by screen readers.
 */
public class AccessibilityHelper {

    /**
     * Makes a filled-in row one focusable item that is read as the text of its visible
     * TextViews, in layout order.
     */
    public static void apply(View row) {
        StringBuilder description = new StringBuilder();
        collectText(row, description);
        row.setFocusable(true);
        ViewCompat.setImportantForAccessibility(row, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
        row.setContentDescription(description.toString());
    }

    private static void collectText(View view, StringBuilder description) {
        // INVISIBLE and GONE views end the walk for their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Checked before ViewGroup, so subclasses such as Button also count. A row showing "Mar 5"
        // and "Mild anxiety" reads as "Mar 5, Mild anxiety".
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                if (description.length() > 0) {
                    description.append(", ");
                }
                description.append(text);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), description);
            }
        }
    }

    /** Marks the view as a heading for screen reader navigation. */
    public static void applyHeading(View view) {
        ViewCompat.setAccessibilityHeading(view, true);
    }
}
