/*
 * Runs an email-credential sign-in as an AuthOperation. The credential is checked once in the
 * constructor, and getApiMethod builds a Play services call that converts it to request data with
 * no user on every run. execute then wraps the resulting user as the task's value. The
 * required-feature list is computed when getApiMethod runs, while the legacy or current service
 * method is picked when the call itself runs.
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
 * Signs in with an email credential. The credential is bound to no user.
 */
final class EmailSignInTask extends AuthOperation<Object, AuthListener> {
    private final EmailCredential emailCredential;

    public EmailSignInTask(EmailCredential credential) {
        super(2);

        // checkNotNull returns its argument, so a null credential throws here and a valid one is
        // stored in the same step.
        emailCredential =
                Preconditions.checkNotNull(credential, "credential cannot be null");
    }

    @Override
    public final String getOperationName() {
        return "signInWithEmailLink";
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

            // Built anew on every run; ReauthEmailTask passes request at this point instead of
            // null.
            EmailLinkRequest request = new EmailLinkRequest(emailCredential.toRequestData(null));

            // The legacy method receives only the credential from the built request.
            if (useLegacy) {

                client.getService()
                        .linkEmailLegacy(request.getCredential(), callbacks);

            } else {

                client.getService()
                        .signInWithEmailLink(request, callbacks);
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
