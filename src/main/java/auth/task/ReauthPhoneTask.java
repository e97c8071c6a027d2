/*
 * Runs a phone reauthentication as an AuthOperation. The constructor keeps the credential and an
 * unchecked name. getApiMethod builds a Play services call whose legacy branch needs the uid of
 * the base class's request, and execute turns the answer into the user for the task.
 */
package auth.task;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;

import impl.AuthListener;
import impl.FirebaseUserImpl;
import impl.UserResultWrapper;

import internal.AuthFeatures;
import internal.PhoneSignInRequest;

import model.PhoneCredential;

/**
 * Signs the user identified by request in again with a phone credential.
 */
final class ReauthPhoneTask extends AuthOperation<Object, AuthListener> {
    private final PhoneCredential phoneCredential;
    /**
     * Not validated, so a null is kept as given; only the current path reads it.
     */
    private final String name;

    public ReauthPhoneTask(PhoneCredential credential, String name) {
        super(2);

        // checkNotNull returns the credential, so a null one throws with this message before name
        // is stored.
        phoneCredential =
                Preconditions.checkNotNull(credential, "credential cannot be null");
        this.name = name;
    }

    @Override
    public final String getOperationName() {
        return "reauthenticateWithPhone";
    }

    @Override
    public final TaskApiCall<AuthClientCallbacks, Object> getApiMethod() {

        TaskApiCall.Builder<AuthClientCallbacks, Object> builder =
                TaskApiCall.builder();

        builder.setAutoResolveMissingFeatures(false);

        // With useLegacy and skipFeatures both false the call lists PHONE_FEATURE; otherwise the
        // list is null.
        Feature[] features = !useLegacy && !skipFeatures
                ? new Feature[]{AuthFeatures.PHONE_FEATURE}
                : null;
        builder.setFeatures(features);

        return builder.run((client, taskSource) -> {
            callback = new TaskCallback<>(this, taskSource);

            // The legacy method takes the uid and the credential. The current path sends the
            // credential with name in a PhoneSignInRequest.
            if (useLegacy) {

                // request.getUid() is evaluated when the call runs, so the base class's request
                // must already be set for the legacy path.
                client.getService()
                        .reauthenticateWithPhoneLegacy(
                                request.getUid(),
                                phoneCredential,
                                callbacks);

            } else {

                client.getService()
                        .signInWithPhone(
                                new PhoneSignInRequest(phoneCredential, name),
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
