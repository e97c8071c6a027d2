/*
 * Callback for an answer id's checkbox changing, with its new checked state.
 */
package app.util;

/**
 * Told when the checkbox of an answer id is checked or unchecked.
 */
public interface CheckChangeListener {
    void onCheckChanged(boolean value, int id);
}
