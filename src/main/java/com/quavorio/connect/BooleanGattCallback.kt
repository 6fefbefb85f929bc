package com.quavorio.connect

import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import kotlinx.coroutines.CancellableContinuation

class BooleanGattCallback(
    logTag: String,
    device: CombinedDevice,
    private val continuation: CancellableContinuation<Boolean>,
    private val registeredDevice: CombinedDevice
) : DeviceRequestContinuation<Boolean>(logTag, device, continuation, false) {
    /**
     * Removes itself from registeredDevice first, then resumes the waiting coroutine with the
     * success flag as reported.
     */
    override fun onSwitchBravonixStereoChannel(success: Boolean) {
        registeredDevice.removeListener(this)
        Tools.safeResume(continuation, success)
    }
}
