/*
 * Builds a light-pattern payload whose second record carries either only a preset colour byte or
 * that byte plus RGB. The RGB form is used only when r, g and b are all given. After the parent
 * accepts the reply, it records the active pattern, the preset colour and any RGB on a V4 device.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog2
import frame.BleCommand

/**
 * 描述：设置新灯光样式
 */
class SetUniversalStudioLightPatternCommand(
    private val pattern: EnumLightPattern,
    private val presetColorId: Int? = null,
    private val r: Int? = null,
    private val g: Int? = null,
    private val b: Int? = null
) : SetLightInfoCommand(buildPayload(pattern, presetColorId, r, g, b)) {

    companion object {
        private const val TAG = "SetUniversalStudioLightPatternCommand"

        private fun buildPayload(
            pattern: EnumLightPattern,
            presetColorId: Int?,
            r: Int?,
            g: Int?,
            b: Int?
        ): ByteArray {
            // Any missing component of r, g or b selects the short form, so a partial RGB is
            // silently dropped.
            val hasRGB = r != null && g != null && b != null
            DebugLog2.debug(TAG) {
                "assemblePayload() >>> pattern=${pattern.patternTokenId}, presetColorId=$presetColorId, r=$r, g=$g, b=$b"
            }

            // colorBytes is the length byte of the 0x54 record: the pattern token plus the preset
            // byte, plus three more with RGB. totalBytes adds the 0x4f record (3 bytes) and the
            // 0x54 tag and length bytes (2).
            val colorBytes = if (hasRGB) 5 else 2
            val totalBytes = if (hasRGB) 10 else 7
            val payload = ByteArray(totalBytes)
            payload[0] = 0x4f
            payload[1] = 0x01
            payload[2] = pattern.patternTokenId.toByte()
            payload[3] = 0x54
            payload[4] = colorBytes.toByte()
            payload[5] = pattern.patternTokenId.toByte()
            // A null presetColorId is sent as 0xC0, including in the RGB form; token 2 without
            // colours gives 4f 01 02 54 02 02 c0.
            payload[6] = (presetColorId ?: 0xC0).toByte()
            // Matches hasRGB; with preset 7 and RGB 255, 0, 16 the tail becomes 07 ff 00 10.
            if (r != null && g != null && b != null) {
                payload[7] = r.toByte()
                payload[8] = g.toByte()
                payload[9] = b.toByte()
            }
            return payload
        }
    }

    /**
     * presetColorId is copied even when null, clearing any earlier preset on the first matching
     * presetPatterns entry. RGB is written to the separate patterns list only when all three were
     * given.
     */
    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (!super.onNotify(device, receivedCommand))
            return false
        (device as? V4BTDevice)?.deviceFeatureSet?.let {
            it.activePattern = pattern
            it.presetPatterns?.firstOrNull { patternData -> patternData.pattern == pattern }
                ?.let { p ->
                    p.presetColorId = presetColorId
                }
            if (r != null && g != null && b != null) {
                it.patterns?.firstOrNull { patternData -> patternData.pattern == pattern }
                    ?.let { p ->
                        p.r = r
                        p.g = g
                        p.b = b
                    }
            }
        }
        return true
    }
}
