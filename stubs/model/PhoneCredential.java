// Stand-in for the Firebase Auth library's phone credential (PhoneAuthCredential), which no
// registry serves: the verification id, the SMS code and the phone number it was sent to.
package model;

import android.os.Parcel;
import android.os.Parcelable;

public class PhoneCredential extends AuthCredential implements Parcelable {
    public static final Parcelable.Creator<PhoneCredential> CREATOR =
            new Parcelable.Creator<PhoneCredential>() {
                @Override
                public PhoneCredential createFromParcel(Parcel in) {
                    return new PhoneCredential(in.readString(), in.readString(), in.readString());
                }

                @Override
                public PhoneCredential[] newArray(int size) {
                    return new PhoneCredential[size];
                }
            };

    private final String verificationId;
    private final String smsCode;
    private final String phoneNumber;

    public PhoneCredential(String verificationId, String smsCode, String phoneNumber) {
        super("phone", null, null);
        this.verificationId = verificationId;
        this.smsCode = smsCode;
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The three strings are written in a fixed order and read back in the same order by
        // CREATOR. The library's PhoneAuthCredential writes a SafeParcel with numbered fields
        // instead, so its parcels do not match this layout.
        out.writeString(verificationId);
        out.writeString(smsCode);
        out.writeString(phoneNumber);
    }
}
