/*
 * Wraps a value of any type as a timestamped event.
 */
package com.quavorio.discover

class TimestampedData<T>(val data: T, ts: Long?) : TimestampedEvent() {
    init {
        // A null ts leaves the inherited timestamp as it was.
        ts?.let {
            timestamp = ts
        }
    }
}
