/*
 * Rebuilds a CombinedResult from a safe parcel. It walks field headers up to the end offset that
 * validateObjectHeader returns, matches each field by id, and has ensureAtEnd check that nothing
 * is left over or overrun.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;

public final class CombinedResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // A parcel without a given field leaves its default: version 0 and null for either result,
        // so getFirstResult() or getSecondResult() can return null.
        zav secondResult = null;
        ConnectionResult firstResult = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default:
                    // Unknown ids are skipped by their recorded size, so fields added by a newer
                    // writer are ignored here instead of failing the read.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                case 3:
                    secondResult = SafeParcelReader.createParcelable(parcel, header, zav.CREATOR);
                    break;
                case 2:
                    firstResult = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                    break;
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new CombinedResult(versionCode, firstResult, secondResult);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CombinedResult[size];
    }
}
