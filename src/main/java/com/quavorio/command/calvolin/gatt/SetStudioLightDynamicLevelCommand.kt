/*
 * Sends the enum's level as light-info record 0x4d, length 1, one byte. After the parent accepts
 * the reply, it copies that level into a V4 device's feature set.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.calvolin.gatt.light.EnumLightDynamicLevel
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import frame.BleCommand

/**
 * 描述：设置Dynamic Level
 */
class SetStudioLightDynamicLevelCommand(private val dynamicLevel: EnumLightDynamicLevel) :
    SetLightInfoCommand(buildPayload(dynamicLevel)) {

    companion object {
        private fun buildPayload(dynamicLevel: EnumLightDynamicLevel): ByteArray {
            // The level is truncated to its low 8 bits, e.g. 257 becomes 1.
            return byteArrayOf(0x4d, 0x01, dynamicLevel.level.toByte())
        }
    }

    /**
     * The feature set stores the full level Int, and only when the parent returns true and the
     * feature set is non-null.
     */
    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (!super.onNotify(device, receivedCommand))
            return false
        (device as? V4BTDevice)?.deviceFeatureSet?.let {
            it.dynamicLevel = dynamicLevel.level
        }
        return true
    }
}
