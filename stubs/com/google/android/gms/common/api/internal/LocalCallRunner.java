// Stand-in for the dispatch in Play services' GoogleApiManager, which runs each TaskApiCall against
// the connected client. No Play services connection is used here, so the call runs against a
// client in this process. It sits in TaskApiCall's package to reach the protected doExecute.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class LocalCallRunner {
    private LocalCallRunner() {
    }

    public static <A extends Api.AnyClient, R> void execute(
            TaskApiCall<A, R> call, A client, TaskCompletionSource<R> source)
            throws RemoteException {
        call.doExecute(client, source);
    }
}
