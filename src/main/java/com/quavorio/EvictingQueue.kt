package com.quavorio

import java.util.LinkedList

/**
 * Only offer evicts; add and push inherited from LinkedList can grow past capacity.
 */
class EvictingQueue<T>(val capacity: Int) : LinkedList<T>() {

    override val size: Int
        get() = super.size

    // Drops the oldest elements while full; a capacity below 1 means unbounded
    override fun offer(e: T): Boolean {
        // With capacity 3 holding a, b, c, offer(d) pops a and leaves b, c, d.
        while (size >= capacity && capacity >= 1) {
            super.pop()
        }
        return super.offer(e)
    }

    override fun removeAt(index: Int): T = super.removeAt(index)
}
