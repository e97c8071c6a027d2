/*
 * Rebuilds a ResolveResult by reading field headers up to the end offset from
 * validateObjectHeader, matching each by id and skipping unknown ids by size. ensureAtEnd then
 * confirms the object was consumed exactly.
 */
package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResolveResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // A parcel without field 2 leaves statusCode 0, which ResolveResult.getStatus reports as
        // RESULT_SUCCESS. The version defaults to 0 here, not to the 2 used by the public
        // constructor.
        Intent resolution = null;
        int versionCode = 0;
        int statusCode = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                case 3:
                    resolution = SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
                    break;
                case 2:
                    statusCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ResolveResult(versionCode, statusCode, resolution);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ResolveResult[size];
    }
}
