// Stand-in for the Firebase Auth library's account data, which no registry serves: the user as the
// service describes it, with one entry per linked provider.
package internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class UserData implements Parcelable {
    public static final Parcelable.Creator<UserData> CREATOR = new Parcelable.Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in.readString(), in.readString(), in.readString(),
                    in.createTypedArrayList(ProviderUserInfo.CREATOR), in.readLong(), in.readLong(),
                    in.readString(), in.createStringArrayList(), in.readString());
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

    private final String uid;
    private final String email;
    private final String phoneNumber;
    private final List<ProviderUserInfo> providerInfos;
    private final long creationTimestamp;
    private final long lastSignInTimestamp;
    private final String tenantId;
    private final List<String> multiFactorInfo;
    private final String rawUserInfo;

    public UserData(String uid, String email, String phoneNumber,
            List<ProviderUserInfo> providerInfos, long creationTimestamp, long lastSignInTimestamp,
            String tenantId, List<String> multiFactorInfo, String rawUserInfo) {
        this.uid = uid;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.providerInfos = providerInfos;
        this.creationTimestamp = creationTimestamp;
        this.lastSignInTimestamp = lastSignInTimestamp;
        this.tenantId = tenantId;
        this.multiFactorInfo = multiFactorInfo;
        this.rawUserInfo = rawUserInfo;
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

    public List<ProviderUserInfo> getProviderInfos() {
        return providerInfos;
    }

    public long getCreationTimestamp() {
        return creationTimestamp;
    }

    public long getLastSignInTimestamp() {
        return lastSignInTimestamp;
    }

    public String getTenantId() {
        return tenantId;
    }

    /**
     * Ids of the second factors the user enrolled.
     */
    public List<String> getMultiFactorInfo() {
        return multiFactorInfo;
    }

    /**
     * The identity provider's profile of the user, as JSON text, or null.
     */
    public String getRawUserInfo() {
        return rawUserInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields go bare in the order createFromParcel reads them, so a change to one side must be
     * made to the other; the library's own class instead writes a safe-parcel header before each
     * field.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uid);
        out.writeString(email);
        out.writeString(phoneNumber);
        out.writeTypedList(providerInfos);
        out.writeLong(creationTimestamp);
        out.writeLong(lastSignInTimestamp);
        out.writeString(tenantId);
        out.writeStringList(multiFactorInfo);
        out.writeString(rawUserInfo);
    }
}
