/*
 * Carries a battery status response; equality compares only that response, never the inherited
 * timestamp.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.BatteryStatusResponse

data class BatteryStatusEvent(val batteryStatus: BatteryStatusResponse) : TimestampedEvent() {
    override fun toString(): String = "BatteryStatusTs(data=$batteryStatus)"
}
