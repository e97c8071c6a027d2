// Stand-in for the Firebase Auth library's sign-in result (AuthResult), which no registry serves:
// the result of every call that ends with a user.
package impl;

/**
 * Only the user here; AuthResult also gives additional user info and a credential.
 */
public final class UserResultWrapper {
    private final FirebaseUserImpl user;

    public UserResultWrapper(FirebaseUserImpl user) {
        this.user = user;
    }

    public FirebaseUserImpl getUser() {
        return user;
    }
}
