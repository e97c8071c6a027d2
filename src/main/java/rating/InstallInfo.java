/*
 * Singleton that keeps the rate-prompt state in a private SharedPreferences file: the launch
 * count, the first-launch time, whether the user answered, and the launch count at the last
 * cancel. promptRate both records a launch and decides whether to show the dialog, so calling it
 * more than once per launch inflates the count; getLaunchTimes only reads that count. The dialog's
 * buttons write their outcome back to the same preferences and then call the listener, which must
 * not be null.
 */
package rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import ratingcallback.RatePromptListener;

/**
 * Counts launches and asks the user, once enough launches or enough time have passed, to rate
 * the app.
 */
public class InstallInfo {

    private static final String PREFS = "rate_prompt";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_ANSWERED = "answered";
    private static final String KEY_LATER_AT = "later_at";

    private static final InstallInfo instance = new InstallInfo();

    private InstallInfo() {
    }

    public static InstallInfo getInstance() {
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getLaunchTimes(Context context) {
        return prefs(context).getInt(KEY_LAUNCH_TIMES, 0);
    }

    /**
     * Counts this call as a launch. The dialog then shows when the launches reach launchTimes or
     * installMillis have passed since the first launch, and the user has not already answered yes
     * or no; with always true it shows whatever the counts. "Yes" opens the store page, and yes
     * and no end the prompts. After a cancel, launches count again from that point.
     */
    public void promptRate(final Activity activity, long installMillis, int launchTimes, boolean always,
                           final RatePromptListener listener) {
        final SharedPreferences prefs = prefs(activity);
        final long now = System.currentTimeMillis();
        // The first call finds no stored time, so it takes now and the next line saves it; later
        // calls keep that original time.
        long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, now);
        // Includes this launch, so the very first call gives 1.
        final int launches = prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1;
        // apply writes in the background, but the preferences object already holds the new values
        // for the reads below.
        prefs.edit().putLong(KEY_FIRST_LAUNCH, firstLaunch).putInt(KEY_LAUNCH_TIMES, launches).apply();

        // Launches are counted from the last cancel: with launchTimes 5 and a cancel at launch 3,
        // later_at is 3 and the dialog is due again at launch 8, since 8 - 3 = 5. Before any
        // cancel later_at is 0. The time test ignores later_at, so once installMillis has passed
        // every launch is due.
        boolean due = launches - prefs.getInt(KEY_LATER_AT, 0) >= launchTimes || now - firstLaunch >= installMillis;
        // With always true both the answered flag and the due test are skipped.
        if (!always && (prefs.getBoolean(KEY_ANSWERED, false) || !due)) {
            return;
        }

        new AlertDialog.Builder(activity)
                .setTitle("Enjoying Anxiety Log?")
                .setMessage("Would you rate the app in the store? It takes a minute and helps a lot.")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Recorded before starting the store, so the prompt stops even when no
                        // store app can open the link.
                        prefs.edit().putBoolean(KEY_ANSWERED, true).apply();
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            // No store app on this device; the answer is still recorded.
                        }
                        listener.onYes();
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_ANSWERED, true).apply();
                        listener.onNo();
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Goes through cancel so that Later, the back button and a tap outside all
                        // reach the same cancel listener.
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Stores this call's launch count, which restarts the launch condition
                        // from here.
                        prefs.edit().putInt(KEY_LATER_AT, launches).apply();
                        listener.onCancel();
                    }
                })
                .show();
    }
}
