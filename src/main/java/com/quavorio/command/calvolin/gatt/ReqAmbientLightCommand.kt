/*
 * Requests ambient light state with command 0x7A and an empty payload; a non-empty 0x7B reply from
 * a V4BTDevice goes to CalvoLinGattCommandProcessor.processCommand2. The companion's
 * parseAmbientLightInfo decodes a hex string of key and value tokens into the device's
 * AmbientLightInfo. It updates status, brightness and colour temperature from whichever keys are
 * present and stores the result back on the device.
 */
package com.quavorio.command.calvolin.gatt

import android.util.Log
import ble.bytes.HexUtils
import bluetooth.ByteUtils
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.AmbientLightInfo
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

class ReqAmbientLightCommand : GeneralGattCommand() {

    init {
        commandID = 0x7A.toByte()
        payload = ByteArray(0)
        responseCommandIDs.add(0x7B)
        Log.d(TAG, " init command:" + dataHexString())
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V4BTDevice) return false
        val commandID = receivedCommand.commandID
        val receivedPayload = receivedCommand.dataHexString()
        DebugLog.debug(TAG, "onNotify:commandID = $commandID, payload = $receivedPayload")
        if (0x7B.toByte() == receivedCommand.commandID.toByte() && !Tools.isNullOrEmptyBytes(receivedCommand.payload)) {
            responseCommandIDs.clear()
            DebugLog.debug(TAG, "onNotify() >>> success")
            Log.d(
                TAG, "ALARM_RELATED ReqAmbientLightCommand onReceive called :" + HexUtils.toHexString(
                    receivedCommand.payload
                )
            )
            // The processor's result is discarded, so any 0x7B reply with a payload counts as
            // handled.
            CalvoLinGattCommandProcessor.processCommand2(
                device as V4BTDevice, receivedCommand = receivedCommand
            )
            return true
        }
        DebugLog.debug(TAG, "onNotify() >>> illegal")
        return false
    }

    companion object {
        const val TAG = "ReqAmbientLightCommand"
        fun parseAmbientLightInfo(
            logTag: String, device: V4BTDevice, receivedPayload: String
        ): AmbientLightInfo {
            // Starting from the stored info means keys absent from this payload keep their earlier
            // values.
            val ambientLightInfo = device.ambientLightInfo ?: AmbientLightInfo()
            Log.d(TAG, "parseAsAmbientLightInfo >>>$logTag pre device ambientLightInfo:" + ambientLightInfo)
            // 对于 逻辑上属于命令的CommandID 与属于UI上的值进行分离
            var leftPayload: String? = receivedPayload
            // Each pass takes the first two hex characters as the key, and ByteUtils.splitPayload
            // separates that token's value from the remaining text; the loop stops once fewer than
            // two characters are left.
            while (leftPayload!!.isNotEmpty() && leftPayload.length >= 2) {
                val valueTempKey = leftPayload.substring(0, 2)
                val tokens = ByteUtils.splitPayload(leftPayload)
                val tokenValue = tokens[0]
                leftPayload = tokens[1] ?: ""
                // Keys with an empty value are skipped, after leftPayload has already moved on to
                // the remainder.
                if (tokenValue.isNullOrEmpty()) continue
                // A key that isn't valid hex falls back to code 0 for fromCode.
                val command = AmbientLightInfo.Command.fromCode(valueTempKey.toIntOrNull(16) ?: 0)
                Log.d(TAG, "parseAsAmbientLightInfo >>>$logTag command:$command, tokenValue:$tokenValue")

                when (command) {
                    AmbientLightInfo.Command.Status -> {
                        // isActive is true only when the value parses as exactly 1. Anything else,
                        // including unparsable text, gives false.
                        ambientLightInfo.isActive = (tokenValue.toIntOrNull(16) == 1)
                    }

                    AmbientLightInfo.Command.Brightness -> {
                        // Brightness and colour temperature become null when the value isn't valid
                        // hex, unlike Status, which becomes false; for example "64" gives 100.
                        ambientLightInfo.lightBrightness = tokenValue.toIntOrNull(16)
                    }

                    AmbientLightInfo.Command.TemperatureColor -> {
                        ambientLightInfo.lightTemperatureColor = tokenValue.toIntOrNull(16)
                    }
                }
            }
            Log.d(TAG, "parseAsAmbientLightInfo >>>$logTag after device ambientLightInfo:" + ambientLightInfo)
            device.ambientLightInfo = ambientLightInfo
            return ambientLightInfo
        }
    }
}
