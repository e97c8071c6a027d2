/*
 * Rebuilds an AccountResult from a safe parcel. validateObjectHeader returns the offset where the
 * object ends, and the loop reads one field header at a time and dispatches on its id, so fields
 * may arrive in any order. ensureAtEnd then checks that reading stopped exactly at that offset.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zat;

public final class AccountResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        zat resolveAccountRequest = null;
        int versionCode = 0;
        // Ids mirror AccountResult.writeToParcel. An absent version reads as 0 and an absent
        // resolve-account request as null.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default:
                    // An unknown id is skipped using the size in its header, so a writer that adds
                    // fields does not break this reader.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                case 2:
                    resolveAccountRequest = SafeParcelReader.createParcelable(parcel, header, zat.CREATOR);
                    break;
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AccountResult(versionCode, resolveAccountRequest);
    }

    @Override
    public final Object[] newArray(int size) {
        // Lets Parcelable arrays be created with the AccountResult element type.
        return new AccountResult[size];
    }
}
