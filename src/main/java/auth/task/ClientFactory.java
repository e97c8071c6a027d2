/*
 * An auth client that runs calls in process. Each call gets a new TaskCompletionSource,
 * LocalCallRunner executes it against the connected service, and the source's task is returned.
 * Reads and writes take the same path.
 */
package auth.task;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.LocalCallRunner;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import api.ClientProvider;

/**
 * A client of the auth API for one set of options. It runs each call against the AuthService that
 * the API connects it to, and hands back the call's task.
 */
final class ClientFactory<S> implements ClientProvider<S> {
    private final S options;
    private final AuthClientCallbacks client;
    private final StatusExceptionMapper exceptionMapper;

    @SuppressWarnings("unchecked")
    ClientFactory(Context context, ClientApi api, BaseClientSettings options,
            StatusExceptionMapper exceptionMapper) {
        // ClientLoader passes the ClientSettings copy made for this client.
        this.options = (S) options;
        AuthService service = api.connect(context);
        // The callbacks object that calls run on is a lambda returning the service connected once
        // in this constructor.
        this.client = () -> service;
        this.exceptionMapper = exceptionMapper;
    }

    @Override
    public S getApiOptions() {
        return options;
    }

    @Override
    public <A extends Api.AnyClient, R> Task<R> doRead(TaskApiCall<A, R> call) {
        return execute(call);
    }

    @Override
    public <A extends Api.AnyClient, R> Task<R> doWrite(TaskApiCall<A, R> call) {
        return execute(call);
    }

    @SuppressWarnings("unchecked")
    private <A extends Api.AnyClient, R> Task<R> execute(TaskApiCall<A, R> call) {
        // A fresh source for each call, so each returned task reflects only that call.
        TaskCompletionSource<R> source = new TaskCompletionSource<>();
        try {
            LocalCallRunner.execute(call, (A) client, source);
        } catch (RemoteException e) {
            // A RemoteException from running the call becomes an INTERNAL_ERROR status with its
            // message, mapped to an exception. trySetException leaves the task unchanged if the
            // call had already completed it.
            source.trySetException(exceptionMapper.getException(
                    new Status(CommonStatusCodes.INTERNAL_ERROR, e.getMessage())));
        }
        return source.getTask();
    }
}
