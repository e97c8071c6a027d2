// Stand-in for the remote Firebase Auth service, reached through Play services in the real
// library, which is not rebuilt: it answers each call in this process through the AuthCallbacks
// it is given, from what the request holds. The user is the request's uid, or one derived from
// the credential; a refresh yields an access token derived from the refresh token. It keeps no
// accounts, so an answer lists only the provider the call names.
package internal;

import android.os.IBinder;

import com.google.android.gms.common.api.Status;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import auth.task.AuthCallbacks;
import auth.task.AuthService;

import model.EmailCredential;
import model.PhoneCredential;

public final class AuthServiceStandIn implements AuthService {
    /**
     * Names of the methods called, oldest first.
     */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void linkCredentialLegacy(LinkCredentialRequest request, AuthCallbacks callbacks) {
        answerCredential("linkCredentialLegacy", null, request, callbacks);
    }

    @Override
    public void linkEmailLegacy(EmailCredential credential, AuthCallbacks callbacks) {
        answerEmail("linkEmailLegacy", credential.getUid(), credential.getEmail(), callbacks);
    }

    @Override
    public void getUserLegacy(AuthCallbacks callbacks) {
        calls.add("getUserLegacy");
        // Nothing in the call names a user.
        callbacks.onStatus(new Status(17011, "no user"));
    }

    /**
     * The password is ignored, so any password signs in, whereas the Firebase Auth service rejects
     * a wrong one.
     */
    @Override
    public void signInWithEmailLegacy(String email, String password, String apiKey,
            AuthCallbacks callbacks) {
        answerEmail("signInWithEmailLegacy", null, email, callbacks);
    }

    @Override
    public void linkFederated(FederatedLinkRequest request, AuthCallbacks callbacks) {
        answerCredential("linkFederated", request.getUid(), request.getCredential(), callbacks);
    }

    @Override
    public void fetchProvidersBy(FetchProvidersRequest request, AuthCallbacks callbacks) {
        calls.add("fetchProvidersBy");
        // Always an empty response, whereas the service lists the providers registered for the
        // account.
        callbacks.onUserInfoResponse(new UserInfoResponse());
    }

    @Override
    public void linkPhone(PhoneLinkRequest request, AuthCallbacks callbacks) {
        answerPhone("linkPhone", request.getUid(), request.getCredential(), callbacks);
    }

    @Override
    public void signInWithPhone(PhoneSignInRequest request, AuthCallbacks callbacks) {
        answerPhone("signInWithPhone", null, request.getCredential(), callbacks);
    }

    @Override
    public void signInWithPasswordLegacy(String email, String password, AuthCallbacks callbacks) {
        // As with signInWithEmailLegacy, the password is never checked.
        answerEmail("signInWithPasswordLegacy", null, email, callbacks);
    }

    @Override
    public void updateProfile(UpdateProfileRequest request, AuthCallbacks callbacks) {
        answerEmail("updateProfile", request.getUid(), request.getEmail(), callbacks);
    }

    @Override
    public void getAccessToken(RefreshTokenRequest request, AuthCallbacks callbacks) {
        calls.add("getAccessToken");
        callbacks.onUserResponse(tokenFor(request.getToken()));
    }

    @Override
    public void signInWithEmailLink(EmailLinkRequest request, AuthCallbacks callbacks) {
        EmailCredential credential = request.getCredential();
        answerEmail("signInWithEmailLink", credential.getUid(), credential.getEmail(), callbacks);
    }

    @Override
    public void signInWithPhoneCredentialLegacy(PhoneCredential credential,
            AuthCallbacks callbacks) {
        answerPhone("signInWithPhoneCredentialLegacy", null, credential, callbacks);
    }

    @Override
    public void sendVerificationCode(EmailVerificationRequest request, AuthCallbacks callbacks) {
        calls.add("sendVerificationCode");
        callbacks.onCodeSent("verification-" + idFor("code:" + request.getRecipient()));
    }

    @Override
    public void deleteAccount(DeleteAccountRequest request, AuthCallbacks callbacks) {
        calls.add("deleteAccount");
        // Reports success without removing anything, unlike the service, which deletes the
        // account.
        callbacks.onSuccess();
    }

    @Override
    public void linkPhoneLegacy(String uid, PhoneCredential credential, AuthCallbacks callbacks) {
        answerPhone("linkPhoneLegacy", uid, credential, callbacks);
    }

    @Override
    public void reauthenticateWithPhoneLegacy(String uid, PhoneCredential credential,
            AuthCallbacks callbacks) {
        answerPhone("reauthenticateWithPhoneLegacy", uid, credential, callbacks);
    }

    @Override
    public void linkCredentialWithToken(String uid, LinkCredentialRequest request,
            AuthCallbacks callbacks) {
        answerCredential("linkCredentialWithToken", uid, request, callbacks);
    }

    @Override
    public void getAccessTokenByToken(String refreshToken, AuthCallbacks callbacks) {
        calls.add("getAccessTokenByToken");
        callbacks.onUserResponse(tokenFor(refreshToken));
    }

    /**
     * In this process there is no binder to the service.
     */
    @Override
    public IBinder asBinder() {
        return null;
    }

    private void answerEmail(String method, String uid, String email, AuthCallbacks callbacks) {
        answer(method, uid, "password:" + email,
                new ProviderUserInfo("password", email, email, null, null), null, callbacks);
    }

    private void answerPhone(String method, String uid, PhoneCredential credential,
            AuthCallbacks callbacks) {
        String phone = credential.getPhoneNumber();
        answer(method, uid, "phone:" + phone,
                new ProviderUserInfo("phone", phone, null, phone, null), null, callbacks);
    }

    private void answerCredential(String method, String uid, LinkCredentialRequest credential,
            AuthCallbacks callbacks) {
        String token = credential.getIdToken() != null
                ? credential.getIdToken() : credential.getAccessToken();
        ProviderUserInfo info = new ProviderUserInfo(credential.getProviderId(), idFor(token),
                null, null, credential.getDisplayName());
        answer(method, uid, credential.getProviderId() + ":" + token, info,
                credential.getTenantId(), callbacks);
    }

    /**
     * A user with the request's uid, or with one derived from key when the call names none.
     */
    private void answer(String method, String uid, String key, ProviderUserInfo info,
            String tenantId, AuthCallbacks callbacks) {
        calls.add(method);
        String userId = uid != null ? uid : idFor(key);
        long now = System.currentTimeMillis();
        UserData data = new UserData(userId, info.getEmail(), info.getPhoneNumber(),
                Collections.singletonList(info), now, now, tenantId,
                Collections.<String>emptyList(), null);
        callbacks.onUserAndProfileResponse(tokenFor(userId), data);
    }

    private static UserResponse tokenFor(String seed) {
        // The same seed always gives the same token string, whereas the service issues signed
        // access tokens that expire, so a refresh here never yields a new token.
        return new UserResponse("access-" + idFor("token:" + seed));
    }

    private static String idFor(String key) {
        return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
