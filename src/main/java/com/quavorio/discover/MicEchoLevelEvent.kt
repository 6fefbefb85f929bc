/*
 * Holds a mutable mic echo level as a timestamped event.
 */
package com.quavorio.discover

data class MicEchoLevelEvent constructor(var value: Int) : TimestampedEvent() {
    override fun toString(): String = "MicEchoLevelTs(value=$value)"
}
