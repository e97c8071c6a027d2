/*
 * Receives binder transactions on the callback interface descriptor passed to super and turns each
 * transaction code into one AuthCallbacks method call, reading that call's arguments from the data
 * parcel. Subclasses supply the callback methods; this class only decodes and dispatches.
 */
package auth.task;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import internal.AuthStub;
import internal.UserData;
import internal.UserResponse;
import internal.VerifyResponse;
import internal.RequestResponse;
import internal.UserInfoResponse;
import internal.AccessTokenResponse;
import internal.ParcelHelper;

import model.PhoneCredential;

public abstract class AuthCallbackStub extends AuthStub implements AuthCallbacks {

    public AuthCallbackStub() {
        super("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
    }

    @Override
    protected final boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags) {
        // Codes 1 to 15 each map to one callback; the handled cases return true and write nothing
        // to reply.
        switch (code) {
            case 1:
                onUserResponse(ParcelHelper.readParcelable(data, UserResponse.CREATOR));
                break;
            case 2:
                // Arguments are read in the order the sender wrote them, the UserResponse first
                // and then the UserData; swapping the reads would misparse the parcel.
                onUserAndProfileResponse(
                        ParcelHelper.readParcelable(data, UserResponse.CREATOR),
                        ParcelHelper.readParcelable(data, UserData.CREATOR));
                break;
            case 3:
                onUserInfoResponse(ParcelHelper.readParcelable(data, UserInfoResponse.CREATOR));
                break;
            case 4:
                onVerifyResponse(ParcelHelper.readParcelable(data, VerifyResponse.CREATOR));
                break;
            case 5:
                onStatus(ParcelHelper.readParcelable(data, Status.CREATOR));
                break;
            case 6:
                onCompleted();
                break;
            case 7:
                onSuccess();
                break;
            case 8:
                // Codes 8, 9 and 11 carry a plain string rather than a parcelable.
                onTokenReceived(data.readString());
                break;
            case 9:
                onCodeSent(data.readString());
                break;
            case 10:
                onCredentialResponse(ParcelHelper.readParcelable(data, PhoneCredential.CREATOR));
                break;
            case 11:
                onPhoneResult(data.readString());
                break;
            case 12:
                // The Status is read before the PhoneCredential, matching the write order for this
                // code.
                onStatusAndCredential(
                        ParcelHelper.readParcelable(data, Status.CREATOR),
                        ParcelHelper.readParcelable(data, PhoneCredential.CREATOR));
                break;
            case 13:
                onFailure();
                break;
            case 14:
                onAccessTokenResponse(ParcelHelper.readParcelable(data, AccessTokenResponse.CREATOR));
                break;
            case 15:
                onRequestResponse(ParcelHelper.readParcelable(data, RequestResponse.CREATOR));
                break;
            default:
                // Any code outside 1 to 15 returns false without reading the parcel.
                return false;
        }

        return true;
    }
}
