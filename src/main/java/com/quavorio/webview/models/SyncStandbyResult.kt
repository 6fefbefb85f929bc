package com.quavorio.webview.models

import com.quavorio.connect.syncStandbyWithTimeout
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.getDeviceKind
import com.quavorio.webview.CommonHybridActivity

private suspend fun AbsPBProtocolHybridViewModel.syncStandbyResult(
    device: CalvoLinDevice,
    activity: CommonHybridActivity
): Boolean = device.syncStandbyWithTimeout(
    "AbsPBHybridViewModel",
    activity,
    isDiscoverable = {
        it.isBtDiscoverable
    },
    deviceKind = getDeviceKind(device)
)
