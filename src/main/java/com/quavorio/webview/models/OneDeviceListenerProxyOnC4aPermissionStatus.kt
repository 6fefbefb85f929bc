/*
 * Handles a C4a permission status callback by refreshing the device info, as battery status does.
 */
package com.quavorio.webview.models

internal suspend fun OneCommanderGroupHybridViewModel.onC4aPermissionStatus() {
    updateDeviceInfo()
}
