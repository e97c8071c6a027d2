package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

public final class ScopesResult extends p4.a_2 implements l4.k_2 {
    public static final Parcelable.Creator<ScopesResult> CREATOR = new ScopesResultCreator();

    private final String accountName;
    private final List<String> scopes;

    public ScopesResult(List<String> scopes, String accountName) {
        this.scopes = scopes;
        this.accountName = accountName;
    }

    @Override
    public final Status d0() {
        // Status depends only on the account name. Even an empty or null scope list gives Status.v
        // when a name is present.
        if (this.accountName != null) {
            return Status.v;
        }
        return Status.z;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int dataPosition = p4.c_2.a(out);
        // Field 1 holds the scopes and field 2 the account name. ScopesResultCreator must use the
        // same ids.
        p4.c_2.s(out, 1, this.scopes, false);
        p4.c_2.q(out, 2, this.accountName, false);
        p4.c_2.b(out, dataPosition);
    }
}
