// Stand-in for the Firebase Auth library's verification code request, which no registry serves:
// where the service sends the code.
package internal;

public final class EmailVerificationRequest {
    private final String recipient;

    public EmailVerificationRequest(String recipient) {
        this.recipient = recipient;
    }

    public String getRecipient() {
        return recipient;
    }
}
