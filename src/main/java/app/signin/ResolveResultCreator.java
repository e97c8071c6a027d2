package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ResolveResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = p4.b_2.y(parcel);
        Intent resolution = null;
        int versionCode = 0;
        int statusCode = 0;
        // Ids mirror ResolveResult.writeToParcel: 1 is the version, 2 the status and 3 the
        // resolution. Fields absent from the parcel keep 0, 0 and null.
        while (parcel.dataPosition() < end) {
            int header = p4.b_2.r(parcel);
            switch (p4.b_2.l(header)) {
                default:
                    p4.b_2.x(parcel, header);
                    break;
                case 3:
                    resolution = p4.b_2.e(parcel, header, Intent.CREATOR);
                    break;
                case 2:
                    statusCode = p4.b_2.t(parcel, header);
                    break;
                case 1:
                    versionCode = p4.b_2.t(parcel, header);
                    break;
            }
        }
        p4.b_2.k(parcel, end);
        return new ResolveResult(versionCode, statusCode, resolution);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ResolveResult[size];
    }
}
