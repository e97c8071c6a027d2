/*
 * Signs in with a phone credential and an accompanying recaptcha token. The constructor packs both
 * into a PhoneSignInRequest, and getApiMethod sends it, or only its credential on the legacy path.
 * execute builds the signed-in user from the response and completes with it.
 */
package auth.task;

import internal.AuthFeatures;
import internal.PhoneSignInRequest;

import com.google.android.gms.common.Feature;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.common.api.internal.TaskApiCall;

import impl.AuthListener;
import impl.FirebaseUserImpl;
import impl.UserResultWrapper;

import model.PhoneCredential;

final class PhoneSignInTask extends AuthOperation<Object, AuthListener> {
    private final PhoneSignInRequest phoneRequest;

    public PhoneSignInTask(PhoneCredential phoneCredential, String recaptchaToken) {
        super(2);

        // Only the credential is checked; a null recaptcha token is still packed into the request.
        Preconditions.checkNotNull(phoneCredential);
        phoneRequest = new PhoneSignInRequest(phoneCredential, recaptchaToken);
    }

    @Override
    public final String getOperationName() {
        return "signInWithPhoneNumber";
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
            // No uid or request field is read here, so this operation runs without setRequest, as
            // signInWithPhoneNumber configures it.
            callback = new TaskCallback<>(this, taskSource);

            if (useLegacy) {
                // The legacy method receives only the credential from the request.
                client.getService()
                        .signInWithPhoneCredentialLegacy(phoneRequest.getCredential(), callbacks);
            } else {
                client.getService()
                        .signInWithPhone(phoneRequest, callbacks);
            }

        }).build();
    }

    @Override
    public final void execute() {
        FirebaseUserImpl user =
                AuthApiClient.buildFirebaseUser(app, userData);

        // The handler receives the raw result and the built user before the wrapper completes the
        // task.
        resultHandler.onResult(result, user);

        complete(new UserResultWrapper(user));
    }
}
