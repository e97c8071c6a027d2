/*
 * Works out which versions of the auth module are available and caches them in ModuleVersions. It
 * then builds a client provider for each nonzero version and returns both, with a ModuleStatus, as
 * an InitResult. AuthApiClient submits it on a separate thread at construction.
 */
package auth.task;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import com.google.firebase.FirebaseExceptionMapper;

import api.ClientProvider;

import java.util.Collections;
import java.util.concurrent.Callable;

final class ClientLoader implements Callable {
    private final ClientSettings options;
    private final Context context;

    public ClientLoader(ClientSettings options, Context context) {
        this.options = options;
        this.context = context;
    }

    /**
     * Each provider gets its own clone of the settings, so setting remoteEnabled on one does not
     * change the shared options or the other provider.
     */
    private final ClientProvider<ClientSettings> createClient(boolean remoteEnabled, Context context) {
        BaseClientSettings settings = options.clone();

        settings.remoteEnabled = remoteEnabled;

        ClientFactory<ClientSettings> factory =
                new ClientFactory<>(context, ClientApi.API, settings, new FirebaseExceptionMapper());

        return factory;
    }

    @Override
    public final Object call() {
        String moduleId = "com.google.firebase.auth";

        // Module versions are resolved once; -1 marks them as not yet known
        boolean shouldLoadLocal = ModuleVersions.remoteVersion == -1
                || ModuleVersions.localVersion == -1;

        if (shouldLoadLocal) {

            int localVersion =
                    DynamiteModule.getLocalVersion(context, moduleId);

            int remoteVersion;

            // With no local module (version 0), the remote version is set to 1 without asking Play
            // services, so only the remote-version client is built below.
            if (localVersion == 0) {
                remoteVersion = 1;
            } else {
                GoogleApiAvailability availability =
                        GoogleApiAvailability.getInstance();

                int playStatus =
                        availability.isGooglePlayServicesAvailable(
                                context, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);

                // Any availability result other than success or update-required sets the remote
                // version to 0, so no remote-version client is created.
                if (playStatus != ConnectionResult.SUCCESS
                        && playStatus != ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {

                    remoteVersion = 0;

                } else {

                    remoteVersion =
                            DynamiteModule.getRemoteVersion(context, "com.google.android.gms.firebase_auth");
                }
            }

            // Both versions are stored only after both are resolved, so a later run skips the
            // lookups unless one is still -1.
            ModuleVersions.remoteVersion = remoteVersion;
            ModuleVersions.localVersion = localVersion;
        }

        // The local-version client is built with remoteEnabled true and the remote-version one
        // with false; a version of 0 leaves its slot null.
        ClientProvider<ClientSettings> localVersionClient =
                ModuleVersions.localVersion != 0 ? createClient(true, context) : null;

        ClientProvider<ClientSettings> remoteVersionClient =
                ModuleVersions.remoteVersion != 0 ? createClient(false, context) : null;

        ModuleStatus status =
                new ModuleStatus(
                        ModuleVersions.remoteVersion,
                        ModuleVersions.localVersion,
                        Collections.emptyMap());

        return new InitResult<>(remoteVersionClient, localVersionClient, status);
    }
}
