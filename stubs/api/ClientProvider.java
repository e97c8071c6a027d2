// Stand-in for the client handle of the Firebase Auth library (the part Play services' GoogleApi
// plays there), which no registry serves: a client built for one set of options that runs
// TaskApiCalls and hands back their tasks.
package api;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;

public interface ClientProvider<S> {
    S getApiOptions();

    <A extends Api.AnyClient, R> Task<R> doRead(TaskApiCall<A, R> call);

    <A extends Api.AnyClient, R> Task<R> doWrite(TaskApiCall<A, R> call);
}
