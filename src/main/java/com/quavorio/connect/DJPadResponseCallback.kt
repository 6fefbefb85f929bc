/*
 * Waits for a DJ pad reply from a CombinedDevice: onDjPad detaches this callback from the device,
 * then resumes the suspended caller with the reply, which may be null.
 */
package com.quavorio.connect

import com.quavorio.command.one.bean.DJPadResponse
import com.quavorio.discover.bean.CombinedDevice
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class DJPadResponseCallback(
    requestBy: String,
    private val device: CombinedDevice,
    private val continuation: CancellableContinuation<DJPadResponse?>
) : DeviceRequestContinuation<DJPadResponse?>(requestBy, device, continuation, null) {

    override fun onDjPad(value: DJPadResponse?) {
        device.removeListener(this)
        continuation.resume(value)
    }

}
