// Stand-in for the Firebase Auth library's per-provider account entry, which no registry serves:
// what one identity provider knows of the user.
package internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class ProviderUserInfo implements Parcelable {
    public static final Parcelable.Creator<ProviderUserInfo> CREATOR =
            new Parcelable.Creator<ProviderUserInfo>() {
                @Override
                public ProviderUserInfo createFromParcel(Parcel in) {
                    return new ProviderUserInfo(in.readString(), in.readString(), in.readString(),
                            in.readString(), in.readString());
                }

                @Override
                public ProviderUserInfo[] newArray(int size) {
                    return new ProviderUserInfo[size];
                }
            };

    private final String providerId;
    private final String uid;
    private final String email;
    private final String phoneNumber;
    private final String displayName;

    public ProviderUserInfo(String providerId, String uid, String email, String phoneNumber,
            String displayName) {
        this.providerId = providerId;
        this.uid = uid;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.displayName = displayName;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the five strings bare and in order, which createFromParcel reads back; the library's
     * own class writes safe-parcel field headers instead, so the two layouts do not match.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(providerId);
        out.writeString(uid);
        out.writeString(email);
        out.writeString(phoneNumber);
        out.writeString(displayName);
    }
}
