/*
 * Base for events, recording epoch milliseconds at construction; subclasses or resetTimestamp may
 * update it.
 */
package com.quavorio.discover

abstract class TimestampedEvent {
    var timestamp: Long = System.currentTimeMillis()
        protected set

    fun resetTimestamp() {
        timestamp = System.currentTimeMillis()
    }
}
