/*
 * Waits five seconds, then hands the given device to the analytics reporter.
 */
package com.quavorio.webview.models

import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.permission.UniversalDeviceObserver
import kotlinx.coroutines.delay

suspend fun reportV4AnalyticsAfterDelay(selectedDevice: CalvoLinDevice) {
    delay(5000)
    UniversalDeviceObserver.reportCalvoLinAnalytics(selectedDevice)
}
