// Stand-in for the Firebase Auth library's account update request, which no registry serves: sets
// an email and password on the user with uid.
package internal;

public final class UpdateProfileRequest {
    private final String uid;
    private final String email;
    private final String password;

    public UpdateProfileRequest(String uid, String email, String password) {
        this.uid = uid;
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }
}
