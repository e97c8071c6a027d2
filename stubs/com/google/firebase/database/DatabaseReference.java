// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database is not
// served by the registry): a location in the in-memory FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** A path such as "courses2/a/v" goes down one level per segment. */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty())
                childPath.add(segment);
        }
        return new DatabaseReference(database, childPath);
    }

    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    public Task<Void> setValue(Object value) {
        database.write(path, value);
        // The task is already complete here, while the real client completes it only when the
        // server confirms the write.
        return Tasks.forResult(null);
    }

    public void setValue(Object value, final CompletionListener listener) {
        database.write(path, value);
        database.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(null, DatabaseReference.this);
            }
        });
    }

    /** Tells the listener the current value now and again after every change at or below here. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    /** The listener hears no more changes. */
    public void removeEventListener(ValueEventListener listener) {
        // Drops the listener at every location it was added to, while Firebase removes it only
        // from this reference's location.
        database.removeListener(listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.post(listener, database.snapshot(path));
    }

    public interface CompletionListener {
        void onComplete(DatabaseError databaseError, DatabaseReference databaseReference);
    }
}
