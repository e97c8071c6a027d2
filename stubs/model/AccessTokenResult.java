// Stand-in for the Firebase Auth library's token result (GetTokenResult), which no registry
// serves: the access token a refresh produced.
package model;

/**
 * Only the token here; GetTokenResult also gives claims and timestamps.
 */
public class AccessTokenResult {
    private final String token;

    public AccessTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
