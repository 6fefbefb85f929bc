/*
 * Sends a device-info record with tag 101 holding the chosen smart EQ value. Once the parent
 * accepts the reply, the choice is stored on a V4 device.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.calvolin.gatt.smarteq.EnumSmartEQ
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand

/**
 * 描述：设置EQ
 */
class SetSmartEqCommand(private val smartEq: EnumSmartEQ) :
    SetDevInfoCommand(buildPayload(smartEq)) {

    companion object {
        /**
         * The value is taken from the enum entry as it is, with no conversion here.
         */
        private fun buildPayload(smartEq: EnumSmartEQ): ByteArray {
            return Tools.appendCommand(byteArrayOf(), 101.toByte(), smartEq.value)
        }
    }

    /**
     * Non-V4 devices are left untouched, but the parent's result is still returned.
     */
    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        val notifySuccess = super.onNotify(device, receivedCommand)
        if (notifySuccess) {
            (device as? V4BTDevice)?.let {
                it.smartEQ = smartEq
            }
        }
        return notifySuccess
    }
}
