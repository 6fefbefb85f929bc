/*
 * Turns a device listener callback into a one-shot coroutine result: when an EQ list arrives, the
 * listener removes itself from the device, then resumes the suspended continuation with that
 * response.
 */
package com.quavorio.webview.models

import com.quavorio.command.one.bean.EQListResponse
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import kotlinx.coroutines.CancellableContinuation
import app.device.listener.DeviceListener

class EqListCallback(
    private val device: CombinedDevice,
    private val continuation: CancellableContinuation<EQListResponse>
) : DeviceListener {
    // Resumes the waiting coroutine with the received EQ list.
    override fun onEqList(eqListResponse: EQListResponse) {
        device.removeListener(this)
        Tools.safeResume(continuation, eqListResponse)
    }
}
