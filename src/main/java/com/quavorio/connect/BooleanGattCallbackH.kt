/*
 * Completes a suspended Boolean request when the audio sync result arrives, passing the reported
 * flag straight through.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import kotlinx.coroutines.CancellableContinuation

/**
 * One CombinedDevice is both the base class's device and the device this listener unregisters
 * from.
 */
class BooleanGattCallbackH(
    logTag: String,
    private val registeredDevice: CombinedDevice,
    private val continuation: CancellableContinuation<Boolean>
) : DeviceRequestContinuation<Boolean>(logTag, registeredDevice, continuation, false) {
    /**
     * Removes itself from registeredDevice before resuming with the reported flag.
     */
    override fun onSetAudioSync(success: Boolean) {
        registeredDevice.removeListener(this)
        Tools.safeResume(continuation, success)
    }
}
