/*
 * Hands out one shared cached thread pool, created on the first getExecutor call; synchronization
 * stops concurrent first calls from creating two.
 */
package app.locale2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHolder {
    public static ExecutorService executor;

    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }

        return executor;
    }
}
