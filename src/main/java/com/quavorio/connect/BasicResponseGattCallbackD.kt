/*
 * Completes a suspended Boolean request when a soundscape control reply arrives, handing the
 * reply's own success flag to the waiting coroutine.
 */
package com.quavorio.connect

import com.quavorio.command.one.bean.BasicResponse
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import kotlinx.coroutines.CancellableContinuation

/**
 * Only onControlSoundscapeV2 is overridden here, so any other reply is left to the base class's
 * handling.
 */
class BasicResponseGattCallbackD(
    logTag: String,
    device: CombinedDevice,
    private val continuation: CancellableContinuation<Boolean>,
    private val registeredDevice: CombinedDevice
) : DeviceRequestContinuation<Boolean>(logTag, device, continuation, false) {
    /**
     * Removes itself from registeredDevice before resuming; the acknowledgement counts as success only if
     * rsp.success().
     */
    override fun onControlSoundscapeV2(rsp: BasicResponse) {
        registeredDevice.removeListener(this)
        Tools.safeResume(continuation, rsp.success())
    }
}
