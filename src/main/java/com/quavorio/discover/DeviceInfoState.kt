/*
 * Wraps a DeviceInfo as a TimestampedEvent; generated equals and hashCode compare only deviceInfo.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.DeviceInfo

data class DeviceInfoState(val deviceInfo: DeviceInfo) : TimestampedEvent() {
    override fun toString(): String = "DeviceInfoTs(deviceInfo=$deviceInfo)"
}
