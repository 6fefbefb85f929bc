/*
 * Sets a fixed-pattern RGB light color through SetLightInfoCommand. Once the reply is accepted, it
 * mirrors the pattern and color into the V4BTDevice's devicemisc state.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.calvolin.gatt.light.EnumPatternLoop
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import app.light.RgbColor
import frame.BleCommand

class SetLightColorCommand(private val color: RgbColor) : SetLightInfoCommand(
    assemblePayload(color),
    null
) {

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        // devicemisc is changed only after the parent accepts the reply. If that ref is
        // null, true is still returned.
        if (super.onNotify(device, receivedCommand)) {
            (device as? V4BTDevice)?.devicemisc?.apply {
                loopingPattern = EnumPatternLoop.FIXED
                // The qualified this is needed because a bare color inside apply refers to
                // devicemisc's own property.
                color = this@SetLightColorCommand.color
            }
            return true
        } else {
            return false
        }
    }

    companion object {

        private fun assemblePayload(color: RgbColor): ByteArray {
            // The parent prefixes mode byte 0, so pure red (255, 0, 0) goes out as [0, 54, 1,
            // FIXED.value, 50, 3, -1, 0, 0] in signed bytes.
            return byteArrayOf(
                54,
                1,
                EnumPatternLoop.FIXED.value.toByte(),
                50,
                3,
                color.red.toByte(),
                color.green.toByte(),
                color.blue.toByte()
            )
        }
    }
}
