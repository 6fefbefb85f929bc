/*
 * Waits for a general-config reply from a CombinedDevice: onGeneralConfig detaches this callback
 * from the device, then hands the response and the suspended continuation to Tools.safeResume
 * instead of resuming directly.
 */
package com.quavorio.connect

import com.quavorio.command.one.bean.GeneralConfigResponse
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import kotlinx.coroutines.CancellableContinuation

class GeneralConfigCallback(
    requestBy: String,
    private val device: CombinedDevice,
    private val continuation: CancellableContinuation<GeneralConfigResponse?>
) : DeviceRequestContinuation<GeneralConfigResponse?>(requestBy, device, continuation, null) {

    override fun onGeneralConfig(value: GeneralConfigResponse) {
        device.removeListener(this)
        Tools.safeResume(continuation, value)
    }

}
