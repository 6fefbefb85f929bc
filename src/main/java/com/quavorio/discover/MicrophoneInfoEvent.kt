/*
 * Wraps mutable microphone info; updating the field does not touch the inherited timestamp.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.MicrophoneInfoData

data class MicrophoneInfoEvent(var microphoneInfoData: MicrophoneInfoData) : TimestampedEvent() {
    override fun toString(): String = "MicrophoneInfoDataTs(microphoneInfoData=$microphoneInfoData)"
}
