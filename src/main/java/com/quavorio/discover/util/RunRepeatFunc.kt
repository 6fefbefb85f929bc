package com.quavorio.discover.util

import kotlinx.coroutines.CoroutineScope

/**
 * Execute the [onBlock] inside the [CoroutineScope]
 *
 * @receiver the [CoroutineScope]
 * @param onBlock the function to execute
 * @return the result supplied by [onBlock]
 */
internal suspend fun CoroutineScope.runRepeatFunc(onBlock: suspend () -> Any?): Any? {
    // onBlock runs exactly once, in the caller's coroutine, without launching.
    return onBlock()
}
