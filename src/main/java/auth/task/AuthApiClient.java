/*
 * Turns each sign-in, link, reauthentication and token request into a configured auth operation,
 * starts it through createCall or createTokenCall, and chains a continuation onto the resulting
 * task. Construction starts a background load of the client settings, kept in initFuture so later
 * initialize calls reuse it. Operations that act on an existing user get the app, the AuthRequest
 * and the TaskOptions, which also serves as their listener; sign-in operations get only the app
 * and an AuthListener. buildFirebaseUser converts the user data from a finished response into the
 * user object that the link and phone sign-in operations complete with.
 */
package auth.task;

import android.content.Context;

import com.google.android.gms.common.api.Status;

import internal.ExecutorHolder;
import internal.ExecutorProvider;
import internal.UserData;
import internal.ProviderUserInfo;

import impl.FirebaseUserImpl;
import impl.TaskOptions;
import impl.UserInfoImpl;
import impl.UserMetadataImpl;
import impl.UserInfoUtils;
import impl.AuthListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import model.AuthCredential;
import model.EmailCredential;
import model.AuthRequest;
import model.AccessTokenResult;
import model.PhoneCredential;

import com.google.firebase.FirebaseApp;

public final class AuthApiClient extends BaseAuthTask<ClientSettings> {
    private final Context context;
    private final ClientSettings settings;
    private final Future<InitResult<ClientSettings>> initFuture;

    AuthApiClient(Context context, ClientSettings settings) {
        this.context = context;
        this.settings = settings;
        // initFuture is still null when initialize reads it during construction, so this call
        // always submits a new loader; later calls return the stored future.
        initFuture = initialize();
    }

    @Override
    final Future<InitResult<ClientSettings>> initialize() {
        Future<InitResult<ClientSettings>> future = initFuture;
        if (future != null) {
            return future;
        }

        ClientLoader loader = new ClientLoader(settings, context);

        ExecutorProvider provider = ExecutorProvider.getInstance();
        // The loader runs on a thread from ExecutorHolder.THREAD_FACTORY, not on the calling thread,
        // so construction does not wait on module lookups.
        return provider.withExecutor(ExecutorHolder.THREAD_FACTORY).submit(loader);
    }

    /**
     * Sign-in operations get no AuthRequest or TaskOptions, only the app and the listener.
     */
    public final Task<Object> signInWithCredential(
            FirebaseApp app, AuthCredential credential,
            String displayName, AuthListener listener) {

        CredentialSignInTask task =
                (CredentialSignInTask) new CredentialSignInTask(credential, displayName)
                        .setApp(app)
                        .setListener(listener);

        // attachCallback returns the continuation task rather than the call itself, so callers
        // observe what ApiCallContinuation produces.
        Task<Object> call = createCall(task);
        return attachCallback(call, task);
    }

    public final Task<Object> signInWithEmailLink(
            FirebaseApp app, EmailCredential credential, AuthListener listener) {

        EmailSignInTask task =
                (EmailSignInTask) new EmailSignInTask(credential)
                        .setApp(app)
                        .setListener(listener);

        Task<Object> call = createCall(task);
        return attachCallback(call, task);
    }

    public final Task<Object> linkCredential(
            FirebaseApp app, AuthRequest request,
            AuthCredential credential, TaskOptions options) {

        // All four arguments must be non-null; the provider check below reads both request and
        // credential.
        Preconditions.checkNotNull(app);
        Preconditions.checkNotNull(credential);
        Preconditions.checkNotNull(request);
        Preconditions.checkNotNull(options);

        // The credential's provider is already linked to this user
        List<String> providerIds = request.getProviderIds();
        // When the request lists no providers the check is skipped; a match returns an
        // already-failed task, and no operation is created or sent.
        if (providerIds != null && providerIds.contains(credential.getProviderId())) {

            return Tasks.forException(
                    AuthExceptions.toException(new Status(17015)));
        }

        AuthOperation<Object, AuthListener> next;

        // The credential's runtime type picks the operation: for email credentials isEmailLink
        // false selects LinkEmailCredentialTask and true selects EmailLinkTask, phone credentials
        // get PhoneLinkTask, and every other credential goes through the federated path.
        if (credential instanceof EmailCredential) {
            EmailCredential emailCredential = (EmailCredential) credential;
            boolean isLink = emailCredential.isEmailLink();

            if (!isLink) {
                next =
                        new LinkEmailCredentialTask(emailCredential)
                                .setApp(app)
                                .setRequest(request)
                                .setListener(options)
                                .setOptions(options);
            } else {
                next =
                        new EmailLinkTask(emailCredential)
                                .setApp(app)
                                .setRequest(request)
                                .setListener(options)
                                .setOptions(options);
            }

        } else if (credential instanceof PhoneCredential) {
            PhoneCredential phoneCredential = (PhoneCredential) credential;

            // PhoneLinkTask sends the request's uid together with the phone credential.
            next =
                    new PhoneLinkTask(phoneCredential)
                            .setApp(app)
                            .setRequest(request)
                            .setListener(options)
                            .setOptions(options);

        } else {
            Preconditions.checkNotNull(app);
            Preconditions.checkNotNull(credential);
            Preconditions.checkNotNull(request);
            Preconditions.checkNotNull(options);

            // FederatedLinkTask converts the credential to a request in its constructor, so any
            // credential type not matched above is accepted here.
            next =
                    new FederatedLinkTask(credential)
                            .setApp(app)
                            .setRequest(request)
                            .setListener(options)
                            .setOptions(options);
        }

        Task<Object> call = createCall(next);
        return attachCallback(call, next);
    }

    public final Task<AccessTokenResult> refreshAccessToken(
            FirebaseApp app, AuthRequest request,
            String refreshToken, TaskOptions options) {

        AccessTokenTask task =
                (AccessTokenTask) new AccessTokenTask(refreshToken)
                        .setApp(app)
                        .setRequest(request)
                        .setListener(options)
                        .setOptions(options);

        // Unlike the other methods here, the token refresh goes through createTokenCall, typed to
        // AccessTokenResult instead of Object.
        Task<AccessTokenResult> call = createTokenCall(task);
        return attachCallback(call, task);
    }

    public final Task<Object> signInWithPhoneNumber(
            FirebaseApp app, PhoneCredential credential,
            String recaptchaToken, AuthListener listener) {

        // The recaptcha token is passed through unchecked; PhoneSignInTask null-checks only the
        // credential.
        PhoneSignInTask task =
                (PhoneSignInTask) new PhoneSignInTask(credential, recaptchaToken)
                        .setApp(app)
                        .setListener(listener);

        Task<Object> call = createCall(task);
        return attachCallback(call, task);
    }

    public final Task<Object> sendVerificationCode(
            FirebaseApp app, AuthListener listener, String phoneNumber) {

        // Sending a code needs no AuthRequest; the task gets only the app, the listener and the
        // phone number.
        SendVerificationCodeTask task =
                (SendVerificationCodeTask) new SendVerificationCodeTask(phoneNumber)
                        .setApp(app)
                        .setListener(listener);

        Task<Object> call = createCall(task);
        return attachCallback(call, task);
    }

    public final Task<Object> linkCredentialWithName(
            FirebaseApp app, AuthRequest request,
            AuthCredential credential, String name, TaskOptions options) {

        LinkCredentialTask task =
                (LinkCredentialTask) new LinkCredentialTask(credential, name)
                        .setApp(app)
                        .setRequest(request)
                        .setListener(options)
                        .setOptions(options);

        Task<Object> call = createCall(task);
        return attachCallback(call, task);
    }

    public final Task<Object> reauthenticateWithEmail(
            FirebaseApp app, AuthRequest request,
            EmailCredential credential, TaskOptions options) {

        // Reauthentication is configured the same way as linking: app, request, and options
        // serving as both listener and options.
        ReauthEmailTask task =
                (ReauthEmailTask) new ReauthEmailTask(credential)
                        .setApp(app)
                        .setRequest(request)
                        .setListener(options)
                        .setOptions(options);

        Task<Object> call = createCall(task);
        return attachCallback(call, task);
    }

    public final Task<Object> reauthenticateWithPhone(
            FirebaseApp app, AuthRequest request,
            PhoneCredential credential, String name, TaskOptions options) {

        ReauthPhoneTask task =
                (ReauthPhoneTask) new ReauthPhoneTask(credential, name)
                        .setApp(app)
                        .setRequest(request)
                        .setListener(options)
                        .setOptions(options);

        Task<Object> call = createCall(task);
        return attachCallback(call, task);
    }

    public final Task<Object> linkWithIdp(
            FirebaseApp app, AuthRequest request,
            String provider, String idToken, String accessToken,
            TaskOptions options) {

        // The provider name and both tokens are passed straight to LinkIdpTask without checks
        // here.
        LinkIdpTask task =
                (LinkIdpTask) new LinkIdpTask(provider, idToken, accessToken)
                        .setApp(app)
                        .setRequest(request)
                        .setListener(options)
                        .setOptions(options);

        Task<Object> call = createCall(task);
        return attachCallback(call, task);
    }

    public final Task<Object> verifyCustomToken(
            FirebaseApp app, String customToken,
            String tenant, String version, AuthListener listener) {

        // Tenant and version are handed to the task as given; this method checks none of its
        // arguments.
        VerifyCustomTokenTask task =
                (VerifyCustomTokenTask) new VerifyCustomTokenTask(customToken, tenant, version)
                        .setApp(app)
                        .setListener(listener);

        Task<Object> call = createCall(task);
        return attachCallback(call, task);
    }

    /**
     * The first info entry is always the top-level data under the "firebase" provider, followed by
     * one entry per provider info in list order. For example, data with two providers yields three
     * entries, and a null or empty list yields one.
     */
    static FirebaseUserImpl buildFirebaseUser(FirebaseApp app, UserData data) {

        Preconditions.checkNotNull(app);
        Preconditions.checkNotNull(data);

        List<UserInfoImpl> infos = new ArrayList<>();
        infos.add(new UserInfoImpl(data, "firebase"));

        List<ProviderUserInfo> providerList = data.getProviderInfos();
        if (providerList != null && !providerList.isEmpty()) {
            for (int i = 0; i < providerList.size(); i++) {
                infos.add(new UserInfoImpl(providerList.get(i)));
            }
        }

        FirebaseUserImpl impl = new FirebaseUserImpl(app, infos);

        // Creation and last sign-in timestamps become the user's metadata; the raw user info is
        // converted separately into the profile.
        impl.setUserMetadata(new UserMetadataImpl(
                data.getCreationTimestamp(),
                data.getLastSignInTimestamp()
        ));

        impl.setTenantId(data.getTenantId());
        impl.setMultiFactorInfo(data.getMultiFactorInfo());
        impl.setProfile(
                UserInfoUtils.convertInfo(data.getRawUserInfo())
        );

        return impl;
    }

    /**
     * Chains ApiCallContinuation onto the task with continueWith, giving it this client and the
     * operation, so the returned task carries the continuation's result instead of the raw call
     * result.
     */
    private final <ResultT> Task<ResultT> attachCallback(
            Task<ResultT> task, ApiCall<AuthClientCallbacks, ResultT> apiCall) {

        return task.continueWith(new ApiCallContinuation(this, apiCall));
    }
}
