// Stand-in for the binder stub base of the Firebase Auth and Play services libraries (shipped there
// only under obfuscated names): checks the interface token, then hands each call transaction to
// dispatchTransact.
package internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AuthStub extends Binder implements IInterface {
    protected AuthStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Codes past the call range (interface queries, dumps) are the Binder's own.
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(getInterfaceDescriptor());
        return dispatchTransact(code, data, reply, flags);
    }

    protected abstract boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags);
}
