/*
 * Receiving side of the sign-in callbacks. The constructor gives AuthStub the interface descriptor
 * string, and dispatchTransact decodes each transaction's arguments from data in the order they
 * were written. Transaction code 8 becomes a CombinedResult passed to onResolved, which subclasses
 * such as DefaultSignInCallbacks implement.
 */
package app.signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.ConnectionResult;

import internal.AuthStub;
import internal.ParcelHelper;

/**
 * Binder stub that dispatches incoming sign-in callback transactions.
 */
public abstract class SignInCallbacksStub extends AuthStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            // Unlisted codes return false without writing to reply, leaving the transaction
            // unhandled at this level.
            default:
                return false;
            case 9: {
                ScopesResult scopesResult = ParcelHelper.readParcelable(data, ScopesResult.CREATOR);
                break;
            }
            case 8:
                // The CombinedResult is built through CombinedResult.CREATOR, that is,
                // CombinedResultCreator.
                onResolved(ParcelHelper.readParcelable(data, CombinedResult.CREATOR));
                break;
            case 7: {
                Status status = ParcelHelper.readParcelable(data, Status.CREATOR);
                GoogleSignInAccount account = ParcelHelper.readParcelable(data, GoogleSignInAccount.CREATOR);
                break;
            }
            case 6: {
                Status status = ParcelHelper.readParcelable(data, Status.CREATOR);
                break;
            }
            case 4: {
                Status status = ParcelHelper.readParcelable(data, Status.CREATOR);
                break;
            }
            case 3: {
                ConnectionResult firstResult = ParcelHelper.readParcelable(data, ConnectionResult.CREATOR);
                ResolveResult resolveResult = ParcelHelper.readParcelable(data, ResolveResult.CREATOR);
                break;
            }
        }
        // Each listed code ends here: the reply records that no exception occurred, and true marks
        // the code as handled.
        reply.writeNoException();
        return true;
    }
}
