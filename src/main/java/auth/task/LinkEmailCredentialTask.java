/*
 * Runs an email-and-password link as an AuthOperation. The credential is checked once,
 * getApiMethod builds a Play services call whose payload differs by path, and execute turns the
 * answer into the user for the task. Both paths read request, the base class's user request, at
 * call time: the legacy path passes it whole to toRequestData, and the current one uses only its
 * uid.
 */
package auth.task;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;

import impl.AuthListener;
import impl.FirebaseUserImpl;
import impl.UserResultWrapper;

import internal.AuthFeatures;
import internal.UpdateProfileRequest;

import model.EmailCredential;

/**
 * Links an email and password credential to the user identified by request. The current
 * path sets them on the account; the legacy one links the credential bound to that user.
 */
final class LinkEmailCredentialTask extends AuthOperation<Object, AuthListener> {
    private final EmailCredential emailCredential;

    public LinkEmailCredentialTask(EmailCredential credential) {
        super(2);

        // checkNotNull returns the credential, so rejection and storage happen in one step; the
        // email and password inside it are not checked here.
        emailCredential =
                Preconditions.checkNotNull(credential, "credential cannot be null");
    }

    @Override
    public final String getOperationName() {
        // Also serves as the fallback status message that TaskCallback uses for a failure without
        // one.
        return "linkEmailPasswordCredential";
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

            // request is read only when the call runs, so it must be set before the task executes.
            if (useLegacy) {

                client.getService()
                        .linkEmailLegacy(emailCredential.toRequestData(request), callbacks);

            } else {

                // Here the uid, email and password travel as separate fields, unlike the single
                // credential data object on the legacy path.
                client.getService()
                        .updateProfile(
                                new UpdateProfileRequest(
                                        request.getUid(),
                                        emailCredential.getEmail(),
                                        emailCredential.getPassword()),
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
