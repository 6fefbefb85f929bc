/*
 * Completes a suspended Boolean request once the device answers a broadcast-setting command,
 * resuming the coroutine with the success flag carried in the BasicResponse.
 */
package com.quavorio.connect

import com.quavorio.command.one.bean.BasicResponse
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import kotlinx.coroutines.CancellableContinuation

class BasicResponseGattCallbackI(
    logTag: String,
    device: CombinedDevice,
    private val continuation: CancellableContinuation<Boolean>,
    private val registeredDevice: CombinedDevice,
) : DeviceRequestContinuation<Boolean>(logTag, device, continuation, false) {
    /**
     * The coroutine resumes with response.success(); removal from registeredDevice always
     * happens before the resume.
     */
    override fun onSetBravonixBroadcast(response: BasicResponse) {
        // Detaching first means the listener is already off registeredDevice by the time the
        // waiting coroutine continues.
        registeredDevice.removeListener(this)
        Tools.safeResume(continuation, response.success())
    }
}
