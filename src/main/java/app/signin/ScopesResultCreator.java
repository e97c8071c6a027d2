package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ScopesResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = p4.b_2.y(parcel);
        ArrayList<String> scopes = null;
        String accountName = null;
        // Ids 1 and 2 mirror ScopesResult.writeToParcel. Missing fields stay null, so a parcel
        // without an account name yields Status.z from d0().
        while (parcel.dataPosition() < end) {
            int header = p4.b_2.r(parcel);
            switch (p4.b_2.l(header)) {
                default:
                    p4.b_2.x(parcel, header);
                    break;
                case 2:
                    accountName = p4.b_2.f(parcel, header);
                    break;
                case 1:
                    scopes = p4.b_2.h(parcel, header);
                    break;
            }
        }
        p4.b_2.k(parcel, end);
        return new ScopesResult(scopes, accountName);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ScopesResult[size];
    }
}
