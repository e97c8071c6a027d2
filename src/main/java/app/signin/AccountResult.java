package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import o4.l0_2;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class AccountResult extends AbstractSafeParcelable {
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
        int dataPosition = SafeParcelWriter.beginObjectHeader(out);

        SafeParcelWriter.writeInt(out, 1, this.versionCode);
        SafeParcelWriter.writeParcelable(out, 2, this.connectionResult, flags, false);
        SafeParcelWriter.finishObjectHeader(out, dataPosition);
    }

}
