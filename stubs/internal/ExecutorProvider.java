// Stand-in for the Firebase Auth library's executor factory, which no registry serves: one shared
// single-thread executor per thread factory.
package internal;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ExecutorProvider {
    private static final ExecutorProvider INSTANCE = new ExecutorProvider();

    private final Map<ThreadFactory, ExecutorService> executors = new HashMap<>();

    public static ExecutorProvider getInstance() {
        return INSTANCE;
    }

    public synchronized ExecutorService withExecutor(ThreadFactory threadFactory) {
        ExecutorService executor = executors.get(threadFactory);
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(threadFactory);
            executors.put(threadFactory, executor);
        }
        return executor;
    }
}
