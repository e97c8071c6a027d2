/*
 * Shows one course read from the database node courses2/<id>: its title, HTML description, an
 * embedded YouTube video, a feedback button and like and dislike counters. onCreate finds the
 * views and calls loadCourse, whose long-lived listener fills them in and wires the buttons, then
 * calls updateVotes to paint the counts and tint this device's vote. A vote goes through
 * submitVote, which keeps this device's choice in preferences under the course id and moves the
 * shared counters at courses2/<id>/v/y and v/n; loadVotes then reads the node again. onDestroy
 * detaches the course listener using the same path and the stored listener object.
 */
package com.brarono.anxietylog.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.brarono.anxietylog.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import app.prefs.PreferencesHelper;
import app.profile.ProfileManager;
import app.util.CountFormatter;
import app.util.ResultCallback;

import language.LanguageContextWrapper;

public class CourseActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private ImageView likeButton;
    private ImageView dislikeButton;
    private TextView likeCountView;
    private TextView dislikeCountView;
    private YouTubePlayerView youtubePlayerView;
    private View parentView;
    /**
     * Course key taken from the "id" extra; it names the database node, the preference key for
     * this device's vote and the analytics parameter.
     */
    private String courseId;
    /**
     * Kept so onDestroy can detach this same listener object from the same node.
     */
    private ValueEventListener courseListener;
    /**
     * Set on the first snapshot so the player listener is added once, however many snapshots
     * follow.
     */
    private boolean videoLoaded;

    /**
     * Takes a snapshot of the course node itself, not of its v child; the counters sit at v/y and
     * v/n, the same paths submitVote changes, and each raw value goes through
     * CountFormatter.toLong before display.
     */
    private void updateVotes(DataSnapshot dataSnapshot) {
        long yVotes = CountFormatter.toLong(dataSnapshot.child("v").child("y")
                .getValue(Long.class));
        long nVotes = CountFormatter.toLong(dataSnapshot.child("v").child("n")
                .getValue(Long.class));

        // determine if we already voted, if so, mark as liked or disliked
        String vote = PreferencesHelper.getString(this, courseId);
        // No stored vote leaves both icons grey; "y" (case ignored) tints like with the primary
        // colour, and any other stored value tints dislike.
        if (vote == null) {
            ImageViewCompat.setImageTintList(likeButton, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.grey_dark)));
            ImageViewCompat.setImageTintList(dislikeButton, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.grey_dark)));
        } else if (vote.equalsIgnoreCase("y")) {
            ImageViewCompat.setImageTintList(likeButton, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorPrimary)));
            ImageViewCompat.setImageTintList(dislikeButton, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.grey_dark)));
        } else {
            // vote == no
            ImageViewCompat.setImageTintList(likeButton, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.grey_dark)));
            ImageViewCompat.setImageTintList(dislikeButton, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorPrimary)));
        }

        // Concatenating with an empty string turns the long into text, so a counter of 12 shows as
        // 12.
        likeCountView.setText("" + yVotes);
        dislikeCountView.setText("" + nVotes);
    }

    /**
     * Reads the course node again through ProfileManager and hands the result, cast to
     * DataSnapshot, to updateVotes; a failure leaves the counts as they were.
     */
    private void loadVotes() {
        ProfileManager.getInstance().listenForValue("courses2/" + courseId,
                new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        updateVotes((DataSnapshot) result);
                    }

                    @Override
                    public void onFailure(Object result) {
                        // do nothing.
                    }
                });
    }

    /**
     * The content stays hidden behind the progress bar until the first snapshot arrives. This
     * listener stays attached, so the whole body runs again on every change under the course, vote
     * counters included. Everything in it has to be safe to repeat, so the video is loaded on the
     * first snapshot only. onDestroy removes the listener.
     */
    private void loadCourse() {
        parentView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        courseListener = FirebaseDatabase.getInstance().getReference()
                .child("courses2")
                .child(courseId)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        dataSnapshot.getKey();
                        // Fields use short keys under the course node: t title, d description, vid
                        // video id.
                        String level = dataSnapshot.child("l").getValue(String.class);
                        String icon = dataSnapshot.child("i").getValue(String.class);
                        String title = dataSnapshot.child("t").getValue(String.class);
                        String description = dataSnapshot.child("d").getValue(String.class);
                        String videoId = dataSnapshot.child("vid").getValue(String.class);

                        TextView titleView = findViewById(R.id.course_title);
                        TextView descriptionView = findViewById(R.id.course_description);
                        View feedbackButton = findViewById(R.id.feedback_button);
                        // The videoId captured here comes from the first snapshot; since this
                        // branch is skipped afterwards, a later change to vid does not reload the
                        // player.
                        if (!videoLoaded) {
                            videoLoaded = true;
                            youtubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                                @Override
                                public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                                    // Starts playback at second 0 once the player reports it is
                                    // ready.
                                    youTubePlayer.loadVideo(videoId, 0f);
                                }
                            });
                        }

                        titleView.setText(title);
                        // The description is stored as HTML markup and rendered as styled text.
                        descriptionView.setText(Html.fromHtml(description));
                        // setOnClickListener replaces any earlier listener, so re-running this
                        // body on each snapshot does not stack handlers.
                        feedbackButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Logs a course_feedback analytics event tagged with the course
                                // id, then opens a mail composer through a mailto ACTION_SENDTO
                                // intent with a preset subject.
                                Bundle params = new Bundle();
                                params.putString("course_id", courseId);
                                FirebaseAnalytics.getInstance(CourseActivity.this)
                                        .logEvent("course_feedback", params);

                                Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                                        Uri.parse("mailto:feedback@mail.example"));
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Course Feedback");
                                startActivity(emailIntent);
                            }
                        });

                        likeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // After the counters change, loadVotes fetches the node again so
                                // counts and tints show the new vote; a failed vote changes
                                // nothing on screen.
                                submitVote(courseId, "y", new ResultCallback() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        loadVotes();
                                    }

                                    @Override
                                    public void onFailure(Object result) {
                                        // do nothing
                                    }
                                });
                            }
                        });

                        dislikeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same flow as the like button, with "n" as the vote.
                                submitVote(courseId, "n", new ResultCallback() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        loadVotes();
                                    }

                                    @Override
                                    public void onFailure(Object result) {
                                        // do nothing
                                    }
                                });
                            }
                        });

                        // The course snapshot already holds the v counters, so the first paint
                        // needs no separate read.
                        updateVotes(dataSnapshot);

                        // The content replaces the progress bar only once every view has been
                        // filled.
                        parentView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
    }

    /**
     * Three cases on the vote this device stored for the course: none, a different one, or the
     * same one, and the preference is written or removed before any counter call is made. Example:
     * stored "y", press dislike: "n" is stored, v/n is incremented, and only if that succeeds v/y
     * is decremented, with listener told the result of the decrement; pressing dislike once more
     * removes the preference and decrements v/n.
     */
    private void submitVote(String courseId, String vote, ResultCallback listener) {
        String previousVote = PreferencesHelper.getString(this, courseId);
        if (previousVote == null) {
            // First vote: a single increment, whose outcome goes straight to listener.
            PreferencesHelper.putString(this, courseId, vote);
            ProfileManager.getInstance().incrementCounter("courses2/" +
                    courseId + "/v/" + vote, listener);
        } else if (!previousVote.equalsIgnoreCase(vote)) {
            PreferencesHelper.putString(this, courseId, vote);
            ProfileManager.getInstance().incrementCounter("courses2/" +
                    courseId + "/v/" + vote, new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    // Chained so the old counter drops only after the new one rose; listener
                    // receives the outcome of this second call.
                    ProfileManager.getInstance().decrementCounter("courses2/" +
                            courseId + "/v/" + previousVote, listener);
                }

                @Override
                public void onFailure(Object result) {
                    // If the increment fails, no decrement is attempted and the failure is passed
                    // on.
                    listener.onFailure(result);
                }
            });
        } else if (previousVote.equalsIgnoreCase(vote)) {
            PreferencesHelper.remove(this, courseId);
            // same vote again, take the earlier vote back
            ProfileManager.getInstance().decrementCounter("courses2/" +
                    courseId + "/v/" + previousVote, listener);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup of this screen goes through the context
        // LanguageContextWrapper.wrap returns.
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.courses));

        // Key set by CourseListingActivity when one of its rows is tapped.
        courseId = getIntent().getStringExtra("id");

        progressBar = findViewById(R.id.progress);
        parentView = findViewById(R.id.parent);
        likeButton = findViewById(R.id.like);
        dislikeButton = findViewById(R.id.dislike);
        likeCountView = findViewById(R.id.like_count);
        dislikeCountView = findViewById(R.id.dislike_count);
        youtubePlayerView = findViewById(R.id.youtube_player_view);
        // Registers the player view as a lifecycle observer so it follows this activity's
        // lifecycle events.
        getLifecycle().addObserver(youtubePlayerView);

        // Runs last because the listener callbacks use the fields assigned above.
        loadCourse();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same reference path as in loadCourse, so removeEventListener finds the registered
        // listener.
        FirebaseDatabase.getInstance().getReference()
                .child("courses2")
                .child(courseId)
                .removeEventListener(courseListener);
    }
}
