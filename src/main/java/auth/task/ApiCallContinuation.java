/*
 * A Task continuation that gives back the previous task's outcome unchanged.
 */
package auth.task;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Passes a call's result on, or rethrows its failure. It holds the client and the operation until
 * the task ends, so both stay reachable while the service may still answer the operation's
 * callbacks.
 */
final class ApiCallContinuation<ResultT> implements Continuation<ResultT, ResultT> {
    private final AuthApiClient client;
    private final ApiCall<AuthClientCallbacks, ResultT> call;

    ApiCallContinuation(AuthApiClient client, ApiCall<AuthClientCallbacks, ResultT> call) {
        this.client = client;
        this.call = call;
    }

    @Override
    public ResultT then(Task<ResultT> task) throws Exception {
        Exception failure = task.getException();
        // The exception is checked first so that it is rethrown as is, and the continued task
        // fails with the original exception type. getResult on a failed task would instead throw
        // it wrapped in a RuntimeExecutionException.
        if (failure != null) {
            throw failure;
        }
        return task.getResult();
    }
}
