/*
 * Remote auth service interface that operations call from inside their TaskApiCall. Each method
 * takes a request or credential plus the AuthCallbacks that receive the reply. The deprecated
 * methods form the legacy path an operation uses when useLegacy is set, and they take loose
 * strings or bare credentials instead of request objects.
 */
package auth.task;

import android.os.IInterface;

import internal.LinkCredentialRequest;
import internal.FederatedLinkRequest;
import internal.FetchProvidersRequest;
import internal.PhoneLinkRequest;
import internal.PhoneSignInRequest;
import internal.UpdateProfileRequest;
import internal.RefreshTokenRequest;
import internal.EmailLinkRequest;
import internal.EmailVerificationRequest;
import internal.DeleteAccountRequest;

import model.EmailCredential;
import model.PhoneCredential;

public interface AuthService extends IInterface {
    @Deprecated
    void linkCredentialLegacy(LinkCredentialRequest request, AuthCallbacks callbacks);

    /**
     * EmailLinkTask's legacy path passes only the credential from its EmailLinkRequest.
     */
    @Deprecated
    void linkEmailLegacy(EmailCredential credential, AuthCallbacks callbacks);

    @Deprecated
    void getUserLegacy(AuthCallbacks callbacks);

    @Deprecated
    void signInWithEmailLegacy(
            String email, String password,
            String apiKey, AuthCallbacks callbacks);

    void linkFederated(FederatedLinkRequest request, AuthCallbacks callbacks);

    void fetchProvidersBy(FetchProvidersRequest request, AuthCallbacks callbacks);

    void linkPhone(PhoneLinkRequest request, AuthCallbacks callbacks);

    void signInWithPhone(PhoneSignInRequest request, AuthCallbacks callbacks);

    @Deprecated
    void signInWithPasswordLegacy(
            String email, String password,
            AuthCallbacks callbacks);

    void updateProfile(UpdateProfileRequest request, AuthCallbacks callbacks);

    /**
     * Non-legacy counterpart of getAccessTokenByToken, taking the whole RefreshTokenRequest.
     */
    void getAccessToken(RefreshTokenRequest request, AuthCallbacks callbacks);

    void signInWithEmailLink(EmailLinkRequest request, AuthCallbacks callbacks);

    @Deprecated
    void signInWithPhoneCredentialLegacy(PhoneCredential credential, AuthCallbacks callbacks);

    void sendVerificationCode(EmailVerificationRequest request, AuthCallbacks callbacks);

    void deleteAccount(DeleteAccountRequest request, AuthCallbacks callbacks);

    /**
     * PhoneLinkTask's legacy path; the uid travels separately instead of inside a
     * PhoneLinkRequest.
     */
    @Deprecated
    void linkPhoneLegacy(String uid, PhoneCredential credential, AuthCallbacks callbacks);

    @Deprecated
    void reauthenticateWithPhoneLegacy(
            String uid, PhoneCredential credential,
            AuthCallbacks callbacks);


    /**
     * FederatedLinkTask's legacy path passes the uid beside the converted credential request.
     */
    @Deprecated
    void linkCredentialWithToken(
            String uid,
            LinkCredentialRequest request,
            AuthCallbacks callbacks);

    /**
     * AccessTokenTask's legacy path sends the bare refresh token string.
     */
    @Deprecated
    void getAccessTokenByToken(String refreshToken, AuthCallbacks callbacks);
}
