/*
 * Shared state and callback routing for one auth operation. The setters fill in the app, request,
 * listener and options and return this for chaining; BaseAuthTask then calls setModuleState before
 * getApiMethod. When the service answers, the inner Callbacks stores the answer in result,
 * userData or code and calls the subclass's execute, which ends the run through complete.
 */
package auth.task;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.FirebaseApp;

import impl.TaskOptions;

import internal.AccessTokenResponse;
import internal.RequestResponse;
import internal.UserData;
import internal.UserInfoResponse;
import internal.UserResponse;
import internal.VerifyResponse;

import model.AuthRequest;
import model.PhoneCredential;

/**
 * Base of every auth task. The service answers through callbacks: the answer whose transaction
 * code equals kind carries the result and runs execute(), a status fails the task, and any other
 * answer fails it as unexpected.
 */
abstract class AuthOperation<ResultT, ListenerT> implements ApiCall<AuthClientCallbacks, ResultT> {
    /**
     * 1: a user response, 2: a user response with the user's data, 9: a sent verification code.
     */
    final int kind;
    /**
     * One Callbacks instance per operation. Its handlers read kind and write the fields below.
     */
    final AuthCallbacks callbacks = new Callbacks();

    boolean useLegacy;
    boolean skipFeatures;
    /**
     * Receives the outcome: complete reports success, while status answers and unexpected answers
     * report failure with a Status.
     */
    TaskCallback<ResultT> callback;

    /**
     * Filled by the matching callback just before execute runs, so execute can read them. A field
     * stays unset when the answer doesn't carry it, such as userData for kind 1.
     */
    UserResponse result;
    UserData userData;
    String code;

    AuthRequest request;
    FirebaseApp app;
    ListenerT resultHandler;
    TaskOptions options;

    AuthOperation(int kind) {
        this.kind = kind;
    }

    AuthOperation<ResultT, ListenerT> setApp(FirebaseApp app) {
        this.app = app;
        return this;
    }

    AuthOperation<ResultT, ListenerT> setRequest(AuthRequest request) {
        this.request = request;
        return this;
    }

    AuthOperation<ResultT, ListenerT> setListener(ListenerT resultHandler) {
        this.resultHandler = resultHandler;
        return this;
    }

    AuthOperation<ResultT, ListenerT> setOptions(TaskOptions options) {
        this.options = options;
        return this;
    }

    @Override
    public final void setModuleState(boolean useLegacy, boolean skipFeatures) {
        this.useLegacy = useLegacy;
        this.skipFeatures = skipFeatures;
    }

    /**
     * Completes the task of the current run.
     */
    void complete(ResultT value) {
        callback.onSuccess(value);
    }

    public abstract void execute();

    private final class Callbacks extends AuthCallbackStub {
        @Override
        public void onUserResponse(UserResponse userResponse) {
            if (expect(1)) {
                result = userResponse;
                execute();
            }
        }

        @Override
        public void onUserAndProfileResponse(UserResponse userResponse, UserData data) {
            if (expect(2)) {
                result = userResponse;
                userData = data;
                execute();
            }
        }

        @Override
        public void onUserInfoResponse(UserInfoResponse userInfoResponse) {
            // Handlers that only call expect never store their answer or call execute. They fail
            // the task unless the answer number equals kind, and otherwise do nothing.
            expect(3);
        }

        @Override
        public void onVerifyResponse(VerifyResponse verifyResponse) {
            expect(4);
        }

        @Override
        public void onStatus(Status status) {
            // A status fails the task whatever kind is, and execute is not called.
            callback.onFailure(status);
        }

        @Override
        public void onCompleted() {
            expect(6);
        }

        @Override
        public void onSuccess() {
            expect(7);
        }

        @Override
        public void onTokenReceived(String token) {
            expect(8);
        }

        @Override
        public void onCodeSent(String sentCode) {
            if (expect(9)) {
                code = sentCode;
                execute();
            }
        }

        @Override
        public void onCredentialResponse(PhoneCredential phoneCredential) {
            expect(10);
        }

        @Override
        public void onPhoneResult(String phoneNumber) {
            expect(11);
        }

        @Override
        public void onStatusAndCredential(Status status, PhoneCredential phoneCredential) {
            callback.onFailure(status);
        }

        @Override
        public void onFailure() {
            expect(13);
        }

        @Override
        public void onAccessTokenResponse(AccessTokenResponse accessTokenResponse) {
            expect(14);
        }

        @Override
        public void onRequestResponse(RequestResponse requestResponse) {
            expect(15);
        }

        /**
         * Example: with kind 1, an onCodeSent answer calls expect(9). That fails the task with
         * INTERNAL_ERROR and a message of the operation name followed by "unexpected answer 9",
         * then returns false so code is left unset.
         */
        private boolean expect(int answer) {
            if (answer == kind) {
                return true;
            }
            callback.onFailure(new Status(CommonStatusCodes.INTERNAL_ERROR,
                    getOperationName() + ": unexpected answer " + answer));
            return false;
        }
    }
}
