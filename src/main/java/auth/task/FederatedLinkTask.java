/*
 * Links the fallback credential type from linkCredential to an existing user. The constructor
 * converts the credential once into a LinkCredentialRequest. getApiMethod sends it with the
 * request's uid through the legacy or current service method, and execute builds the user from the
 * response and completes with it.
 */
package auth.task;

import internal.AuthFeatures;
import internal.FederatedLinkRequest;
import internal.LinkCredentialRequest;

import com.google.android.gms.common.Feature;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.common.api.internal.TaskApiCall;

import impl.AuthListener;
import impl.CredentialUtils;
import impl.FirebaseUserImpl;
import impl.UserResultWrapper;

import model.AuthCredential;

final class FederatedLinkTask extends AuthOperation<Object, AuthListener> {
    private final LinkCredentialRequest verifiedCredential;

    public FederatedLinkTask(AuthCredential credential) {
        super(2);

        Preconditions.checkNotNull(credential, "credential cannot be null");
        // Conversion happens at construction with a null second argument, so every run sends the
        // same converted request.
        verifiedCredential = CredentialUtils.toRequest(credential, null);
    }

    @Override
    public final String getOperationName() {
        return "linkFederatedCredential";
    }

    @Override
    public final TaskApiCall<AuthClientCallbacks, Object> getApiMethod() {

        TaskApiCall.Builder<AuthClientCallbacks, Object> builder =
                TaskApiCall.builder();

        builder.setAutoResolveMissingFeatures(false);

        Feature[] features = !useLegacy && !skipFeatures
                ? new Feature[]{AuthFeatures.PHONE_FEATURE}
                : null;
        builder.setFeatures(features);

        return builder.run((client, taskSource) -> {
            callback = new TaskCallback<>(this, taskSource);

            if (useLegacy) {

                // The uid is read from request at run time, so request must be set before the call
                // runs; the legacy method takes it as a separate argument.
                client.getService()
                        .linkCredentialWithToken(
                                request.getUid(),
                                verifiedCredential,
                                callbacks);

            } else {

                // The current method receives the uid and the credential request bundled into one
                // FederatedLinkRequest.
                client.getService()
                        .linkFederated(
                                new FederatedLinkRequest(
                                        request.getUid(),
                                        verifiedCredential),
                                callbacks);
            }
        }).build();
    }

    @Override
    public final void execute() {
        FirebaseUserImpl user =
                AuthApiClient.buildFirebaseUser(app, userData);

        // The handler gets the raw result and the built user before the wrapper completes the
        // task.
        resultHandler.onResult(result, user);

        complete(new UserResultWrapper(user));
    }
}
