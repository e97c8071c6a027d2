/*
 * Callbacks for how InstallInfo's rate dialog was closed.
 */
package ratingcallback;

/**
 * The answer given in the rate dialog.
 */
public interface RatePromptListener {
    void onYes();

    void onNo();

    void onCancel();
}
