/*
 * Chooses a client, starts an auth call on it and returns the call's Task. run blocks until the
 * Future from initialize finishes, prefers the remote-version client and falls back to the local
 * one. It then tells the call its module state and sends it as a write or a read.
 */
package auth.task;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import api.ClientProvider;

/**
 * Runs auth calls on the clients that initialize() loads. A call waits for the load, then goes to
 * the client for the remote module version, or to the local one when there is no remote client.
 */
abstract class BaseAuthTask<S extends BaseClientSettings> {

    abstract Future<InitResult<S>> initialize();

    <ResultT> Task<ResultT> createCall(ApiCall<AuthClientCallbacks, ResultT> call) {
        return run(call, true);
    }

    /**
     * Token calls only read from the service.
     */
    <ResultT> Task<ResultT> createTokenCall(ApiCall<AuthClientCallbacks, ResultT> call) {
        return run(call, false);
    }

    private <ResultT> Task<ResultT> run(ApiCall<AuthClientCallbacks, ResultT> call,
            boolean write) {
        InitResult<S> init;
        try {
            // get blocks the calling thread until loading ends. A load failure becomes a failed
            // task holding the ExecutionException.
            init = initialize().get();
        } catch (ExecutionException e) {
            return Tasks.forException(e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared, so callers further
            // up still see it.
            Thread.currentThread().interrupt();
            return Tasks.forException(e);
        }

        ClientProvider<S> client = init.getRemoteVersionClient();
        if (client == null) {
            client = init.getLocalVersionClient();
        }
        if (client == null) {
            return Tasks.forException(AuthExceptions.toException(
                    new Status(CommonStatusCodes.API_NOT_CONNECTED, "no auth module")));
        }

        // A remote module older than the app's own one (or missing) only knows the deprecated
        // methods. The local-version client has no Play services to check features against.
        ModuleStatus status = init.getStatus();
        // Example: remote version 3 and local version 5 give useLegacy true, and equal versions
        // give false. skipFeatures copies the client's remoteEnabled option.
        call.setModuleState(status.getRemoteVersion() < status.getLocalVersion(),
                client.getApiOptions().remoteEnabled);

        TaskApiCall<AuthClientCallbacks, ResultT> apiCall = call.getApiMethod();
        return write ? client.doWrite(apiCall) : client.doRead(apiCall);
    }
}
