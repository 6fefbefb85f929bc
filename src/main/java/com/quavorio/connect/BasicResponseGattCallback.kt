/*
 * Completes a suspended Boolean request when the device answers a sub-group switch. The
 * BasicResponse is turned into a success flag, and false is passed as the base class's fourth
 * argument.
 */
package com.quavorio.connect

import com.quavorio.command.one.bean.BasicResponse
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import kotlinx.coroutines.CancellableContinuation

/**
 * registeredDevice is the device this listener was added to and is the one it leaves; it can
 * differ from the device given to the base class.
 */
class BasicResponseGattCallback(
    logTag: String,
    device: CombinedDevice,
    private val continuation: CancellableContinuation<Boolean>,
    private val registeredDevice: CombinedDevice,
) : DeviceRequestContinuation<Boolean>(logTag, device, continuation, false) {
    /**
     * Resumes with response.success() rather than a raw flag, after removing itself
     * from registeredDevice.
     */
    override fun onSwitchSubGroup(response: BasicResponse) {
        registeredDevice.removeListener(this)
        Tools.safeResume(continuation, response.success())
    }
}
