/*
 * Wraps a rear speaker volume response privately; toString labels it data and omits the timestamp.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.RearSpeakerVolumeResponse

data class RearSpeakerVolumeEvent(private val rearSpeakerVolume: RearSpeakerVolumeResponse) : TimestampedEvent() {
    override fun toString(): String = "RearSpeakerVolumeTs(data=$rearSpeakerVolume)"
}
