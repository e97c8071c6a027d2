// Stand-in for the Firebase Auth library's phone sign-in request, which no registry serves.
package internal;

import model.PhoneCredential;

public final class PhoneSignInRequest {
    private final PhoneCredential credential;
    private final String recaptchaToken;

    public PhoneSignInRequest(PhoneCredential credential, String recaptchaToken) {
        this.credential = credential;
        this.recaptchaToken = recaptchaToken;
    }

    public PhoneCredential getCredential() {
        return credential;
    }
}
