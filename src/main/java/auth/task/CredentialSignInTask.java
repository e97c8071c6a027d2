/*
 * Runs a sign-in with an arbitrary AuthCredential as an AuthOperation. The constructor converts
 * the credential into a LinkCredentialRequest once. getApiMethod wraps that request in a Play
 * services TaskApiCall that sends it without a uid, and execute turns the service's answer into
 * the task's user result. The feature list is fixed when getApiMethod runs, while the legacy or
 * current branch is chosen inside the lambda each time the call runs.
 */
package auth.task;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;

import impl.AuthListener;
import impl.CredentialUtils;
import impl.FirebaseUserImpl;
import impl.UserResultWrapper;

import internal.AuthFeatures;
import internal.FederatedLinkRequest;
import internal.LinkCredentialRequest;

import model.AuthCredential;

/**
 * Signs in with any credential. With no uid in the request, the service signs in the
 * credential's user instead of linking.
 */
final class CredentialSignInTask extends AuthOperation<Object, AuthListener> {
    private final LinkCredentialRequest credentialRequest;

    public CredentialSignInTask(AuthCredential credential, String displayName) {
        super(2);

        // checkNotNull throws a NullPointerException with this message, so a null credential fails
        // here before CredentialUtils sees it.
        Preconditions.checkNotNull(credential, "credential cannot be null");
        // displayName travels with the credential as the display name of its provider entry.
        credentialRequest = CredentialUtils.toRequest(credential, displayName);
    }

    @Override
    public final String getOperationName() {
        return "signInWithCredential";
    }

    @Override
    public final TaskApiCall<AuthClientCallbacks, Object> getApiMethod() {

        TaskApiCall.Builder<AuthClientCallbacks, Object> builder =
                TaskApiCall.builder();

        builder.setAutoResolveMissingFeatures(false);

        // With useLegacy false and skipFeatures false the call requires PHONE_FEATURE; if either
        // flag is true the feature list is null.
        Feature[] features = !useLegacy && !skipFeatures
                ? new Feature[]{AuthFeatures.PHONE_FEATURE}
                : null;
        builder.setFeatures(features);

        return builder.run((client, taskSource) -> {
            callback = new TaskCallback<>(this, taskSource);

            if (useLegacy) {

                client.getService()
                        .linkCredentialLegacy(credentialRequest, callbacks);

            } else {

                client.getService()
                        .linkFederated(
                                new FederatedLinkRequest(null, credentialRequest),
                                callbacks);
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
