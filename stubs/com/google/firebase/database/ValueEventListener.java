// Stand-in for com.google.firebase.database.ValueEventListener (Firebase Realtime Database is
// not served by the registry): told the value at a location, or that the read was cancelled.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
