/*
 * Builds one coroutine dispatcher per thread pool plus one for the main thread, and exposes the
 * same instances under many names. Each pool dispatcher wraps an executor from AppUtils; the main
 * one posts to an asynchronous handler on the main looper. The file's properties are created
 * together on first access, so reading any alias creates the dispatcher of every pool. Every field
 * and getter of AppDispatchers returns one of the shared top-level instances and never makes a new
 * one.
 */
package app.thread

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * Messages of an async handler are not held back by the looper's sync barriers; the label is what
 * the dispatcher shows in its string form.
 */
val mainDispatcher: HandlerDispatcher = Looper.getMainLooper().createHandler(true).asCoroutineDispatcher("fast-main")
val workerDispatcher: ExecutorDispatcher = ExecutorDispatcher(AppUtils.workerExecutor())
val defaultDispatcher: ExecutorDispatcher = ExecutorDispatcher(AppUtils.defaultExecutor())
/**
 * Private to the file; other code reaches it only through AppDispatchers.cachedDispatcher.
 */
private val cachedDispatcher: ExecutorDispatcher = ExecutorDispatcher(AppUtils.cachedExecutor())
val singleDispatcher: ExecutorDispatcher = ExecutorDispatcher(AppUtils.singleExecutor())
val ioDispatcher: ExecutorDispatcher = ExecutorDispatcher(AppUtils.ioExecutor())
val computeDispatcher: ExecutorDispatcher = ExecutorDispatcher(AppUtils.computeExecutor())

/** The main-thread dispatcher, for code that names it the UI dispatcher. */
fun uiDispatcher(): HandlerDispatcher = mainDispatcher

/**
 * Returns a plain handler when async is false; Handler.createAsync needs API level 28 or higher.
 */
fun Looper.createHandler(async: Boolean): Handler {
    if (!async) {
        return Handler(this)
    }
    return Handler.createAsync(this)
}

/**
 * The dispatchers above under the names that callers use: main is the main thread, worker and
 * background the worker pool, io, network and limited the io pool, device the worker pool (a
 * device's connect and query block), event the main thread (events are applied in order to state
 * that the UI reads), single one thread, compute the compute pool.
 */
object AppDispatchers {
    /**
     * Three names for one instance, so comparing any two of them by identity gives true.
     */
    @JvmField val mainDispatcher: HandlerDispatcher = app.thread.mainDispatcher
    @JvmField val main: HandlerDispatcher = app.thread.mainDispatcher
    @JvmField val Main: HandlerDispatcher = app.thread.mainDispatcher
    @JvmField val workerDispatcher: ExecutorDispatcher = app.thread.workerDispatcher
    @JvmField val worker: ExecutorDispatcher = app.thread.workerDispatcher
    @JvmField val background: ExecutorDispatcher = app.thread.workerDispatcher
    @JvmField val device: ExecutorDispatcher = app.thread.workerDispatcher
    @JvmField val defaultDispatcher: ExecutorDispatcher = app.thread.defaultDispatcher
    @JvmField val default: ExecutorDispatcher = app.thread.defaultDispatcher
    @JvmField val Default: ExecutorDispatcher = app.thread.defaultDispatcher
    @JvmField val DEFAULT_DISPATCHER: ExecutorDispatcher = app.thread.defaultDispatcher
    @JvmField val singleDispatcher: ExecutorDispatcher = app.thread.singleDispatcher
    @JvmField val ioDispatcher: ExecutorDispatcher = app.thread.ioDispatcher
    /**
     * Network work shares the io pool, so long network calls compete with other io tasks for its
     * threads.
     */
    @JvmField val network: ExecutorDispatcher = app.thread.ioDispatcher
    @JvmField val networkDispatcher: ExecutorDispatcher = app.thread.ioDispatcher
    @JvmField val computeDispatcher: ExecutorDispatcher = app.thread.computeDispatcher
    @JvmField val computationDispatcher: ExecutorDispatcher = app.thread.computeDispatcher
    @JvmField val cachedDispatcher: ExecutorDispatcher = app.thread.cachedDispatcher

    /**
     * Getter forms of the fields; each returns an existing dispatcher, and the compute and cached
     * pools have no getter here.
     */
    fun getMainDispatcher(): HandlerDispatcher = mainDispatcher
    fun mainDispatcher(): HandlerDispatcher = mainDispatcher
    fun main(): HandlerDispatcher = mainDispatcher
    fun getMain(): HandlerDispatcher = mainDispatcher
    fun eventDispatcher(): HandlerDispatcher = mainDispatcher
    fun getWorkerDispatcher(): ExecutorDispatcher = workerDispatcher
    fun workerDispatcher(): ExecutorDispatcher = workerDispatcher
    fun background(): ExecutorDispatcher = workerDispatcher
    fun deviceDispatcher(): ExecutorDispatcher = workerDispatcher
    fun getDefaultDispatcher(): ExecutorDispatcher = defaultDispatcher
    fun default(): ExecutorDispatcher = defaultDispatcher
    fun getSingleDispatcher(): ExecutorDispatcher = singleDispatcher
    fun singleDispatcher(): ExecutorDispatcher = singleDispatcher
    fun io(): ExecutorDispatcher = ioDispatcher
    fun getIO(): ExecutorDispatcher = ioDispatcher
    fun limitedDispatcher(): ExecutorDispatcher = ioDispatcher
}
