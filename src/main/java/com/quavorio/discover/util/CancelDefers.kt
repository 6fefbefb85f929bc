package com.quavorio.discover.util

import kotlinx.coroutines.Deferred

/**
 * API to cancel all deferred async functions in [defers] and hand [result] back
 *
 * @param defers the [Deferred] list
 * @param result the value to return
 * @return [result]
 */
internal suspend fun <T> cancelDefers(defers: List<Deferred<*>>, result: T): T {
    // cancel only requests cancellation; it does not wait for the deferreds to finish.
    for (d in defers) {
        d.cancel()
    }
    return result
}
