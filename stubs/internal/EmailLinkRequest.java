// Stand-in for the Firebase Auth library's email sign-in request, which no registry serves.
package internal;

import model.EmailCredential;

public final class EmailLinkRequest {
    private final EmailCredential token;

    public EmailLinkRequest(EmailCredential token) {
        this.token = token;
    }

    /**
     * The credential, already bound to the user it is for (or to none).
     */
    public EmailCredential getToken() {
        return token;
    }
}
