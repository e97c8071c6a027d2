/*
 * Robolectric tests of YoutubeCoursePagerActivity. One test drives the next and previous buttons
 * through the five parts, checking the part label, the button text and that the screen finishes
 * only on the final Done click. The other recreates the activity as the system would and checks
 * that the title view is filled again.
 */
package com.brarono.anxietylog.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarono.anxietylog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoCoursePagerTest {

    @Test
    public void pagesThroughFivePartsAndFinishesOnDone() {
        YoutubeCoursePagerActivity activity = Robolectric.buildActivity(YoutubeCoursePagerActivity.class).setup().get();
        Button next = activity.findViewById(R.id.next_btn);
        TextView part = activity.findViewById(R.id.course_part_tv);
        assertEquals(activity.getString(R.string.create_log), activity.getTitle().toString());
        assertEquals("Part 1/5", part.getText().toString());
        // On part 1 the back button is INVISIBLE rather than GONE, so it keeps its place in the
        // layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.prev_btn).getVisibility());

        // Four clicks from part 1 reach part 5: 1→2→3→4→5.
        for (int i = 0; i < 4; i++) {
            next.performClick();
        }
        assertEquals("Part 5/5", part.getText().toString());
        assertEquals(activity.getString(R.string.done), next.getText().toString());
        // Going back from the last part turns Done back into Next.
        activity.findViewById(R.id.prev_btn).performClick();
        assertEquals("Part 4/5", part.getText().toString());
        assertEquals(activity.getString(R.string.next), next.getText().toString());

        // From part 4 the first click only moves to part 5, and the second, now on Done, finishes
        // the screen.
        next.performClick();
        assertFalse(activity.isFinishing());
        next.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsThePartAgainWhenTheSystemRecreatesTheScreen() {
        ActivityController<YoutubeCoursePagerActivity> controller =
                Robolectric.buildActivity(YoutubeCoursePagerActivity.class).setup();
        // recreate() destroys the activity and builds it again from saved state, so the title has
        // to be restored on that path.
        controller.recreate();
        TextView title = controller.get().findViewById(R.id.title);
        assertTrue(title.getText().toString().startsWith("FULL CLASS"));
    }
}
