// Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Auth is not served by the
// registry): the signed-in user, known only by its id.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
