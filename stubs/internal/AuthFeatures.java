// Stand-in for the Firebase Auth library's feature list, which no registry serves: the Play
// services feature the current (non-legacy) auth calls ask for.
package internal;

import com.google.android.gms.common.Feature;

public final class AuthFeatures {
    public static final Feature PHONE_FEATURE = new Feature("firebase_auth_phone", 1L);

    private AuthFeatures() {
    }
}
