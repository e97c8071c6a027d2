// Stand-in for the Firebase Auth library's signed-in user as the auth calls take it (public name
// FirebaseUser), which no registry serves: the user's uid and the providers linked to it.
package model;

import java.util.List;

public abstract class AuthRequest {
    public abstract String getUid();

    public abstract List<String> getProviderIds();
}
