/*
 * Sends brightness as light-info record 0x45, length 1, one value byte, then mirrors it into the
 * device's feature set when the parent accepts the reply.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import frame.BleCommand

/**
 * 描述：设置灯光亮度
 */
class SetStudioLightBrightnessCommand(private val brightness: Int) :
    SetLightInfoCommand(buildPayload(brightness)) {


    companion object {
        private fun buildPayload(brightness: Int): ByteArray {
            return byteArrayOf(0x45, 0x01, brightness.toByte())
        }
    }

    /**
     * The cached brightness keeps the full Int while the sent byte keeps only the low 8 bits;
     * nothing is cached on rejection or when the feature set is null.
     */
    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (!super.onNotify(device, receivedCommand))
            return false
        (device as? V4BTDevice)?.deviceFeatureSet?.let {
            it.brightness = brightness
        }
        return true
    }
}
