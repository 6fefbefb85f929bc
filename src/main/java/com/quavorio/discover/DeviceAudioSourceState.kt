package com.quavorio.discover

import com.quavorio.command.one.bean.DeviceAudioSourceInfo

/**
 * Only deviceAudioSourceInfo takes part in the generated equals and hashCode; inherited
 * TimestampedEvent state (the timestamp) does not.
 */
data class DeviceAudioSourceState(val deviceAudioSourceInfo: DeviceAudioSourceInfo) : TimestampedEvent() {
    /**
     * The log label reads DeviceAudioSourceTs, not the class name, so search logs for that.
     */
    override fun toString(): String = "DeviceAudioSourceTs(deviceAudioSourceInfo=$deviceAudioSourceInfo)"
}
