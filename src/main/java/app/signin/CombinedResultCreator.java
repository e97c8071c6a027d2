package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import o4.n0_2;

public final class CombinedResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = p4.b_2.y(parcel);
        n0_2 secondResult = null;
        k4.b_2 firstResult = null;
        int versionCode = 0;
        // Ids mirror CombinedResult.writeToParcel: 1 is the version, 2 the first result and 3 the
        // second. Absent fields stay 0 or null, so getters can return null.
        while (parcel.dataPosition() < end) {
            int header = p4.b_2.r(parcel);
            switch (p4.b_2.l(header)) {
                default:
                    p4.b_2.x(parcel, header);
                    break;
                case 3:
                    secondResult = p4.b_2.e(parcel, header, n0_2.CREATOR);
                    break;
                case 2:
                    firstResult = p4.b_2.e(parcel, header, k4.b_2.CREATOR);
                    break;
                case 1:
                    versionCode = p4.b_2.t(parcel, header);
                    break;
            }
        }
        p4.b_2.k(parcel, end);
        return new CombinedResult(versionCode, firstResult, secondResult);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CombinedResult[size];
    }
}
