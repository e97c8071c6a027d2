// Stand-in for the Firebase Auth library's identity provider request, which no registry serves.
// With a uid it links the credential to that user; with none it signs the credential's user in.
package internal;

public final class FederatedLinkRequest {
    private final String uid;
    private final LinkCredentialRequest credential;

    public FederatedLinkRequest(String uid, LinkCredentialRequest credential) {
        this.uid = uid;
        this.credential = credential;
    }

    public String getUid() {
        return uid;
    }

    public LinkCredentialRequest getCredential() {
        return credential;
    }
}
