/*
 * Wraps a coroutine context as a scope whose close() cancels the job in that context, ending the
 * coroutines launched in it.
 */
package app.scope

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class CloseableCoroutineScope(coroutineContext: CoroutineContext) : AutoCloseable, CoroutineScope {
    override val coroutineContext: CoroutineContext = coroutineContext
    override fun close() {
        coroutineContext.cancel()
    }
}
