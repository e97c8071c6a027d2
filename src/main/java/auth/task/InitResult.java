/*
 * Carries ClientLoader's outcome as three final fields, set once in the constructor and exposed
 * through package-private getters; S is the type parameter shared by both ClientProviders.
 */
package auth.task;

import api.ClientProvider;

/**
 * What ClientLoader built: the client for the remote module version and the one for the local
 * version (either may be null), with the versions themselves.
 */
final class InitResult<S> {
    private final ClientProvider<S> remoteVersionClient;
    private final ClientProvider<S> localVersionClient;
    private final ModuleStatus status;

    InitResult(ClientProvider<S> remoteVersionClient, ClientProvider<S> localVersionClient,
            ModuleStatus status) {
        this.remoteVersionClient = remoteVersionClient;
        this.localVersionClient = localVersionClient;
        this.status = status;
    }

    ClientProvider<S> getRemoteVersionClient() {
        return remoteVersionClient;
    }

    ClientProvider<S> getLocalVersionClient() {
        return localVersionClient;
    }

    /**
     * Returned as stored; the constructor does not compare status with which of the two clients is
     * null.
     */
    ModuleStatus getStatus() {
        return status;
    }
}
