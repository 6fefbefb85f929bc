package com.quavorio.connect

import com.quavorio.command.one.bean.BasicResponse
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import kotlinx.coroutines.CancellableContinuation

class BasicResponseGattCallbackV(
    logTag: String,
    device: CombinedDevice,
    private val continuation: CancellableContinuation<Boolean>,
    private val registeredDevice: CombinedDevice
) : DeviceRequestContinuation<Boolean>(logTag, device, continuation, false) {
    /**
     * Removes itself from registeredDevice before resuming; the outcome is rsp.success(), not merely
     * receiving a reply.
     */
    override fun onScanBravonixBroadcast(rsp: BasicResponse) {
        registeredDevice.removeListener(this)
        Tools.safeResume(continuation, rsp.success())
    }
}
