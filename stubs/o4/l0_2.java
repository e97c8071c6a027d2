// Stand-in for Play services' ResolveAccountRequest (common.internal.zat in play-services-base),
// which has no stable name there: the account a sign-in asks to resolve.
package o4;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class l0_2 extends AbstractSafeParcelable {
    public static final Parcelable.Creator<l0_2> CREATOR = new Parcelable.Creator<l0_2>() {
        @Override
        public l0_2 createFromParcel(Parcel in) {
            int end = SafeParcelReader.validateObjectHeader(in);
            Account account = null;
            while (in.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(in);
                if (SafeParcelReader.getFieldId(header) == 1) {
                    account = SafeParcelReader.createParcelable(in, header, Account.CREATOR);
                } else {
                    SafeParcelReader.skipUnknownField(in, header);
                }
            }
            SafeParcelReader.ensureAtEnd(in, end);
            return new l0_2(account);
        }

        @Override
        public l0_2[] newArray(int size) {
            return new l0_2[size];
        }
    };

    private final Account account;

    public l0_2(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeParcelable(out, 1, account, flags, false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
