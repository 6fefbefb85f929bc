package com.quavorio.discover

import com.quavorio.command.one.bean.DeviceBravonixBroadcastInfo

/**
 * Equality covers only deviceBravonixBroadcastInfo; the label below differs from the class name.
 */
data class BravonixBroadcastState(val deviceBravonixBroadcastInfo: DeviceBravonixBroadcastInfo) : TimestampedEvent() {
    override fun toString(): String = "DeviceBravonixBroadcastInfoTs(deviceBravonixBroadcastInfo=$deviceBravonixBroadcastInfo)"
}
