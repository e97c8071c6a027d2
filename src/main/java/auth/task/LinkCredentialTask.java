/*
 * Runs a credential link as an AuthOperation. The constructor converts credential and name into a
 * LinkCredentialRequest once, and getApiMethod builds a Play services call that sends it with the
 * uid of the base class's request. execute then turns the answer into the linked user for the
 * task. It differs from CredentialSignInTask only in passing that uid instead of null, and in its
 * operation name.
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
 * Links any credential to the user identified by request, with a display name for the new
 * provider entry.
 */
final class LinkCredentialTask extends AuthOperation<Object, AuthListener> {
    private final LinkCredentialRequest credentialRequest;

    public LinkCredentialTask(AuthCredential credential, String name) {
        super(2);

        // Fails with this message on a null credential; name is not checked and reaches
        // CredentialUtils as given.
        Preconditions.checkNotNull(credential, "credential cannot be null");
        credentialRequest = CredentialUtils.toRequest(credential, name);
    }

    @Override
    public final String getOperationName() {
        // TaskCallback uses this name as the status message when a failure arrives without one.
        return "linkCredentialWithName";
    }

    @Override
    public final TaskApiCall<AuthClientCallbacks, Object> getApiMethod() {

        TaskApiCall.Builder<AuthClientCallbacks, Object> builder =
                TaskApiCall.builder();

        builder.setAutoResolveMissingFeatures(false);

        // For example, useLegacy false and skipFeatures false require PHONE_FEATURE, while
        // useLegacy true gives a null list.
        Feature[] features = !useLegacy && !skipFeatures
                ? new Feature[]{AuthFeatures.PHONE_FEATURE}
                : null;
        builder.setFeatures(features);

        return builder.run((client, taskSource) -> {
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
