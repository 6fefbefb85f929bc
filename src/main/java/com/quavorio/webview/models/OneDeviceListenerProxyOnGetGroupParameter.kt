/*
 * After group parameters arrive, refreshes device info first and then publishes the bean map.
 */
package com.quavorio.webview.models

internal suspend fun OneCommanderGroupHybridViewModel.onGetGroupParameter() {
    updateDeviceInfo()
    publishBeanMap()
}
