/*
 * Helpers for Robolectric screen tests. A depth-first walk collects every view of a given type
 * under a root view or under an activity's decor view. Small wrappers reset the database singleton
 * through reflection, run pending main-looper work, read the title of the dialog showing now, and
 * name the class an activity last started. The helpers keep no state of their own.
 */
package com.brarono.anxietylog.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import database.AnxietyLogDatabase;

/** View lookups shared by the screen tests. */
final class Ui {

    private Ui() {
    }

    /**
     * Returns matches in pre-order: a group comes before its children, and children come in index
     * order, so get(0) is the topmost match. The list is empty when nothing matches.
     */
    static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(view, type, found);
        return found;
    }

    /**
     * Checks the view itself before recursing, so a ViewGroup that is itself of the wanted type is
     * listed ahead of its matching descendants.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /**
     * Starts from the decor view, so views in the window frame are searched as well as the
     * content.
     */
    static <T extends View> List<T> find(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    /** Drops the database singleton, which outlives a test, so the test starts from no rows. */
    static void freshDatabase() {
        // The reflection depends on the static field being named "instance". Closing the old
        // object before dropping it releases its open connection.
        AnxietyLogDatabase old = ReflectionHelpers.getStaticField(AnxietyLogDatabase.class, "instance");
        if (old != null) {
            old.close();
        }
        ReflectionHelpers.setStaticField(AnxietyLogDatabase.class, "instance", null);
    }

    static void idle() {
        // Runs every task posted to the main looper that is due now, so work a click posts is done
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Title of the dialog shown last, or null when none is showing. */
    static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // Expects an AppCompat alert dialog, whose title sits in the alertTitle view; a dialog
        // without that view fails here.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    static String startedClass(Activity activity) {
        // Takes the next started intent off the shadow's queue, so a second call sees the start
        // after it; one start must be pending.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
