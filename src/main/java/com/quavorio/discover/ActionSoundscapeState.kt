/*
 * Mutable record of action id, soundscape id and state, each nullable and null by default;
 * equality compares all three.
 */
package com.quavorio.discover

data class ActionSoundscapeState(var actionId: Int? = null, var soundscapeId: Int? = null, var state: String? = null) :
   TimestampedEvent() {
    override fun toString(): String = "actionId[$actionId] soundscapeId[$soundscapeId] state[$state]"
}
