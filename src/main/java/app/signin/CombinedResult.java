package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import o4.n0_2;

public final class CombinedResult extends p4.a_2 {
    public static final Parcelable.Creator<CombinedResult> CREATOR = new CombinedResultCreator();

    private final k4.b_2 firstResult;
    private final n0_2 secondResult;
    final int versionCode;

    /**
     * Package-private, so outside app.signin instances come from CombinedResultCreator when a
     * parcel is read.
     */
    CombinedResult(int versionCode, k4.b_2 firstResult, n0_2 secondResult) {
        this.versionCode = versionCode;
        this.firstResult = firstResult;
        this.secondResult = secondResult;
    }

    public final k4.b_2 getFirstResult() {
        return this.firstResult;
    }

    public final n0_2 getSecondResult() {
        return this.secondResult;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int dataPosition = p4.c_2.a(out);
        // Field 1 holds the version, 2 the first result and 3 the second. CombinedResultCreator
        // must use the same ids.
        p4.c_2.k(out, 1, this.versionCode);
        p4.c_2.p(out, 2, this.firstResult, flags, false);
        p4.c_2.p(out, 3, this.secondResult, flags, false);
        p4.c_2.b(out, dataPosition);
    }
}
