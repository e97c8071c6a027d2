/*
 * Binds one operation to one TaskCompletionSource. The owning operation creates a new TaskCallback
 * for each run, and either method settles that run's task; a second setResult or setException on
 * the same source throws.
 */
package auth.task;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Ends one run of an operation: its task succeeds with the result or fails with the status.
 */
final class TaskCallback<ResultT> {
    private final AuthOperation<ResultT, ?> operation;
    private final TaskCompletionSource<ResultT> source;

    TaskCallback(AuthOperation<ResultT, ?> operation, TaskCompletionSource<ResultT> source) {
        this.operation = operation;
        this.source = source;
    }

    void onSuccess(ResultT value) {
        source.setResult(value);
    }

    /**
     * A status without a message is given the operation's name, so the failure tells which call
     * failed.
     */
    void onFailure(Status status) {
        // Example: code 17015 with no message becomes Status(17015, "linkWithIdp") for
        // LinkIdpTask, while a status that has a message is kept as it is.
        Status named = status.getStatusMessage() != null
                ? status : new Status(status.getStatusCode(), operation.getOperationName());
        source.setException(AuthExceptions.toException(named));
    }
}
