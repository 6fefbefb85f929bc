/*
 * Mutable mic volume holder; changing micVolumeEx changes equality and hash code.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.MicVolumeEx

data class MicVolumeEvent(var micVolumeEx: MicVolumeEx) : TimestampedEvent() {
    override fun toString(): String = "MicVolumeExTs(micVolumeEx=$micVolumeEx)"
}
