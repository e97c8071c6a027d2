// Stand-in for the Firebase Auth library's user implementation, which no registry serves: the
// signed-in user built from the service's account data.
package impl;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.AuthRequest;

public class FirebaseUserImpl extends AuthRequest {
    private final FirebaseApp app;
    private final List<UserInfoImpl> providerData;
    private UserMetadataImpl metadata;
    private String tenantId;
    private List<String> multiFactorInfo;
    private Map<String, Object> profile;

    /**
     * providerData starts with the account's own "firebase" entry.
     */
    public FirebaseUserImpl(FirebaseApp app, List<UserInfoImpl> providerData) {
        this.app = app;
        this.providerData = new ArrayList<>(providerData);
    }

    @Override
    public String getUid() {
        return providerData.get(0).getUid();
    }

    /**
     * The linked providers, without the "firebase" entry.
     */
    @Override
    public List<String> getProviderIds() {
        List<String> ids = new ArrayList<>();
        for (int i = 1; i < providerData.size(); i++) {
            ids.add(providerData.get(i).getProviderId());
        }
        return ids;
    }

    public List<UserInfoImpl> getProviderData() {
        return providerData;
    }

    public void setUserMetadata(UserMetadataImpl metadata) {
        this.metadata = metadata;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setMultiFactorInfo(List<String> multiFactorInfo) {
        this.multiFactorInfo = multiFactorInfo;
    }

    public void setProfile(Map<String, Object> profile) {
        this.profile = profile;
    }
}
