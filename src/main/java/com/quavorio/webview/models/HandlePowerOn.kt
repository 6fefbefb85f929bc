/*
 * Powers a device on from the hybrid page. Wireless mics first get an insecure GATT connection,
 * and then a wait for a matching advertisement decides the outcome. On success the view model
 * refreshes the device state; on failure or timeout an error toast is shown on the activity.
 */
package com.quavorio.webview.models

import app.ids.ResourceIds3
import app.thread.AppDispatchers
import com.quavorio.ToastUtils2
import com.quavorio.connect.syncInsecureGattConnectWithTimeout
import com.quavorio.connect.syncWaitAdvMatchWithTimeout
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.log.DebugLog2
import devices.WirelessMicDevice
import com.quavorio.webview.CommonHybridActivity
import com.galsaza.app.ZentaliaApplication
import kotlinx.coroutines.withContext

suspend fun handlePowerOn(
    device: CalvoLinDevice,
    model: AbsPBProtocolHybridViewModel,
    activity: CommonHybridActivity
) {
    if (device is WirelessMicDevice) {
        // Only wireless mic devices connect first; the result is only logged and does not stop the
        // wait below.
        val connectResult = device.syncInsecureGattConnectWithTimeout(ZentaliaApplication.instance)
        DebugLog2.d("AbsPBHybridViewModel", { "handlePowerOn() >>> connect result $connectResult" })
    }
    // Runs on the worker dispatcher so the wait stays off the caller's dispatcher.
    val powerOnResult = withContext(AppDispatchers.getWorkerDispatcher()) {
        // Wait until the device is online and no longer discoverable (at most 30 s, as PBHybridViewModel's power-on waits).
        device.syncWaitAdvMatchWithTimeout("AbsPBHybridViewModel", activity, 30000L) {
            !it.isBtDiscoverable() && it.isBtOnline()
        }
    }
    DebugLog2.d("AbsPBHybridViewModel", { "handlePowerOn() >>> rst[$powerOnResult]" })
    if (powerOnResult) {
        model.refreshDeviceState()
    } else {
        ToastUtils2.showError(activity, ResourceIds3.powerOnFailed)
    }
}
