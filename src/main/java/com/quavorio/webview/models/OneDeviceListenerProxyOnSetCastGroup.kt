/*
 * After a cast group is set, refreshes device info and then publishes the bean map.
 */
package com.quavorio.webview.models

internal suspend fun OneCommanderGroupHybridViewModel.onSetCastGroup() {
    updateDeviceInfo()
    publishBeanMap()
}
