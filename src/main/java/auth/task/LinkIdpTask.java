/*
 * Runs a provider-token link as an AuthOperation. Unlike LinkCredentialTask, it builds its
 * LinkCredentialRequest directly from the provider id and tokens rather than through
 * CredentialUtils. getApiMethod then sends that request with the uid of the base class's request,
 * and execute turns the answer into the linked user for the task.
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
 * Links an identity provider account, given by its id and tokens, to the user identified by
 * request.
 */
final class LinkIdpTask extends AuthOperation<Object, AuthListener> {
    private final LinkCredentialRequest credentialRequest;

    public LinkIdpTask(String provider, String idToken, String accessToken) {
        super(2);

        // checkNotEmpty throws IllegalArgumentException for a null or empty provider; idToken and
        // accessToken are not checked, so either may be null.
        Preconditions.checkNotEmpty(provider, "provider cannot be null or empty");
        // Built once, so every run of the call sends the same provider and tokens.
        credentialRequest = new LinkCredentialRequest(provider, idToken, accessToken, null);
    }

    @Override
    public final String getOperationName() {
        return "linkWithIdp";
    }

    @Override
    public final TaskApiCall<AuthClientCallbacks, Object> getApiMethod() {

        TaskApiCall.Builder<AuthClientCallbacks, Object> builder =
                TaskApiCall.builder();

        builder.setAutoResolveMissingFeatures(false);

        // Worked case: useLegacy false and skipFeatures false yield PHONE_FEATURE; any other
        // combination yields null.
        Feature[] features = !useLegacy && !skipFeatures
                ? new Feature[]{AuthFeatures.PHONE_FEATURE}
                : null;
        builder.setFeatures(features);

        return builder.run((client, taskSource) -> {
            // A fresh TaskCallback per run ties success or failure to that run's completion
            // source.
            callback = new TaskCallback<>(this, taskSource);

            // request.getUid() is read only when the call runs.
            if (useLegacy) {

                client.getService()
                        .linkCredentialWithToken(
                                request.getUid(),
                                credentialRequest,
                                callbacks);

            } else {

                client.getService()
                        .linkFederated(
                                new FederatedLinkRequest(
                                        request.getUid(),
                                        credentialRequest),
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
