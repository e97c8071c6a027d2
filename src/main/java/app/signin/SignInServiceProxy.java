/*
 * Client-side proxy for the sign-in service binder, with the descriptor string passed to zaa. Each
 * method takes a parcel from zaa(), writes its arguments in a fixed order and passes it to zac
 * with its own code: 12, 7 or 9. The receiving side must read those arguments in the same order,
 * since a Parcel carries no field names.
 */
package app.signin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.internal.base.zaa;

import internal.ParcelHelper;

public final class SignInServiceProxy extends zaa {
    SignInServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void authorizeAccount(AccountResult accountResult, SignInCallbacks callbacks) throws RemoteException {
        Parcel parcel = zaa();
        ParcelHelper.writeParcelable(parcel, accountResult);
        // The callbacks object is written as a binder reference after the AccountResult, so this
        // write order is part of the contract for code 12.
        ParcelHelper.writeStrongInterface(parcel, callbacks);
        zac(12, parcel);
    }

    public final void cancelRequest(int value) throws RemoteException {
        Parcel parcel = zaa();
        parcel.writeInt(value);
        zac(7, parcel);
    }

    public final void startSignIn(IAccountAccessor accessor, int value, boolean flag) throws RemoteException {
        Parcel parcel = zaa();
        ParcelHelper.writeStrongInterface(parcel, accessor);
        parcel.writeInt(value);
        // The flag goes in last, after the accessor binder and the int.
        ParcelHelper.writeBoolean(parcel, flag);
        zac(9, parcel);
    }
}
