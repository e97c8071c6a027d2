/*
 * Immutable-field value holder pairing the remote and local module version numbers with a string
 * map; only the two versions have getters.
 */
package auth.task;

import java.util.Map;

/**
 * The auth module versions ClientLoader found: in Play services (remote) and in the app (local).
 * 0 means that module is not there.
 */
final class ModuleStatus {
    private final int remoteVersion;
    private final int localVersion;
    private final Map<String, String> details;

    ModuleStatus(int remoteVersion, int localVersion, Map<String, String> details) {
        this.remoteVersion = remoteVersion;
        this.localVersion = localVersion;
        this.details = details;
    }

    int getRemoteVersion() {
        return remoteVersion;
    }

    int getLocalVersion() {
        return localVersion;
    }
}
