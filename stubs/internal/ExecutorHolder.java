// Stand-in for the Firebase Auth library's executor settings, which no registry serves: the
// threads that load the auth clients.
package internal;

import java.util.concurrent.ThreadFactory;

public final class ExecutorHolder {
    /**
     * Daemon threads, so a pending client load never keeps the process alive.
     */
    public static final ThreadFactory THREAD_FACTORY = runnable -> {
        Thread thread = new Thread(runnable, "auth-client-loader");
        thread.setDaemon(true);
        return thread;
    };

    private ExecutorHolder() {
    }
}
