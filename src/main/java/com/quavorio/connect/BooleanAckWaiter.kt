/*
 * Awaits a Boolean command result. The base class gets false as its default, the mapper as its
 * exception filter and the timeout as protocol.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.util.Tools
import kotlinx.coroutines.CancellableContinuation

internal class BooleanAckWaiter(
    tag: String,
    private val calvoLinDevice: CalvoLinDevice,
    private val continuation: CancellableContinuation<Boolean>,
    timeout: Int,
    mapper: (Exception) -> Boolean
) : CommandAwaiterBase<Boolean>(tag, calvoLinDevice, continuation, false, exceptionFilter = mapper, protocol = timeout) {
    /**
     * Unregisters from the device first, then resumes the caller with the value the base reports.
     */
    override fun onSuccess(success: Boolean) {
        calvoLinDevice.removeListener(this)
        Tools.safeResume(continuation, success)
    }
}
