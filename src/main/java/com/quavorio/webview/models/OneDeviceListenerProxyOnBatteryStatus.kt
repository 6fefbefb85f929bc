/*
 * Handles a battery status callback by refreshing the view model's device info.
 */
package com.quavorio.webview.models

internal suspend fun OneCommanderGroupHybridViewModel.onBatteryStatus() {
    updateDeviceInfo()
}
