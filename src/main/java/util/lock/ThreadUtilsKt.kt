package util.lock

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.asContextElement as threadLocalContextElement

/**
 * Wraps this thread local and [value] into a coroutine context element.
 */
fun <T> ThreadLocal<T>.asContextElement(value: T): CoroutineContext.Element {
    // Calls the kotlinx.coroutines version through its import alias, not this same-named
    // extension.
    return this.threadLocalContextElement(value)
}

/**
 * Return the id of the current thread.
 */
fun currentThreadId() = Thread.currentThread().id
