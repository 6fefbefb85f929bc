/*
 * Sends one light-info write that both selects a pattern and sets whether it is active. After an
 * accepted reply, it keeps a V4BTDevice's list of inactive patterns in step with that choice.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand

class SetLightPatternStateCommand(private val pattern: EnumLightPattern, private val enabled: Boolean) :
    SetLightInfoCommand(
        assemblePayload(pattern, enabled)
    ) {
    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (!super.onNotify(device, receivedCommand)) {
            return false
        }
        // Stays null for other device types or missing settings, which turns both list updates
        // below into no-ops.
        var disabledPatterns: MutableList<EnumLightPattern>? = null
        if (device is V4BTDevice) {
            val lightSettings = device.devicemisc
            if (lightSettings != null) {
                disabledPatterns = lightSettings.inActivePatterns
            }
        }
        if (enabled) {
            // Enabling removes the pattern from the inactive list. Disabling adds it through
            // Tools.addIfAbsentList instead of a plain add.
            disabledPatterns?.remove(pattern)
        } else {
            disabledPatterns?.let { Tools.addIfAbsentList(it, pattern) }
        }
        return true
    }

    companion object {
        private fun assemblePayload(pattern: EnumLightPattern, enabled: Boolean): ByteArray {
            // String.toByte parses decimal text, so this yields byte 1 when enabled and 0 when
            // not. For example, enabled=true gives 31 01 id 37 01 01.
            val disabled = if (enabled) "01" else "00"
            return byteArrayOf(
                0x31, 0x01, pattern.patternTokenId.toByte(),
                0x37, 0x01, disabled.toByte()
            )
        }

        private const val TAG = "SetLightPatternCommand"
    }
}
