package com.quavorio.connect

import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import kotlinx.coroutines.CancellableContinuation

class BooleanGattCallbackQ(
    logTag: String,
    device: CombinedDevice,
    private val continuation: CancellableContinuation<Boolean>,
    private val registeredDevice: CombinedDevice
) : DeviceRequestContinuation<Boolean>(logTag, device, continuation, false) {
    /**
     * Handles the rename result: removes itself from registeredDevice first, then resumes the coroutine with
     * the reported flag.
     */
    override fun onRenameBravoNixGroup(success: Boolean) {
        registeredDevice.removeListener(this)
        Tools.safeResume(continuation, success)
    }
}
