package com.quavorio.webview.models

import app.device.listener.DeviceListener
import com.quavorio.discover.bean.CombinedDevice

internal class DeviceCallbackOnError(
    private val device: CombinedDevice,
    private val callback: DeviceListener
) : (Throwable?) -> Unit {
    /**
     * Removes the callback from the device; the cause is ignored, null included.
     */
    override fun invoke(cause: Throwable?) {
        device.removeListener(this.callback)
    }
}
