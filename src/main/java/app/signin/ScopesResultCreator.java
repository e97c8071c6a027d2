/*
 * Rebuilds a ScopesResult from a safe parcel. It walks field headers up to the end offset from
 * validateObjectHeader, handles them in whatever order they appear, and has ensureAtEnd verify the
 * object was read to exactly its end.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ScopesResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList<String> scopes = null;
        String accountName = null;
        // Ids 1 and 2 mirror ScopesResult.writeToParcel. Missing fields stay null, so a parcel
        // without an account name yields RESULT_CANCELED from getStatus().
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default:
                    // Unknown ids are skipped by their recorded size, so extra fields from a newer
                    // writer are ignored.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                case 2:
                    accountName = SafeParcelReader.createString(parcel, header);
                    break;
                case 1:
                    scopes = SafeParcelReader.createStringList(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ScopesResult(scopes, accountName);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ScopesResult[size];
    }
}
