/*
 * Ends a device's loading state by clearing its isOnline2 flag and refreshing observers.
 */
package com.quavorio.customer.service

import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog

internal fun finishDiagnosisLoading(uuid: String, device: CombinedDevice?, model: DiagnosisReportViewModel) {
    DebugLog.debug("DiagnosisReportViewModel", "_loadingIcons remove $uuid")
    device?.isOnline2 = false
    // Reassigning the same list notifies observers; setValue must run on the main thread.
    model.devicesLiveData.value = model.devicesLiveData.value
}
