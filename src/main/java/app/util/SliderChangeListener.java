/*
 * Callback for an answer id's slider settling on a new severity.
 */
package app.util;

/**
 * Told when the slider of an answer id is moved to a new severity.
 */
public interface SliderChangeListener {
    void onSliderChanged(int severity, int id);
}
