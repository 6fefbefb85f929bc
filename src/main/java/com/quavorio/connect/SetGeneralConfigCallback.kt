/*
 * Internal callback for a set-general-config request: onSetGeneralConfig detaches from the device,
 * then resumes the caller with the reported success flag.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.CombinedDevice
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class SetGeneralConfigCallback(
    requestBy: String,
    private val device: CombinedDevice,
    private val continuation: CancellableContinuation<Boolean>
) : DeviceRequestContinuation<Boolean>(requestBy, device, continuation, false) {

    override fun onSetGeneralConfig(success: Boolean) {
        device.removeListener(this)
        continuation.resume(success)
    }

}
