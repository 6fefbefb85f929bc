/*
 * Holds a mutable integer guitar state with a construction-time timestamp.
 */
package com.quavorio.discover

data class GuitarStateEvent(var guitarState: Int) : TimestampedEvent() {
    override fun toString(): String = "GuitarStateTs(state=$guitarState)"
}
