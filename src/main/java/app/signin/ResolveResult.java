package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class ResolveResult extends p4.a_2 implements l4.k_2 {
    public static final Parcelable.Creator<ResolveResult> CREATOR = new ResolveResultCreator();

    private int statusCode;
    private Intent resolution;
    final int versionCode;

    /**
     * Defaults: version 2, status 0 and no resolution Intent, so d0() returns Status.v.
     */
    public ResolveResult() {
        this(2, 0, null);
    }

    ResolveResult(int versionCode, int statusCode, Intent resolution) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    @Override
    public final Status d0() {
        // Only status code 0 maps to Status.v. Any other code gives Status.z.
        if (this.statusCode == 0) {
            return Status.v;
        }
        return Status.z;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Field ids 1, 2 and 3 must match the cases in ResolveResultCreator.
        int dataPosition = p4.c_2.a(out);
        p4.c_2.k(out, 1, this.versionCode);
        p4.c_2.k(out, 2, this.statusCode);
        p4.c_2.p(out, 3, this.resolution, flags, false);
        p4.c_2.b(out, dataPosition);
    }
}
