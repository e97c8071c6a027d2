/*
 * Helper that wraps a service Status into an ApiException for failing a task.
 */
package auth.task;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/**
 * Turns a failed call's status into the exception its task reports. The status code (17015 for a
 * provider that is already linked, and so on) stays readable through getStatusCode().
 */
final class AuthExceptions {
    /**
     * Private, so the class is never instantiated.
     */
    private AuthExceptions() {
    }

    static Exception toException(Status status) {
        return new ApiException(status);
    }
}
