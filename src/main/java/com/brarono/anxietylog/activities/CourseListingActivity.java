/*
 * Lists the courses as tappable rows under a short bio, both kept live by database listeners.
 * loadContent attaches one listener to the bio node and one to courses2; each courses2 snapshot
 * rebuilds every row, loading each course icon with Glide. Tapping a row logs an analytics event
 * and opens CourseActivity with the row's key as the "id" extra. onDestroy detaches both
 * listeners.
 */
package com.brarono.anxietylog.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.brarono.anxietylog.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import app.util.AccessibilityHelper;

import language.LanguageContextWrapper;

public class CourseListingActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private LinearLayout listContainer;
    /**
     * Both listeners are kept in fields so onDestroy can remove them from the same references.
     */
    private ValueEventListener bioListener;
    private ValueEventListener coursesListener;

    private void loadContent() {
        // Starts from an empty list before either listener has fired.
        listContainer.removeAllViews();
        bioListener = FirebaseDatabase.getInstance().getReference()
                .child("bio")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // The bio node's sd child is its short description; tapping full_bio opens
                        // BioActivity.
                        String shortDescription = dataSnapshot.child("sd").getValue(String.class);

                        TextView descriptionView = findViewById(R.id.bio_description);
                        View fullBio = findViewById(R.id.full_bio);

                        descriptionView.setText(shortDescription);
                        fullBio.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(CourseListingActivity.this, BioActivity.class);
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

        coursesListener = FirebaseDatabase.getInstance().getReference()
                .child("courses2")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // The spinner goes away on the first courses snapshot and stays hidden on
                        // later ones.
                        progressBar.setVisibility(View.GONE);
                        // The listener stays attached, so every change under courses2 (the vote
                        // counters too) lists the courses again from an empty list.
                        listContainer.removeAllViews();
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            // The child key is the course id; i holds the icon source passed to
                            // Glide and sd the short description shown in the row.
                            String courseId = snapshot.getKey();
                            String icon = snapshot.child("i").getValue(String.class);
                            String courseDescription = snapshot.child("sd").getValue(String.class);

                            View v = getLayoutInflater().inflate(R.layout.list_item_course, null);

                            TextView descriptionView = v.findViewById(R.id.course_description);
                            ImageView imageView = v.findViewById(R.id.course_image);

                            descriptionView.setText(courseDescription);

                            // Each row gets its own started spinner as Glide's placeholder, shown
                            // until the icon loads and then replaced with a cross-fade.
                            CircularProgressDrawable spinner = new CircularProgressDrawable(CourseListingActivity.this);
                            spinner.setStrokeWidth(5f);
                            spinner.setCenterRadius(30f);
                            spinner.start();

                            Glide.with(CourseListingActivity.this)
                                    .load(icon)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .placeholder(spinner)
                                    .into(imageView);

                            // courseId is a fresh local on each loop pass, so every row's click
                            // opens its own course.
                            v.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle params = new Bundle();
                                    params.putString("course_id", courseId);
                                    FirebaseAnalytics.getInstance(CourseListingActivity.this)
                                            .logEvent("course_click", params);

                                    Intent intent = new Intent(CourseListingActivity.this, CourseActivity.class);
                                    // CourseActivity reads this same "id" extra to pick its
                                    // database node.
                                    intent.putExtra("id", courseId);
                                    startActivity(intent);
                                }
                            });

                            // Each row passes through AccessibilityHelper.apply before it joins
                            // the list.
                            AccessibilityHelper.apply(v);

                            listContainer.addView(v);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // On a cancelled read the spinner is hidden and no rows are added.
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources of this screen resolve through the context LanguageContextWrapper.wrap
        // returns.
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courses);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Anxiety Management Tools");

        progressBar = findViewById(R.id.progress);
        listContainer = findViewById(R.id.parent);

        // Called after the fields are set because the listeners use progressBar and listContainer.
        loadContent();
    }

    /**
     * The listeners stay attached while the screen lives, so they go with it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FirebaseDatabase.getInstance().getReference().child("bio").removeEventListener(bioListener);
        FirebaseDatabase.getInstance().getReference().child("courses2")
                .removeEventListener(coursesListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and just closes the
        // screen; other items get the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
