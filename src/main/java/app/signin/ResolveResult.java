/*
 * Parcelable Result holding a status code and an optional resolution Intent, parceled as field 1
 * version, 2 status and 3 Intent, and rebuilt by ResolveResultCreator. getStatus reduces the
 * integer to one of two Status constants. For example, code 16 survives a parcel round trip as 16,
 * but callers only see RESULT_CANCELED for it.
 */
package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.api.Result;

public final class ResolveResult extends AbstractSafeParcelable implements Result {
    public static final Parcelable.Creator<ResolveResult> CREATOR = new ResolveResultCreator();

    private int statusCode;
    private Intent resolution;
    final int versionCode;

    /**
     * Defaults: version 2, status 0 and no resolution Intent, so getStatus() gives success.
     */
    public ResolveResult() {
        this(2, 0, null);
    }

    /**
     * The constructor is package-private and used by ResolveResultCreator to restore all three
     * fields from a parcel.
     */
    ResolveResult(int versionCode, int statusCode, Intent resolution) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    @Override
    public final Status getStatus() {
        // Only status code 0 maps to RESULT_SUCCESS. Any other code gives RESULT_CANCELED.
        if (this.statusCode == 0) {
            return Status.RESULT_SUCCESS;
        }
        return Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int dataPosition = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, this.versionCode);
        SafeParcelWriter.writeInt(out, 2, this.statusCode);
        // A null resolution writes no field 3, so ResolveResultCreator leaves it null on the other
        // side.
        SafeParcelWriter.writeParcelable(out, 3, this.resolution, flags, false);
        SafeParcelWriter.finishObjectHeader(out, dataPosition);
    }
}
