// Stand-in for com.google.firebase.auth.AuthResult (Firebase Auth is not served by the
// registry): the outcome of a sign-in, holding the user.
package com.google.firebase.auth;

public class AuthResult {

    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
