/*
 * Sends command 99 with the chosen bass boost value as a single byte, and waits for a reply under
 * command ID 0. Once a V4BTDevice reply echoes 99 with status 0, onNotify stores the requested
 * setting on the device. The device's cached bassBoost therefore changes only after the device has
 * acknowledged it.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import frame.BleCommand

class SetBassBoostCommand(val bassBoost: DeviceMiscInfo.BassBoost) : GeneralGattCommand() {
    companion object {
        private const val TAG = "SetBassBoostCommand"

        fun BleCommand.isBassBoostResponse(): Boolean {
            return commandID == 0.toByte() && payload?.let { pl ->
                (pl.size >= 2) && pl[0] == 99.toByte() && pl[1] == 0.toByte()
            } ?: false
        }
    }

    init {
        this.commandID = 99.toByte()
        this.responseCommandIDs.add(0.toByte())
        // bassBoost.value is cut to one byte, so only values 0 to 255 are sent unchanged.
        this.payload = byteArrayOf(
            bassBoost.value.toByte()
        )
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        (device as? V4BTDevice) ?: return false

        DebugLog.debug(TAG, "onNotify:${receivedCommand.dataHexString()}")

        if (!receivedCommand.isBassBoostResponse()) {
            DebugLog.debug(TAG, "onNotify() >>> illegal")
            return false
        }

        // The device field is written from the constructor argument, not from the reply, which
        // carries only the echo and status.
        device.bassBoost = bassBoost

        DebugLog.debug(TAG, "onNotify() >>> success")

        this.responseCommandIDs.clear()
        return true

    }

}
