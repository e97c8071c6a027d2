/*
 * Checks the history list screen: entries appear newest first, and each row's score line depends
 * on the entry's kind. A tap opens the editor for that kind with the entry attached, and a long
 * press offers "Remove", which deletes the entry from the real database and reloads the list.
 */
package com.brarono.anxietylog.activities;

import static com.brarono.anxietylog.activities.ScreenData.DAY;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brarono.anxietylog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import database.AnxietyLogDatabase;
import model.LogEntry;

@RunWith(RobolectricTestRunner.class)
public class HistoryListActivityTest {

    @Test
    public void listsNewestFirstOpensEditorsAndRemovesOnLongPress() throws Exception {
        AnxietyLogDatabase db = ScreenData.reset();
        long now = System.currentTimeMillis();
        // The entries are 3, 2 and 1 days old, so newest-first order is attack, check-in, journal,
        // which matches the scores array.
        ScreenData.journal(now - 3 * DAY, "Sun", "warm");
        LogEntry check = ScreenData.checkIn(now - 2 * DAY, 7);
        ScreenData.attack(now - DAY, 6, 2, "Work");

        HistoryListActivity activity = Robolectric.buildActivity(HistoryListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.main_list_view);
        ListAdapter adapter = list.getAdapter();
        assertEquals(View.GONE, activity.findViewById(R.id.placeholder_label).getVisibility());
        assertEquals(3, adapter.getCount());
        // A journal row shows the positivity_journal string where the other rows show a score.
        String[] scores = {"Attack Intensity: 6", check.getScoreLabel(), activity.getString(R.string.positivity_journal)};
        for (int i = 0; i < 3; i++) {
            View row = adapter.getView(i, null, list);
            assertEquals(scores[i], ((TextView) row.findViewById(R.id.score)).getText().toString());
        }

        // a tap opens the editor of the entry's kind with the entry itself
        adapter.getView(1, null, list).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateLogViewPagerActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(check.getId(), ((LogEntry) edit.getSerializableExtra("entry")).getId());
        // Row 0 is the attack, so it opens the attack editor instead.
        adapter.getView(0, null, list).performClick();
        assertEquals(CreateAttackViewPagerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // a long press offers "Remove", which deletes the entry and reloads the list
        adapter.getView(1, null, list).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        // getLogEntries holds only check-ins and attacks, so it drops from 2 to 1. The list keeps
        // the attack and the journal, with the attack still first. The adapter is read again
        // because the reload may replace it.
        assertEquals(1, db.getLogEntries().size());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Attack Intensity: 6", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.score)).getText().toString());
    }
}
