/*
 * Turns a colour picker reply into the suspended caller's result. onColorPicker detaches this
 * callback from the device, then resumes with convert2ColorPicker() when isSuccess() holds and
 * with null otherwise, so callers see a failed reply only as null.
 */
package com.quavorio.connect

import com.quavorio.command.one.bean.ColorPicker
import com.quavorio.command.one.bean.ColorPickerResp
import com.quavorio.discover.bean.CombinedDevice
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class LightColorPickerCallback(
    requestBy: String,
    private val device: CombinedDevice,
    private val continuation: CancellableContinuation<ColorPicker?>
) : DeviceRequestContinuation<ColorPicker?>(requestBy, device, continuation, null) {

    override fun onColorPicker(colorPickerResp: ColorPickerResp) {
        device.removeListener(this)
        continuation.resume(
            if (colorPickerResp.isSuccess())
                colorPickerResp.convert2ColorPicker()
            else null
        )
    }

}
