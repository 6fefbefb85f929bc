/*
 * Builds a battery request whose payload lists the requested feature flags and registers the reply
 * id it expects. onNotify accepts only V4 devices and 0x9E replies that carry data, then hands
 * parsing to CalvoLinGattCommandProcessor.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.calvolin.gatt.battery.EnumBatteryStatusFeature
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand

/**
 * CalvoLin v4 battery status request (0x9D): one flag byte for each feature asked for. The device
 * answers with 0x9E, a run of flag, length and value entries.
 */
class ReqBatteryStatusCommand(features: List<EnumBatteryStatusFeature>) : GeneralGattCommand() {
    init {
        commandID = 0x9D.toByte()
        // One byte per feature, in list order: two features give a two-byte payload, and an empty
        // list gives an empty payload.
        payload = ByteArray(features.size) { features[it].flag }
        responseCommandIDs.add(0x9E.toByte())
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        // Other device types return false before anything is logged.
        if (device !is V4BTDevice) return false
        DebugLog.debug(TAG, "onNotify:${receivedCommand.dataHexString()}")
        if (!isResponse(receivedCommand)) {
            DebugLog.debug(TAG, "onNotify() >>> illegal")
            return false
        }
        // Emptied before parsing, so the expected ids are gone even if processing then returns
        // false.
        responseCommandIDs.clear()
        return CalvoLinGattCommandProcessor.processCommand2(device, receivedCommand).first
    }

    companion object {
        private const val TAG = "ReqBatteryStatusCommand"

        /**
         * A 0x9E reply with a null or empty payload does not count as a response.
         */
        fun isResponse(receivedCommand: BleCommand): Boolean =
            receivedCommand.commandID == 0x9E.toByte() && receivedCommand.payload?.isNotEmpty() == true
    }
}
