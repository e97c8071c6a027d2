// Stand-in for the Firebase Auth library's phone link request, which no registry serves.
package internal;

import model.PhoneCredential;

public final class PhoneLinkRequest {
    private final String uid;
    private final PhoneCredential credential;

    public PhoneLinkRequest(String uid, PhoneCredential credential) {
        this.uid = uid;
        this.credential = credential;
    }

    public String getUid() {
        return uid;
    }

    public PhoneCredential getCredential() {
        return credential;
    }
}
