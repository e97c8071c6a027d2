// Stand-in for the Firebase Auth library's token result factory, which no registry serves.
package impl;

import model.AccessTokenResult;

public final class ResultFactory {
    private ResultFactory() {
    }

    public static AccessTokenResult create(String accessToken) {
        return new AccessTokenResult(accessToken);
    }
}
