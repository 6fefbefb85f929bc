package com.quavorio

/**
 * Told when a fetch fails with an exception; [code] is the HTTP code, -1 when there is none.
 */
interface FailedParser<T> {
    fun parseFailed(e: Throwable, code: Int): T?
}
