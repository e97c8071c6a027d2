/*
 * Parcelable Result pairing an account name with a list of scope strings. It is parceled as field
 * 1 for the list and field 2 for the name, and ScopesResultCreator rebuilds it through CREATOR.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.api.Result;

public final class ScopesResult extends AbstractSafeParcelable implements Result {
    public static final Parcelable.Creator<ScopesResult> CREATOR = new ScopesResultCreator();

    private final String accountName;
    private final List<String> scopes;

    /**
     * Stores the list reference it is given rather than a copy, so later changes to the caller's
     * list also show up in what writeToParcel writes.
     */
    public ScopesResult(List<String> scopes, String accountName) {
        this.scopes = scopes;
        this.accountName = accountName;
    }

    @Override
    public final Status getStatus() {
        // Status depends only on the account name. Even an empty or null scope list gives success
        // when a name is present.
        if (this.accountName != null) {
            return Status.RESULT_SUCCESS;
        }
        return Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int dataPosition = SafeParcelWriter.beginObjectHeader(out);
        // With writeNull false, a null list or null name produces no field, and the reader leaves
        // that value null.
        SafeParcelWriter.writeStringList(out, 1, this.scopes, false);
        SafeParcelWriter.writeString(out, 2, this.accountName, false);
        SafeParcelWriter.finishObjectHeader(out, dataPosition);
    }
}
