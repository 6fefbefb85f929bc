/*
 * Runs coroutine blocks on a given ExecutorService, the pool behind each pool dispatcher in
 * AppDispatchers.
 */
package app.thread

import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

class ExecutorDispatcher(private val executor: ExecutorService) : CoroutineDispatcher() {
    public override fun dispatch(context: CoroutineContext, block: Runnable) {
        try {
            // The executor's own rejection policy decides when the catch below is reached.
            executor.execute(block)
        } catch (e: RejectedExecutionException) {
            // Blocks rejected by the executor cancel the job and run on the IO dispatcher.
            context.cancel(CancellationException("The task was rejected", e))
            // The block still has to run so the now cancelled coroutine can resume and finish;
            // dropping it would leave that coroutine suspended.
            Dispatchers.IO.dispatch(context, block)
        }
    }

    public override operator fun plus(context: CoroutineContext): CoroutineContext {
        return super.plus(context)
    }
}
