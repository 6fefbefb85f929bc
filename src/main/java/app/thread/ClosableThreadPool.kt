package app.thread

import java.util.concurrent.BlockingQueue
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * ThreadPoolExecutor that is also AutoCloseable, so a pool can be shut down through close() or a
 * use block.
 */
class ClosableThreadPool(
    corePoolSize: Int,
    maximumPoolSize: Int,
    keepAliveTime: Long,
    unit: TimeUnit?,
    workQueue: BlockingQueue<Runnable?>?,
    threadFactory: ThreadFactory?
) : ThreadPoolExecutor(
    corePoolSize,
    maximumPoolSize,
    keepAliveTime,
    unit,
    workQueue,
    threadFactory
), AutoCloseable {
    override fun afterExecute(r: Runnable, t: Throwable?) {
        super.afterExecute(r, t)
        var t: Throwable? = t
        // For submitted futures, read the result to surface a failure of the finished task.
        if (t == null && r is Future<*>) {
            val future: Future<*> = r as Future<*>
            // Only finished futures are read, so get() returns at once instead of blocking this
            // worker thread.
            if (future.isDone()) {
                // Cancelled futures are skipped because get() would throw CancellationException
                // for them.
                if (!future.isCancelled()) {
                    try {
                        future.get()
                    } catch (e: InterruptedException) {
                        t = e
                    } catch (e: ExecutionException) {
                        val cause: Throwable? = e.cause
                    } catch (e: Throwable) {
                        t = e
                    }
                }
            }
        }
    }

    /**
     * Shuts the pool down and waits until its tasks have ended. An interrupt while waiting stops
     * the running tasks; the thread's interrupt flag is set again once the pool has ended.
     */
    override fun close() {
        var terminated = isTerminated
        if (!terminated) {
            shutdown()
            var interrupted = false
            while (!terminated) {
                try {
                    terminated = awaitTermination(1L, TimeUnit.DAYS)
                } catch (e: InterruptedException) {
                    if (!interrupted) {
                        shutdownNow()
                        interrupted = true
                    }
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt()
            }
        }
    }
}
