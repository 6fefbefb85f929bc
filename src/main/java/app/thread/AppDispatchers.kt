package app.thread

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * An async handler's messages are not held back by synchronization barriers, so main-thread
 * dispatches are not queued behind frame work.
 */
val mainDispatcher: HandlerDispatcher = Looper.getMainLooper().createHandler(true).asCoroutineDispatcher("fast-main")
val workerDispatcher: ExecutorDispatcher = ExecutorDispatcher(AppUtils.workerExecutor())
val defaultDispatcher: ExecutorDispatcher = ExecutorDispatcher(AppUtils.defaultExecutor())
private val cachedDispatcher: ExecutorDispatcher = ExecutorDispatcher(AppUtils.cachedExecutor())
val singleDispatcher: ExecutorDispatcher = ExecutorDispatcher(AppUtils.singleExecutor())
val ioDispatcher: ExecutorDispatcher = ExecutorDispatcher(AppUtils.ioExecutor())
val computeDispatcher: ExecutorDispatcher = ExecutorDispatcher(AppUtils.computeExecutor())

/**
 * With async false this returns an ordinary Handler on this looper.
 */
fun Looper.createHandler(async: Boolean): Handler {
    if (!async) {
        return Handler(this)
    }
    // Handler.createAsync needs API level 28 or higher.
    val handler = Handler.createAsync(this)
    return handler
}
