/*
 * Runs a timed factory reset on the device, tagged "AbsPBHybridViewModel" and given the device
 * kind, and returns the Boolean result.
 */
package com.quavorio.webview.models

import com.quavorio.connect.syncFactoryResetWithTimeout
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.getDeviceKind

suspend fun AbsPBProtocolHybridViewModel.syncFactoryResetResult(device: CalvoLinDevice): Boolean =
    device.syncFactoryResetWithTimeout("AbsPBHybridViewModel", getDeviceKind(device))
