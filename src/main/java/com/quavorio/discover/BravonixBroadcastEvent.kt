/*
 * Wraps a broadcast object as a timestamped event. Equality and hashing use only that object.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.BravonixBroadcastObject

data class BravonixBroadcastEvent constructor(val bravonixBroadcastObject: BravonixBroadcastObject): TimestampedEvent() {
    override fun toString(): String = "BravonixBroadcastObjectTs(bravonixBroadcastObject=$bravonixBroadcastObject)"
}
