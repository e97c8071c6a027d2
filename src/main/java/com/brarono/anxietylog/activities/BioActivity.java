/*
 * Shows a bio text read once from the Firebase Realtime Database at bio/description, with a
 * progress spinner shown in place of the content until the value arrives.
 */
package com.brarono.anxietylog.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.brarono.anxietylog.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import language.LanguageContextWrapper;

public class BioActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private View parentView;

    /**
     * Swaps the content for the spinner, then asks the database for a single read of the bio node;
     * the callback puts the text in place and swaps the views back.
     */
    private void loadBio() {
        progressBar.setVisibility(View.VISIBLE);
        parentView.setVisibility(View.GONE);
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference bioRef = database.getReference().child("bio");
        // A single-value listener fires once with the current data and is not called again when
        // the node changes later.
        bioRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // getValue returns null when the description child does not exist.
                String bio = dataSnapshot.child("description").getValue(String.class);
                TextView bioTV = findViewById(R.id.description);
                bioTV.setText(bio);
                progressBar.setVisibility(View.GONE);
                parentView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bio);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // This title is a literal string rather than a string resource, so it is not localized.
        setTitle("Full bio");

        // load our full bio text using async
        this.progressBar = findViewById(R.id.progress);
        // Both views must be assigned before loadBio runs, since it changes their visibility
        // immediately and again in its callback.
        this.parentView = findViewById(R.id.parent);

        // load data
        loadBio();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow simply closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
