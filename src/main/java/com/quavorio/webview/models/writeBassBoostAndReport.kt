/*
 * Writes a bass boost setting to the device on a worker dispatcher, reads it back, and reports the
 * outcome to the web page through the callback.
 */
package com.quavorio.webview.models

import app.ids.ResourceIds3
import app.thread.AppDispatchers
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import com.quavorio.webview.BassBoostState
import com.quavorio.ToastUtils2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

suspend fun writeBassBoostAndReport(
    viewModel: AbsPBProtocolHybridViewModel,
    callback: (String, String?, Any?) -> Unit,
    info: BassBoostState,
    selectedDevice: CalvoLinDevice,
    bassBoostBean: DeviceMiscInfo.BassBoost,
) {
    // Success means the read-back returned a value, and any exception other than cancellation
    // counts as failure.
    val result = try { withContext(AppDispatchers.workerDispatcher) {
        val targetKind = getDeviceKind(selectedDevice)
        selectedDevice.setMiscBassBoost(bassBoostBean, targetKind)
        val readResult =
            selectedDevice.syncReadBassBoost(getDeviceKind(selectedDevice)).getOrNull()
        // Stores the value actually read from the device, not the one just written.
        readResult?.let {
            selectedDevice.updateAndNotifyMiscBassBoost(
                it, false,
                getDeviceKind(selectedDevice)
            )
        }
        readResult != null
    } } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        false
    }
    DebugLog2.debug("AbsPBHybridViewModel") { "handleSetBassBoostInfo() >>> result[$result]" }
    if (result) {
        // Sends code 0 to the callback, then the page gets info as a bassboostInfo event.
        callback("0", null, null)
        viewModel.jsEventCallback?.onJsonEvent("bassboostInfo", Tools.toJsonObject(info))
    } else {
        ToastUtils2.showError(resId = ResourceIds3.tip_operate_fail)
        callback("-1", null, null)
    }
}
