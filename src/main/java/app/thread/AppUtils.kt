/*
 * Gives the process one set of thread pools, each created by a lazy delegate on the first call to
 * its accessor and never shut down here. Each pool gets a PriorityThreadFactory with its own name
 * and priority. The accessors executor and cachedExecutor return the same pool.
 */
package app.thread

import com.quavorio.thread.AThreadPriority
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.TimeUnit

/**
 * The app's thread pools, made on first use and kept for the life of the process.
 */
object AppUtils {
    private val cpuCount = Runtime.getRuntime().availableProcessors()

    /**
     * The worker pool has at least two threads, even on a single-core device. The default and
     * compute pools match the core count, so an 8-core phone gives 8 threads in each.
     */
    private val worker by lazy { fixedPool("worker", maxOf(2, cpuCount), AThreadPriority.NORMAL) }
    private val default by lazy { fixedPool("default", cpuCount, AThreadPriority.NORMAL) }
    private val compute by lazy { fixedPool("compute", cpuCount, AThreadPriority.HIGH) }
    private val single by lazy { fixedPool("single", 1, AThreadPriority.NORMAL) }
    private val io by lazy { cachedPool("io", AThreadPriority.NORMAL) }
    private val cached by lazy { cachedPool("cached", AThreadPriority.LOW) }

    /**
     * Core and maximum sizes are equal and the queue is unbounded, so the thread count stays fixed
     * and extra tasks wait in the queue.
     */
    private fun fixedPool(name: String, size: Int, priority: AThreadPriority): ExecutorService =
        ClosableThreadPool(size, size, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue(), PriorityThreadFactory(name, priority))

    /**
     * Core size 0 with a SynchronousQueue hands each task straight to a thread, making a new one
     * when none is idle. Threads left idle for 60 seconds end.
     */
    private fun cachedPool(name: String, priority: AThreadPriority): ExecutorService =
        ClosableThreadPool(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), PriorityThreadFactory(name, priority))

    @JvmStatic
    fun workerExecutor(): ExecutorService = worker

    @JvmStatic
    fun defaultExecutor(): ExecutorService = default

    @JvmStatic
    fun computeExecutor(): ExecutorService = compute

    @JvmStatic
    fun singleExecutor(): ExecutorService = single

    @JvmStatic
    fun ioExecutor(): ExecutorService = io

    @JvmStatic
    fun cachedExecutor(): ExecutorService = cached

    /** For long blocking work (a socket's connect and read loops): threads are made as needed. */
    @JvmStatic
    fun executor(): ExecutorService = cached
}
