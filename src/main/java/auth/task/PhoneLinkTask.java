/*
 * Links a phone credential to the user identified by the operation's request. getApiMethod sends
 * the uid and credential through either linkPhoneLegacy or a PhoneLinkRequest. execute converts
 * the response's user data into a user object, passes it to the handler and completes with a
 * wrapper around it.
 */
package auth.task;

import internal.AuthFeatures;
import internal.PhoneLinkRequest;

import com.google.android.gms.common.Feature;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.common.api.internal.TaskApiCall;

import impl.AuthListener;
import impl.FirebaseUserImpl;
import impl.UserResultWrapper;

import model.PhoneCredential;

final class PhoneLinkTask extends AuthOperation<Object, AuthListener> {
    private final PhoneCredential phoneCredential;

    public PhoneLinkTask(PhoneCredential credential) {
        super(2);

        // A null credential fails here, before any request is built.
        phoneCredential =
                Preconditions.checkNotNull(credential, "credential cannot be null");
    }

    @Override
    public final String getOperationName() {
        return "linkPhoneAuthCredential";
    }

    @Override
    public final TaskApiCall<AuthClientCallbacks, Object> getApiMethod() {

        // Missing features are not resolved automatically by the call.
        TaskApiCall.Builder<AuthClientCallbacks, Object> builder =
                TaskApiCall.<AuthClientCallbacks, Object>builder()
                        .setAutoResolveMissingFeatures(false);

        // Legacy mode or skipFeatures removes the phone-feature requirement entirely.
        Feature[] features = !useLegacy && !skipFeatures
                ? new Feature[]{AuthFeatures.PHONE_FEATURE}
                : null;
        builder.setFeatures(features);

        return builder.run((authClientCallbacks, taskSource) -> {
            callback = new TaskCallback<>(this, taskSource);

            if (useLegacy) {

                // request.getUid() is read when the call runs, so setRequest must precede it.
                authClientCallbacks
                        .getService()
                        .linkPhoneLegacy(
                                request.getUid(),
                                phoneCredential, callbacks
                        );

            } else {

                authClientCallbacks
                        .getService()
                        .linkPhone(
                                new PhoneLinkRequest(
                                        request.getUid(),
                                        phoneCredential),
                                callbacks
                        );
            }

        }).build();
    }

    @Override
    public final void execute() {
        // The same user object goes to the handler and into the UserResultWrapper that completes
        // the task.
        FirebaseUserImpl user = AuthApiClient.buildFirebaseUser(app, userData);

        resultHandler.onResult(result, user);

        complete(new UserResultWrapper(user));
    }
}
