/*
 * Parcelable pair of a ConnectionResult and a zav value plus a version number, laid out as
 * safe-parcel fields 1 to 3 and rebuilt by CombinedResultCreator. SignInCallbacksStub decodes one
 * from transaction code 8 and hands it to onResolved, and the getters return both results as
 * stored.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;

public final class CombinedResult extends AbstractSafeParcelable {
    public static final Parcelable.Creator<CombinedResult> CREATOR = new CombinedResultCreator();

    private final ConnectionResult firstResult;
    private final zav secondResult;
    final int versionCode;

    CombinedResult(int versionCode, ConnectionResult firstResult, zav secondResult) {
        this.versionCode = versionCode;
        this.firstResult = firstResult;
        this.secondResult = secondResult;
    }

    public final ConnectionResult getFirstResult() {
        return this.firstResult;
    }

    public final zav getSecondResult() {
        return this.secondResult;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int dataPosition = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, this.versionCode);
        // These field ids must match the switch in CombinedResultCreator. With writeNull false, a
        // null result writes no field and is read back as null.
        SafeParcelWriter.writeParcelable(out, 2, this.firstResult, flags, false);
        SafeParcelWriter.writeParcelable(out, 3, this.secondResult, flags, false);
        SafeParcelWriter.finishObjectHeader(out, dataPosition);
    }
}
