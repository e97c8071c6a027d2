/*
 * Two-way callback that reports an asynchronous result or its error as plain objects.
 */
package app.util;

/**
 * Result of an asynchronous operation: onSuccess with its result, or onFailure with the error.
 */
public interface ResultCallback {
    void onSuccess(Object result);

    void onFailure(Object error);
}
