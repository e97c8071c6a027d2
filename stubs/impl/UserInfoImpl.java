// Stand-in for the Firebase Auth library's user entry (UserInfo), which no registry serves: the
// account itself under "firebase", or one linked provider.
package impl;

import internal.ProviderUserInfo;
import internal.UserData;

/**
 * Holds no photo URL or email-verified flag, unlike the library's UserInfo, which also gives
 * getPhotoUrl and isEmailVerified.
 */
public final class UserInfoImpl {
    private final String providerId;
    private final String uid;
    private final String email;
    private final String phoneNumber;
    private final String displayName;

    public UserInfoImpl(UserData data, String providerId) {
        this.providerId = providerId;
        this.uid = data.getUid();
        this.email = data.getEmail();
        this.phoneNumber = data.getPhoneNumber();
        this.displayName = null;
    }

    public UserInfoImpl(ProviderUserInfo info) {
        this.providerId = info.getProviderId();
        this.uid = info.getUid();
        this.email = info.getEmail();
        this.phoneNumber = info.getPhoneNumber();
        this.displayName = info.getDisplayName();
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
}
