/*
 * Parcelable carrier of a version number and a zat request in the safe-parcel format.
 * writeToParcel writes it, AccountResultCreator rebuilds it through CREATOR, and
 * SignInServiceProxy.authorizeAccount puts it into its outgoing parcel.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.zat;

public final class AccountResult extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AccountResult> CREATOR = new AccountResultCreator();

    final int versionCode;
    final zat resolveAccountRequest;

    /**
     * The constructor is package-private, so code outside app.signin gets instances through
     * CREATOR.
     */
    AccountResult(int versionCode, zat resolveAccountRequest) {
        this.versionCode = versionCode;
        this.resolveAccountRequest = resolveAccountRequest;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Field 1 holds the version and field 2 the resolve-account request. AccountResultCreator
        // reads the same ids.
        int dataPosition = SafeParcelWriter.beginObjectHeader(out);

        SafeParcelWriter.writeInt(out, 1, this.versionCode);
        // writeNull is false, so a null request writes no field 2 at all rather than an explicit
        // null entry.
        SafeParcelWriter.writeParcelable(out, 2, this.resolveAccountRequest, flags, false);
        SafeParcelWriter.finishObjectHeader(out, dataPosition);
    }

}
