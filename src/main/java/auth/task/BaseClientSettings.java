/*
 * Base options object for auth clients; clone gives an independent copy of its fields.
 */
package auth.task;

/**
 * Options every auth client has. remoteEnabled is set on the client built for the local module
 * version, which runs without the Play services features.
 */
class BaseClientSettings implements Cloneable {
    boolean remoteEnabled;

    @Override
    public BaseClientSettings clone() {
        try {
            // A shallow field copy. The class implements Cloneable, so the AssertionError branch
            // is not reached.
            return (BaseClientSettings) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
