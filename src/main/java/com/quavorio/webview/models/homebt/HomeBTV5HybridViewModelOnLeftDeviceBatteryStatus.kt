/*
 * Handles a left-device battery report. It logs the percent and charging flag, then refreshes
 * state and then connection, without storing the battery values.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftDeviceBatteryStatus

internal suspend fun HomeBTV5HybridViewModel.onLeftDeviceBatteryStatus(battery: V5LeftDeviceBatteryStatus) {
    DebugLog.debug(
        "HomeBTV5HybridViewModel",
        "onLeftDeviceBatteryStatus: batteryPercent=" + battery.batteryPercent + ", isCharging=" + battery.isCharging
    )

    refreshState()
    refreshConnection()
}
