// Stand-in for the Firebase Auth library's token refresh request, which no registry serves.
package internal;

public final class RefreshTokenRequest {
    private final String token;

    public RefreshTokenRequest(String token) {
        this.token = token;
    }

    /**
     * The refresh token.
     */
    public String getToken() {
        return token;
    }
}
