// Stand-in for the Firebase Auth library's user metadata, which no registry serves: when the
// account was made and last signed in, in milliseconds.
package impl;

/**
 * Has no getters, unlike FirebaseUserMetadata, which returns both timestamps.
 */
public final class UserMetadataImpl {
    private final long creationTimestamp;
    private final long lastSignInTimestamp;

    public UserMetadataImpl(long creationTimestamp, long lastSignInTimestamp) {
        this.creationTimestamp = creationTimestamp;
        this.lastSignInTimestamp = lastSignInTimestamp;
    }
}
