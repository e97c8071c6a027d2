/*
 * Exchanges a refresh token for an access token. The constructor stores the token in a
 * RefreshTokenRequest, and getApiMethod sends it to the AuthService. execute runs on the response
 * held in result: it fills in a missing refresh token, notifies the handler and completes with a
 * wrapped result.
 */
package auth.task;

import android.text.TextUtils;

import impl.AuthListener;
import impl.ResultFactory;

import com.google.android.gms.common.internal.Preconditions;

import internal.RefreshTokenRequest;
import internal.AuthFeatures;

import com.google.android.gms.common.Feature;

import com.google.android.gms.common.api.internal.TaskApiCall;

import model.AccessTokenResult;

final class AccessTokenTask extends AuthOperation<AccessTokenResult, AuthListener> {
    private final RefreshTokenRequest refreshRequest;

    public AccessTokenTask(String refreshToken) {
        super(1);

        // Throws on a null or empty token, so the request is never built without one.
        Preconditions.checkNotEmpty(refreshToken, "refresh token cannot be null");
        refreshRequest = new RefreshTokenRequest(refreshToken);
    }

    @Override
    public final String getOperationName() {
        return "getAccessToken";
    }

    @Override
    public final TaskApiCall<AuthClientCallbacks, AccessTokenResult> getApiMethod() {

        TaskApiCall.Builder<AuthClientCallbacks, AccessTokenResult> builder =
                TaskApiCall.builder();

        builder.setAutoResolveMissingFeatures(false);

        // The phone feature is required only on the non-legacy path with feature checks enabled;
        // otherwise no features are set.
        Feature[] features = !useLegacy && !skipFeatures
                ? new Feature[]{AuthFeatures.PHONE_FEATURE}
                : null;
        builder.setFeatures(features);

        return builder.run((client, taskSource) -> {
            // A fresh TaskCallback is bound to each run's task source before the service is
            // called.
            callback = new TaskCallback<>(this, taskSource);

            if (useLegacy) {

                // The legacy method takes the bare token string instead of the whole request
                // object.
                client.getService()
                        .getAccessTokenByToken(refreshRequest.getToken(), callbacks);

            } else {

                client.getService()
                        .getAccessToken(refreshRequest, callbacks);
            }

        }).build();
    }

    @Override
    public final void execute() {

        // If the response has a null or empty refresh token, the token from the original refresh
        // request is filled in before the handler or the wrapper reads the result.
        if (TextUtils.isEmpty(result.getRefreshToken())) {
            String token = refreshRequest.getToken();
            result.setRefreshToken(token);
        }

        // The handler is called before complete, with the request this operation was configured
        // with.
        resultHandler.onResult(result, request);

        AccessTokenResult wrapper =
                ResultFactory.create(result.getResult());

        complete(wrapper);
    }
}
