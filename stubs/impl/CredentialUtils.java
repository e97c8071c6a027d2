// Stand-in for the Firebase Auth library's credential converter, which no registry serves.
package impl;

import internal.LinkCredentialRequest;

import model.AuthCredential;

public final class CredentialUtils {
    private CredentialUtils() {
    }

    /**
     * The credential as the service checks it. displayName may be null.
     */
    public static LinkCredentialRequest toRequest(AuthCredential credential, String displayName) {
        return new LinkCredentialRequest(credential.getProviderId(), credential.getIdToken(),
                credential.getAccessToken(), displayName);
    }
}
