package com.quavorio.connect

import com.quavorio.command.one.bean.BasicResponse
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import kotlinx.coroutines.CancellableContinuation

class BasicResponseGattCallbackH(
    logTag: String,
    device: CombinedDevice,
    private val continuation: CancellableContinuation<Boolean>,
    private val registeredDevice: CombinedDevice
) : DeviceRequestContinuation<Boolean>(logTag, device, continuation, false) {
    /**
     * Removes itself from registeredDevice, then resumes with response.success() rather than treating
     * any reply as success.
     */
    override fun onConnectBravonixBroadcast(response: BasicResponse) {
        registeredDevice.removeListener(this)
        Tools.safeResume(continuation, response.success())
    }
}
