/*
 * Robolectric tests that drive the course listing, course detail and bio screens against the cloud
 * database's "courses2" data, which holds two courses. The first test walks the whole path: it
 * opens the listing, opens the first course from its row, votes, and then opens the full bio. The
 * second test checks that voting leaves the embedded player's listeners unchanged, and that
 * destroyed screens stop reacting to later database writes. Both tests share the FirebaseDatabase
 * singleton, so the @After method drops it and each test starts from the same data.
 */
package com.brarono.anxietylog.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarono.anxietylog.R;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CourseScreensTest {

    /**
     * Reads a counter view as an int; Integer.parseInt throws NumberFormatException if the view
     * holds anything but a plain integer.
     */
    private static int count(CourseActivity course, int id) {
        return Integer.parseInt(((TextView) course.findViewById(id)).getText().toString());
    }

    @Test
    public void listsCoursesCountsVotesAndShowsBio() {
        CourseListingActivity listing = Robolectric.buildActivity(CourseListingActivity.class).setup().get();
        // The row, progress and bio asserts below are only checked after this idle call, which
        // lets pending work run.
        Ui.idle();
        ViewGroup rows = listing.findViewById(R.id.parent);
        assertEquals(2, rows.getChildCount());
        assertEquals(View.GONE, listing.findViewById(R.id.progress).getVisibility());
        assertEquals("Short courses with simple tools for calming anxious moments.",
                ((TextView) listing.findViewById(R.id.bio_description)).getText().toString());

        // Robolectric records the intent from the row click instead of launching it, so the test
        // builds CourseActivity itself from the captured intent.
        rows.getChildAt(0).performClick();
        Intent open = shadowOf(listing).getNextStartedActivity();
        assertEquals("breathing", open.getStringExtra("id"));
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class, open).setup().get();
        Ui.idle();
        assertEquals("Slow breathing", ((TextView) course.findViewById(R.id.course_title)).getText().toString());
        // The starting counts are read from the screen, so the asserts hold whatever vote numbers
        // the data starts with.
        int likes = count(course, R.id.like_count);
        int dislikes = count(course, R.id.dislike_count);

        // A first like raises only the like count, for example from 3 to 4.
        course.findViewById(R.id.like).performClick();
        Ui.idle();
        assertEquals(likes + 1, count(course, R.id.like_count));
        // switching the vote moves it from like to dislike
        course.findViewById(R.id.dislike).performClick();
        Ui.idle();
        assertEquals(likes, count(course, R.id.like_count));
        assertEquals(dislikes + 1, count(course, R.id.dislike_count));
        // the same vote again takes it back
        course.findViewById(R.id.dislike).performClick();
        Ui.idle();
        assertEquals(dislikes, count(course, R.id.dislike_count));
        // the votes changed courses2 while the list was open: still one row per course
        assertEquals(2, rows.getChildCount());

        // The bio screen is built from the intent that the full_bio click recorded on the listing.
        listing.findViewById(R.id.full_bio).performClick();
        BioActivity bio = Robolectric.buildActivity(BioActivity.class,
                shadowOf(listing).getNextStartedActivity()).setup().get();
        Ui.idle();
        assertEquals(View.VISIBLE, bio.findViewById(R.id.parent).getVisibility());
        assertEquals(View.GONE, bio.findViewById(R.id.progress).getVisibility());
        // Only the opening words of the description are compared, so the rest of the text may
        // change freely.
        assertEquals(true, ((TextView) bio.findViewById(R.id.description)).getText().toString()
                .startsWith("These courses collect small, practical exercises"));
    }

    @Test
    public void aVoteLeavesTheVideoAloneAndClosedScreensHearNoMoreChanges() {
        ActivityController<CourseListingActivity> listing =
                Robolectric.buildActivity(CourseListingActivity.class).setup();
        ActivityController<CourseActivity> course = Robolectric.buildActivity(CourseActivity.class,
                new Intent().putExtra("id", "breathing")).setup();
        Ui.idle();
        // Reflection walks the player view's private fields "legacyTubePlayerView" and then
        // "youTubePlayer"; if either name changes, getField fails.
        Object player = ReflectionHelpers.getField(ReflectionHelpers.getField(
                course.get().findViewById(R.id.youtube_player_view), "legacyTubePlayerView"), "youTubePlayer");
        Set<?> playerListeners = ReflectionHelpers.getField(player, "youTubePlayerListeners");
        // A like followed by a second like undoes the vote; an unchanged set size then shows that
        // voting added no listener to the player.
        int listening = playerListeners.size();
        course.get().findViewById(R.id.like).performClick();
        Ui.idle();
        course.get().findViewById(R.id.like).performClick();
        Ui.idle();
        assertEquals(listening, playerListeners.size());

        // Views are grabbed before destroy, so their text can still be read after the screens are
        // gone.
        ViewGroup rows = listing.get().findViewById(R.id.parent);
        TextView title = course.get().findViewById(R.id.course_title);
        listing.destroy();
        course.destroy();
        // Renaming "breathing" and adding a "new" course would change the title and the row count
        // if the destroyed screens still listened.
        DatabaseReference courses = FirebaseDatabase.getInstance().getReference().child("courses2");
        courses.child("breathing").child("t").setValue("Renamed");
        courses.child("new").child("sd").setValue("A new course");
        Ui.idle();
        assertEquals("Slow breathing", title.getText().toString());
        assertEquals(2, rows.getChildCount());
    }

    /** The next test starts from the seed again. */
    @After
    public void freshCloudDatabase() {
        // Clearing the static "instance" makes the next getInstance build a new database, so this
        // test's writes don't reach the next test.
        ReflectionHelpers.setStaticField(FirebaseDatabase.class, "instance", null);
    }
}
