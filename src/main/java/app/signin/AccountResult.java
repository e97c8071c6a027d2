package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import o4.l0_2;

public final class AccountResult extends p4.a_2 {
    public static final Parcelable.Creator<AccountResult> CREATOR = new AccountResultCreator();

    final int versionCode;
    final l0_2 connectionResult;

    AccountResult(int versionCode, l0_2 connectionResult) {
        this.versionCode = versionCode;
        this.connectionResult = connectionResult;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Field 1 holds the version and field 2 the connection result. AccountResultCreator reads
        // the same ids.
        int dataPosition = p4.c_2.a(out);

        p4.c_2.k(out, 1, this.versionCode);
        p4.c_2.p(out, 2, this.connectionResult, flags, false);
        p4.c_2.b(out, dataPosition);
    }

}
