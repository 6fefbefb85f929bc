package com.quavorio.discover.util

import kotlinx.coroutines.CoroutineScope

/**
 * Execute the [func] inside the [CoroutineScope]
 *
 * @receiver the [CoroutineScope]
 * @param func the function to execute
 * @return the result supplied by [func]
 */
internal suspend fun CoroutineScope.runRacingFunc(func: suspend () -> Any?): Any? {
    // func runs in the caller's coroutine; no new coroutine is launched.
    return func()
}
