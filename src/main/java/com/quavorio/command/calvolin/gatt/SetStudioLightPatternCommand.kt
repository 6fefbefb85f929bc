/*
 * Sends a light pattern and its colour level as two light-info records. After the parent accepts
 * the reply, it records the active pattern and that pattern's level on a V4 device.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import frame.BleCommand

/**
 * 描述：设置灯光模式
 */
class SetStudioLightPatternCommand(private val pattern: EnumLightPattern, private val level: Int) :
    SetLightInfoCommand(buildPayload(pattern, level)) {

    companion object {
        /**
         * Two records: 0x4f with length 1 and the pattern token, then 0x4c with length 2, the
         * token again and the level; token 3 with level 5 gives 4f 01 03 4c 02 03 05.
         */
        private fun buildPayload(pattern: EnumLightPattern, colorLevel: Int): ByteArray {
            return byteArrayOf(
                0x4f, 0x01, pattern.patternTokenId.toByte(),
                0x4c, 0x02, pattern.patternTokenId.toByte(), colorLevel.toByte()
            )
        }
    }


    /**
     * Only the first patterns entry for this pattern gets the level; if none matches, only
     * activePattern changes.
     */
    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (!super.onNotify(device, receivedCommand))
            return false
        (device as? V4BTDevice)?.deviceFeatureSet?.let {
            it.activePattern = this.pattern
            it.patterns?.firstOrNull { patternData -> patternData.pattern == this.pattern }?.let { p ->
                p.level = this.level
            }
        }
        return true
    }
}
