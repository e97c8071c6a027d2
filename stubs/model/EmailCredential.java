// Stand-in for the Firebase Auth library's email credential (EmailAuthCredential), which no
// registry serves: an email with either a password or a sign-in link.
package model;

public class EmailCredential extends AuthCredential {
    private final String email;
    private final String password;
    private final String link;
    private final String uid;

    public EmailCredential(String email, String password, String link) {
        this(email, password, link, null);
    }

    private EmailCredential(String email, String password, String link, String uid) {
        super("password", null, null);
        this.email = email;
        this.password = password;
        this.link = link;
        this.uid = uid;
    }

    public boolean isEmailLink() {
        return link != null;
    }

    /**
     * The credential as the service receives it: bound to the user of request, or to no user
     * (a sign-in) when request is null.
     */
    public EmailCredential toRequestData(AuthRequest request) {
        String uid = request == null ? null : request.getUid();
        return new EmailCredential(email, password, link, uid);
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getUid() {
        return uid;
    }
}
