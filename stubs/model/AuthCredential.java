// Stand-in for the Firebase Auth library's AuthCredential, which no registry serves: an identity
// provider's id with the tokens that provider issued.
package model;

/**
 * Concrete and exposes its tokens, unlike the library's abstract AuthCredential.
 */
public class AuthCredential {
    private final String providerId;
    private final String idToken;
    private final String accessToken;

    public AuthCredential(String providerId, String idToken, String accessToken) {
        this.providerId = providerId;
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
