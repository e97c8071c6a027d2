/*
 * Interface through which the auth service reports responses. AuthCallbackStub maps each incoming
 * transaction code to exactly one of these methods, and every operation passes an instance as the
 * callbacks argument of its AuthService call.
 */
package auth.task;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

import internal.UserInfoResponse;
import internal.RequestResponse;
import internal.VerifyResponse;
import internal.UserResponse;
import internal.UserData;
import internal.AccessTokenResponse;

import model.PhoneCredential;

public interface AuthCallbacks extends IInterface {

    void onUserResponse(
            UserResponse userResponse
    );

    /**
     * Delivered for code 2, with the UserResponse read before the UserData.
     */
    void onUserAndProfileResponse(
            UserResponse userResponse,
            UserData userData
    );

    void onUserInfoResponse(
            UserInfoResponse userInfoResponse
    );

    void onVerifyResponse(
            VerifyResponse verifyResponse
    );

    void onPhoneResult(
            String phoneNumber
    );

    void onCodeSent(
            String code
    );

    void onTokenReceived(String token);

    void onCompleted();

    void onSuccess();

    void onFailure();

    void onRequestResponse(
            RequestResponse requestResponse
    );

    void onCredentialResponse(
            PhoneCredential phoneCredential
    );

    void onAccessTokenResponse(
            AccessTokenResponse accessTokenResponse
    );

    void onStatus(
            Status status
    );

    /**
     * Delivered for code 12, pairing a Status with a PhoneCredential.
     */
    void onStatusAndCredential(
            Status status,
            PhoneCredential phoneCredential
    );
}
