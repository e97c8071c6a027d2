package app.signin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.IAccountAccessor;

import internal.ParcelHelper;

public final class SignInServiceProxy extends c5.a_2 {
    /**
     * Transaction codes 12, 7 and 9, and the order of arguments, must match the remote service.
     */
    SignInServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void authorizeAccount(AccountResult accountResult, SignInCallbacks callbacks) throws RemoteException {
        // Arguments go in this order, account result then callbacks, and are sent as transaction
        // 12.
        Parcel parcel = H0();
        ParcelHelper.writeParcelable(parcel, accountResult);
        ParcelHelper.writeStrongInterface(parcel, callbacks);
        K0(12, parcel);
    }

    public final void cancelRequest(int value) throws RemoteException {
        Parcel parcel = H0();
        parcel.writeInt(value);
        K0(7, parcel);
    }

    public final void startSignIn(IAccountAccessor accessor, int value, boolean flag) throws RemoteException {
        Parcel parcel = H0();
        ParcelHelper.writeStrongInterface(parcel, accessor);
        parcel.writeInt(value);
        ParcelHelper.writeBoolean(parcel, flag);
        K0(9, parcel);
    }
}
