// Stand-in for the Firebase Auth library's credential assertion, which no registry serves: the
// provider and its tokens as the service checks them, with an optional display name, or a custom
// token with its tenant.
package internal;

public final class LinkCredentialRequest {
    private final String providerId;
    private final String idToken;
    private final String accessToken;
    private final String displayName;
    private final String tenantId;
    private final String clientVersion;

    public LinkCredentialRequest(String providerId, String idToken, String accessToken,
            String displayName) {
        this(providerId, idToken, accessToken, displayName, null, null);
    }

    /**
     * A custom token minted by the app's own server, for a tenant (or none).
     */
    public LinkCredentialRequest(String customToken, String tenantId, String clientVersion) {
        this("custom", customToken, null, null, tenantId, clientVersion);
    }

    private LinkCredentialRequest(String providerId, String idToken, String accessToken,
            String displayName, String tenantId, String clientVersion) {
        this.providerId = providerId;
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.displayName = displayName;
        this.tenantId = tenantId;
        this.clientVersion = clientVersion;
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

    public String getDisplayName() {
        return displayName;
    }

    public String getTenantId() {
        return tenantId;
    }
}
