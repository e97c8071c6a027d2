/*
 * Sends a phone code request as an AuthOperation. The number is checked once, and getApiMethod
 * builds a Play services call that sends it on every run whatever useLegacy is. execute then
 * completes the task with the base class's code field instead of a user.
 */
package auth.task;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;

import impl.AuthListener;

import internal.AuthFeatures;
import internal.EmailVerificationRequest;

/**
 * Asks the service to send a verification code to a phone number. The task ends with the
 * verification id the service answers with.
 */
final class SendVerificationCodeTask extends AuthOperation<Object, AuthListener> {
    private final String phoneNumber;

    public SendVerificationCodeTask(String phoneNumber) {
        super(9);

        // checkNotEmpty throws on null or an empty string, and returns the number so that it is
        // stored in the same step.
        this.phoneNumber =
                Preconditions.checkNotEmpty(phoneNumber, "phone number cannot be null or empty");
    }

    @Override
    public final String getOperationName() {
        return "sendVerificationCode";
    }

    @Override
    public final TaskApiCall<AuthClientCallbacks, Object> getApiMethod() {

        TaskApiCall.Builder<AuthClientCallbacks, Object> builder =
                TaskApiCall.builder();

        builder.setAutoResolveMissingFeatures(false);

        // Here useLegacy only drops the PHONE_FEATURE requirement, since both paths call the same
        // method.
        Feature[] features = !useLegacy && !skipFeatures
                ? new Feature[]{AuthFeatures.PHONE_FEATURE}
                : null;
        builder.setFeatures(features);

        return builder.run((client, taskSource) -> {
            callback = new TaskCallback<>(this, taskSource);

            // No deprecated method sends codes, so both paths use the current one.
            client.getService()
                    .sendVerificationCode(new EmailVerificationRequest(phoneNumber), callbacks);
        }).build();
    }

    @Override
    public final void execute() {
        // No user response comes with a code, so there is nothing for the handler.
        complete(code);
    }
}
