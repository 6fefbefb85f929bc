/*
 * Encodes one ambient-light change, chosen by cmd, into a GATT command and mirrors it into the
 * device's cached state after a successful reply. init writes the command ID, registers response
 * ID 0 and builds a single three-byte entry from the matching field of info. onNotify first
 * screens replies with isPayloadPresent, then passes them to
 * CalvoLinGattCommandProcessor.processCommand2. Only when that returns true does it copy the
 * requested value into device.ambientLightInfo.
 */
package com.quavorio.command.calvolin.gatt

import android.util.Log

import bluetooth.concatBytes
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.AmbientLightInfo
import com.quavorio.log.DebugLog
import frame.BleCommand

class SetAmbientLightCommand(private val info: AmbientLightInfo, private val cmd: AmbientLightInfo.Command) : GeneralGattCommand() {
    companion object {
        const val TAG = "SetAmbientLightCommand"
        fun BleCommand.isPayloadPresent(): Boolean {
            // Accepts any reply with command ID 0 and a non-empty payload; the payload bytes
            // themselves are not inspected here.
            return commandID == 0.toByte() && payload != null && payload!!.isNotEmpty()
        }
    }

    init {
        commandID = (-128).toByte()
        responseCommandIDs.add(0.toByte())
        var payload = ByteArray(0)
        when (cmd) {
            // Each entry is tag, length 1, value; when the chosen field of info is null the
            // payload stays empty.
            AmbientLightInfo.Command.Status -> info.isActive?.let {
                payload =
                    concatBytes(payload, byteArrayOf(AmbientLightInfo.Command.Status.cmd, 1, (if (it) 1 else 0).toByte()))
            }
            // it.toInt().toByte() keeps the low 8 bits, so a brightness of 256 would become 0.
            AmbientLightInfo.Command.Brightness -> info.lightBrightness?.let {
                payload = concatBytes(
                    payload,
                    byteArrayOf(AmbientLightInfo.Command.Brightness.cmd, 1, it.toInt().toByte())
                )
            }
            AmbientLightInfo.Command.TemperatureColor -> info.lightTemperatureColor?.let {
                payload = concatBytes(
                    payload,
                    byteArrayOf(AmbientLightInfo.Command.TemperatureColor.cmd, 1, it.toInt().toByte())
                )
            }
        }
        this.payload = payload
        Log.d(TAG, "init content:" + this.dataHexString())
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V4BTDevice) return false
        DebugLog.debug(TAG, "onNotify:" + receivedCommand.dataHexString())

        if (receivedCommand.isPayloadPresent()) {
            // The expected response ID is dropped before processing, so this happens even if
            // processCommand2 then reports failure.
            responseCommandIDs.clear()
        } else {
            DebugLog.debug(TAG, "onNotify() >>> illegal " + receivedCommand.commandID)
            return false
        }
        // Only the first element of the returned pair, the success flag, is used.
        val (result, _) = CalvoLinGattCommandProcessor.processCommand2(device, receivedCommand)
        if (result) {
            when (cmd) {
                // The safe call makes this a no-op when the device has no ambientLightInfo yet.
                AmbientLightInfo.Command.Status -> device.ambientLightInfo?.isActive = info.isActive
                AmbientLightInfo.Command.Brightness -> device.ambientLightInfo?.lightBrightness = info.lightBrightness
                AmbientLightInfo.Command.TemperatureColor -> device.ambientLightInfo?.lightTemperatureColor = info.lightTemperatureColor
            }
        }
        DebugLog.debug(TAG, "onNotify() >>> success result=$result cmd=$cmd \n${device.ambientLightInfo}")
        return result
    }
}
