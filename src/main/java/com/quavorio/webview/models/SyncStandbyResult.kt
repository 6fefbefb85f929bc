/*
 * Puts the device into standby with a timeout, passing the tag, the activity and the device kind,
 * and returns the Boolean result.
 */
package com.quavorio.webview.models

import com.quavorio.connect.syncStandbyBizWithTimeout
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.getDeviceKind
import com.quavorio.webview.CommonHybridActivity

internal suspend fun AbsPBProtocolHybridViewModel.syncStandbyResult(
    device: CalvoLinDevice,
    activity: CommonHybridActivity
): Boolean = device.syncStandbyBizWithTimeout(
    "AbsPBHybridViewModel",
    activity,
    matcher = {
        it.isBtDiscoverable()
    },
    protocol = getDeviceKind(device)
)
