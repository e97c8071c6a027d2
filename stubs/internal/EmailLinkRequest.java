// Stand-in for the Firebase Auth library's email sign-in request, which no registry serves.
package internal;

import model.EmailCredential;

public final class EmailLinkRequest {
    private final EmailCredential credential;

    public EmailLinkRequest(EmailCredential credential) {
        this.credential = credential;
    }

    /**
     * The credential, already bound to the user it is for (or to none).
     */
    public EmailCredential getCredential() {
        return credential;
    }
}
