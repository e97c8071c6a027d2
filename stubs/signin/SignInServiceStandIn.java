// Stand-in for the remote Play services sign-in service (ISignInService), which is not rebuilt: a
// binder in this process that takes SignInServiceProxy's transactions 12, 7 and 9. For
// authorizeAccount (12) it answers the callbacks binder with transaction 8 and a CombinedResult
// built from the request's account; cancelRequest (7) and startSignIn (9) need no answer.
package signin;

import android.accounts.Account;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.zav;

public final class SignInServiceStandIn extends Binder {
    private static final String DESCRIPTOR =
            "com.google.android.gms.signin.internal.ISignInService";
    private static final String CALLBACKS =
            "com.google.android.gms.signin.internal.ISignInCallbacks";

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        if (code != 12 && code != 7 && code != 9) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        if (code == 12) {
            Account account = readRequestedAccount(data);
            answerResolved(data.readStrongBinder(), account);
        }
        reply.writeNoException();
        return true;
    }

    /**
     * Reads the account result as the sender wrote it: a presence flag, then a SafeParcel whose
     * field 2 is the resolve-account request, itself a SafeParcel whose field 2 is the account.
     */
    private static Account readRequestedAccount(Parcel data) {
        if (data.readInt() == 0) {
            return null;
        }
        return readFieldTwo(data, new Parcelable.Creator<Account>() {
            @Override
            public Account createFromParcel(Parcel in) {
                return readFieldTwo(in, Account.CREATOR);
            }

            @Override
            public Account[] newArray(int size) {
                return new Account[size];
            }
        });
    }

    private static <T extends Parcelable> T readFieldTwo(Parcel data, Parcelable.Creator<T> creator) {
        T value = null;
        int end = SafeParcelReader.validateObjectHeader(data);
        while (data.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(data);
            if (SafeParcelReader.getFieldId(header) == 2) {
                value = SafeParcelReader.createParcelable(data, header, creator);
            } else {
                SafeParcelReader.skipUnknownField(data, header);
            }
        }
        SafeParcelReader.ensureAtEnd(data, end);
        return value;
    }

    /**
     * Sends the combined result: field 1 the version, 2 the connection result (success, or
     * sign-in required when no account was asked for) and 3, for an account, the resolve-account
     * response with the same connection result.
     */
    private static void answerResolved(IBinder callbacks, Account account)
            throws RemoteException {
        // Any account the request names is reported as signed in, with no lookup or check. The
        // real service decides the result from the account's actual state.
        ConnectionResult result = new ConnectionResult(account != null
                ? ConnectionResult.SUCCESS : ConnectionResult.SIGN_IN_REQUIRED);
        Parcel out = Parcel.obtain();
        Parcel answer = Parcel.obtain();
        try {
            out.writeInterfaceToken(CALLBACKS);
            out.writeInt(1);
            int start = SafeParcelWriter.beginObjectHeader(out);
            SafeParcelWriter.writeInt(out, 1, 1);
            SafeParcelWriter.writeParcelable(out, 2, result, 0, false);
            SafeParcelWriter.writeParcelable(out, 3,
                    account != null ? resolveAccountResponse(result) : null, 0, false);
            SafeParcelWriter.finishObjectHeader(out, start);
            callbacks.transact(8, out, answer, 0);
            answer.readException();
        } finally {
            out.recycle();
            answer.recycle();
        }
    }

    /**
     * Play services' ResolveAccountResponse (zav) has no public constructor, so it is read from
     * its SafeParcel: field 1 the version and 3 the connection result.
     */
    private static zav resolveAccountResponse(ConnectionResult result) {
        Parcel parcel = Parcel.obtain();
        try {
            int start = SafeParcelWriter.beginObjectHeader(parcel);
            SafeParcelWriter.writeInt(parcel, 1, 1);
            SafeParcelWriter.writeParcelable(parcel, 3, result, 0, false);
            SafeParcelWriter.finishObjectHeader(parcel, start);
            parcel.setDataPosition(0);
            return zav.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
