/*
 * Sends an email-link credential, combined with the operation's request, to the auth service for
 * the linkCredential flow. getApiMethod builds an EmailLinkRequest from the credential and the
 * request, then sends it or, on the legacy path, only its credential. execute turns the returned
 * user data into a user object, notifies the handler and completes.
 */
package auth.task;

import com.google.android.gms.common.internal.Preconditions;

import internal.AuthFeatures;
import internal.EmailLinkRequest;

import com.google.android.gms.common.Feature;

import com.google.android.gms.common.api.internal.TaskApiCall;

import impl.AuthListener;
import impl.FirebaseUserImpl;
import impl.UserResultWrapper;

import model.EmailCredential;

final class EmailLinkTask extends AuthOperation<Object, AuthListener> {
    private final EmailCredential emailCredential;

    public EmailLinkTask(EmailCredential credential) {
        super(2);

        emailCredential =
                Preconditions.checkNotNull(credential, "credential cannot be null");
    }

    @Override
    public final String getOperationName() {
        return "linkEmailAuthCredential";
    }

    @Override
    public final TaskApiCall<AuthClientCallbacks, Object> getApiMethod() {

        TaskApiCall.Builder<AuthClientCallbacks, Object> builder =
                TaskApiCall.builder();

        builder.setAutoResolveMissingFeatures(false);

        // The phone feature is required only when neither legacy mode nor feature skipping is on.
        Feature[] features = !useLegacy && !skipFeatures
                ? new Feature[]{AuthFeatures.PHONE_FEATURE}
                : null;
        builder.setFeatures(features);

        return builder.run((client, taskSource) -> {
            callback = new TaskCallback<>(this, taskSource);

            // The request is built at run time from the request field, which AuthApiClient sets
            // before the call is created.
            EmailLinkRequest request =
                    new EmailLinkRequest(
                            emailCredential.toRequestData(EmailLinkTask.this.request));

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
        // The user is built from userData and passed to the handler together with result; only
        // then is it wrapped for complete.
        FirebaseUserImpl user =
                AuthApiClient.buildFirebaseUser(app, userData);

        resultHandler.onResult(result, user);

        complete(new UserResultWrapper(user));
    }
}
