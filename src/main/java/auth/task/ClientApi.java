/*
 * Single shared auth API entry whose connect gives every caller the same AuthService instance.
 */
package auth.task;

import android.content.Context;

import internal.AuthServiceStandIn;

/**
 * The auth API that ClientFactory builds clients for. No Play services connection is made here:
 * every client is connected to the one in-process stand-in of the remote auth service.
 */
final class ClientApi {
    static final ClientApi API = new ClientApi();

    /**
     * Created once with the API object, so all clients built from API share this one service.
     */
    private final AuthService service = new AuthServiceStandIn();

    AuthService connect(Context context) {
        return service;
    }
}
