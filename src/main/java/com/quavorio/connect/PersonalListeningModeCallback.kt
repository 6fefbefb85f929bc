package com.quavorio.connect

import com.quavorio.discover.bean.CombinedDevice
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class PersonalListeningModeCallback(
    requestBy: String,
    private val device: CombinedDevice,
    private val continuation: CancellableContinuation<Boolean?>
) : DeviceRequestContinuation<Boolean?>(requestBy, device, continuation, null) {

    /**
     * The answer arrives through onPersonalListeningMode, and isOn becomes the result of the waiting request.
     */
    override fun onPersonalListeningMode(isOn: Boolean) {
        device.removeListener(this)
        continuation.resume(isOn)
    }

}
