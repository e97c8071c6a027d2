package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import o4.l0_2;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AccountResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        l0_2 connectionResult = null;
        int versionCode = 0;
        // Ids mirror AccountResult.writeToParcel. An absent version reads as 0 and an absent
        // connection result as null.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                case 2:
                    connectionResult = SafeParcelReader.createParcelable(parcel, header, l0_2.CREATOR);
                    break;
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AccountResult(versionCode, connectionResult);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AccountResult[size];
    }
}
