/*
 * Builds closeable scopes with a supervisor job, so one failing child does not cancel its
 * siblings. They run on the immediate main dispatcher when it exists.
 */
package app.scope

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class ScopeFactory {
    companion object {
        fun createScope(): CloseableCoroutineScope {
            // If the main dispatcher can't be obtained, the empty context leaves coroutine
            // builders to use Dispatchers.Default.
            val x = try {
                Dispatchers.Main.immediate
            } catch (e: NotImplementedError) {
                EmptyCoroutineContext
            } catch (e: IllegalStateException) {
                EmptyCoroutineContext
            }
            return CloseableCoroutineScope(x + SupervisorJob())
        }
    }
}
