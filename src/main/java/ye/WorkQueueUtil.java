/*
 * Queues tasks on one daemon worker thread per instance, named by the caller, which runs them in
 * the order execute receives them.
 */
package ye;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A named worker thread that runs tasks one after another.
 */
public final class WorkQueueUtil {
    private final ExecutorService executor;

    private WorkQueueUtil(final String name) {
        this.executor = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, name);
            // A daemon thread does not keep the process alive once it is the only thread left.
            thread.setDaemon(true);
            return thread;
        });
    }

    public static WorkQueueUtil create(String name) {
        return new WorkQueueUtil(name);
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
