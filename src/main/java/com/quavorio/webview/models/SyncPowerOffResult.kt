/*
 * Powers the device off with a timeout for its device kind and returns the Boolean result of that
 * call.
 */
package com.quavorio.webview.models

import com.quavorio.connect.syncPowerOffDeviceWithTimeout
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.getDeviceKind

suspend fun AbsPBProtocolHybridViewModel.syncPowerOffResult(device: CalvoLinDevice): Boolean =
    device.syncPowerOffDeviceWithTimeout(getDeviceKind(device))
