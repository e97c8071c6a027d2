/*
 * Runs a custom-token sign-in as an AuthOperation. The token, tenant and version are packed into a
 * LinkCredentialRequest once, getApiMethod builds a Play services call that sends it with no uid,
 * and execute turns the answer into the signed-in user for the task. Its call shape matches
 * CredentialSignInTask; only the way the request is built differs.
 */
package auth.task;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;

import impl.AuthListener;
import impl.FirebaseUserImpl;
import impl.UserResultWrapper;

import internal.AuthFeatures;
import internal.FederatedLinkRequest;
import internal.LinkCredentialRequest;

/**
 * Signs in with a custom token from the app's own server, for a tenant (or none).
 */
final class VerifyCustomTokenTask extends AuthOperation<Object, AuthListener> {
    private final LinkCredentialRequest tokenRequest;

    public VerifyCustomTokenTask(String customToken, String tenant, String version) {
        super(2);

        // A null or empty token throws IllegalArgumentException; tenant and version are passed on
        // unchecked, so either may be null.
        Preconditions.checkNotEmpty(customToken, "custom token cannot be null or empty");
        // This three-argument constructor differs from the four-argument one that LinkIdpTask uses
        // for provider tokens.
        tokenRequest = new LinkCredentialRequest(customToken, tenant, version);
    }

    @Override
    public final String getOperationName() {
        return "verifyCustomToken";
    }

    @Override
    public final TaskApiCall<AuthClientCallbacks, Object> getApiMethod() {

        TaskApiCall.Builder<AuthClientCallbacks, Object> builder =
                TaskApiCall.builder();

        builder.setAutoResolveMissingFeatures(false);

        // Both flags false means PHONE_FEATURE is required; either flag true gives null.
        Feature[] features = !useLegacy && !skipFeatures
                ? new Feature[]{AuthFeatures.PHONE_FEATURE}
                : null;
        builder.setFeatures(features);

        return builder.run((client, taskSource) -> {
            callback = new TaskCallback<>(this, taskSource);

            // Like any credential sign-in: no uid, so the service signs the token's user in.
            if (useLegacy) {

                client.getService()
                        .linkCredentialLegacy(tokenRequest, callbacks);

            } else {

                client.getService()
                        .linkFederated(new FederatedLinkRequest(null, tokenRequest), callbacks);
            }
        }).build();
    }

    @Override
    public final void execute() {
        // Builds the user from the response, then notifies the handler before completing.
        FirebaseUserImpl user =
                AuthApiClient.buildFirebaseUser(app, userData);

        resultHandler.onResult(result, user);

        complete(new UserResultWrapper(user));
    }
}
