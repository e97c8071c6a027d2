/*
 * Runs an email reauthentication as an AuthOperation. The credential is checked once, getApiMethod
 * builds a Play services call that sends it on each run, and execute turns the answer into the
 * user for the task. The legacy path uses only the email and password. The current path binds the
 * credential to request and sends it through the same signInWithEmailLink call that
 * EmailSignInTask uses.
 */
package auth.task;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;

import impl.AuthListener;
import impl.FirebaseUserImpl;
import impl.UserResultWrapper;

import internal.AuthFeatures;
import internal.EmailLinkRequest;

import model.EmailCredential;

/**
 * Signs the user identified by request in again with an email credential.
 */
final class ReauthEmailTask extends AuthOperation<Object, AuthListener> {
    private final EmailCredential emailCredential;

    public ReauthEmailTask(EmailCredential credential) {
        super(2);

        // A null credential throws with this message; the email and password inside it are not
        // checked.
        emailCredential =
                Preconditions.checkNotNull(credential, "credential cannot be null");
    }

    @Override
    public final String getOperationName() {
        return "reauthenticateWithEmail";
    }

    @Override
    public final TaskApiCall<AuthClientCallbacks, Object> getApiMethod() {

        TaskApiCall.Builder<AuthClientCallbacks, Object> builder =
                TaskApiCall.builder();

        builder.setAutoResolveMissingFeatures(false);

        // useLegacy false with skipFeatures false requires PHONE_FEATURE; otherwise the list is
        // null.
        Feature[] features = !useLegacy && !skipFeatures
                ? new Feature[]{AuthFeatures.PHONE_FEATURE}
                : null;
        builder.setFeatures(features);

        return builder.run((client, taskSource) -> {
            callback = new TaskCallback<>(this, taskSource);

            // The legacy method takes the bare email and password.
            if (useLegacy) {

                client.getService()
                        .signInWithPasswordLegacy(
                                emailCredential.getEmail(),
                                emailCredential.getPassword(),
                                callbacks);

            } else {

                // toRequestData reads the base class's request at run time, whereas
                // EmailSignInTask passes null at this point.
                client.getService()
                        .signInWithEmailLink(
                                new EmailLinkRequest(emailCredential.toRequestData(request)),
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
