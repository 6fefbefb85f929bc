package com.quavorio.webview.models

import com.quavorio.connect.syncDeviceAnalytics
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog2

private const val TAG = "PortableHybridViewModel"

// Called by nothing; syncDeviceAnalytics and reportFinalAnalyticsReport are defined nowhere.
internal suspend fun PortableHybridViewModel.onDeviceAnalyticsUpdated() {
    DebugLog2.info(TAG) { "onDeviceAnalyticsUpdated >>> deviceAnalytics ${getSelectedDevice()?.btDevice?.extraData?.toString()}" }
    if (getSelectedDevice()?.btDevice?.extraData == null) {
        return
    }

    // The device is read again here and may have become null since the check above.
    val device = getSelectedDevice() ?: return
    val deviceId = device.deviceId
    // A null deviceId skips the final report and takes the sync branch.
    if (deviceId != null && Tools.isEmptyHeader(deviceId)) {
        reportFinalAnalyticsReport()
    } else {
        syncDeviceAnalytics(device, getDeviceKind(device), TAG)
    }
}
