// Stand-in for the Firebase Auth library's phone sign-in request, which no registry serves.
package internal;

import model.PhoneCredential;

public final class PhoneSignInRequest {
    private final PhoneCredential token;
    private final String recaptchaToken;

    public PhoneSignInRequest(PhoneCredential token, String recaptchaToken) {
        this.token = token;
        this.recaptchaToken = recaptchaToken;
    }

    public PhoneCredential getToken() {
        return token;
    }
}
