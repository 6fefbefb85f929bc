/*
 * Holds pending ConfigRequest items in a lock-guarded linked list, where a request flagged
 * insertAtFront goes ahead of everything already waiting. Each offer and each resume call launches
 * a coroutine that invokes the single registered listener. Nothing here reads the queue itself;
 * callers drain it through poll or peek.
 */
package com.ralteto.one.configuration.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.LinkedList
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.coroutines.CoroutineContext

class RequestQueue: CoroutineScope {
    /**
     * Null until setResumeListener is called, so offers made before then only enqueue.
     */
    private var resumeListener: (() -> Unit)? = null
    /**
     * Every launch runs in this scope, so at most two listener invocations run at once.
     */
    private val scope = CoroutineScope(Dispatchers.IO.limitedParallelism(2))
    private val requests = LinkedList<ConfigRequest>()
    private val lock = ReentrantLock()

    fun offer(configRequest: ConfigRequest) {
        lock.withLock {
            if (configRequest.insertAtFront) {
                requests.offerFirst(configRequest)
            } else {
                requests.offer(configRequest)
            }
        }
        // Launched after the lock is released, so the listener can poll without waiting on this
        // offer.
        launch {
            resumeListener?.invoke()
        }
    }

    fun poll(): ConfigRequest? {
        return lock.withLock { requests.poll() }
    }

    /**
     * The head of the queue, left in it; null when the queue is empty.
     */
    fun peek(): ConfigRequest? {
        return lock.withLock { requests.peek() }
    }

    /**
     * Removes the first request equal to configRequest.
     */
    fun remove(configRequest: ConfigRequest): Boolean {
        return lock.withLock { requests.remove(configRequest) }
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    fun setResumeListener(listener: () -> Unit) {
        resumeListener = listener
    }

    fun resume() {
        launch {
            resumeListener?.invoke()
        }
    }
}
