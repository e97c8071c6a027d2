package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import o4.l0_2;

public final class AccountResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = p4.b_2.y(parcel);
        l0_2 connectionResult = null;
        int versionCode = 0;
        // Ids mirror AccountResult.writeToParcel. An absent version reads as 0 and an absent
        // connection result as null.
        while (parcel.dataPosition() < end) {
            int header = p4.b_2.r(parcel);
            switch (p4.b_2.l(header)) {
                default:
                    p4.b_2.x(parcel, header);
                    break;
                case 2:
                    connectionResult = p4.b_2.e(parcel, header, l0_2.CREATOR);
                    break;
                case 1:
                    versionCode = p4.b_2.t(parcel, header);
                    break;
            }
        }
        p4.b_2.k(parcel, end);
        return new AccountResult(versionCode, connectionResult);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AccountResult[size];
    }
}
