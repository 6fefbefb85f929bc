/*
 * Builds the payload for the sleep-mode GATT command (command ID 0x8c) once at construction,
 * choosing its bytes from the requested sub-command and the optional SleepModeInfo. A reply is
 * accepted only when it comes from a V4BTDevice and carries command ID 0 with a payload that
 * starts with 0x8c and 0. On that success the expected response IDs are cleared and true is
 * returned. Every other notification returns false.
 */
package com.quavorio.command.calvolin.gatt

import android.util.Log
import bluetooth.ByteUtils
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.gatt.sleep.SleepModeInfo
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand

/**
 * 描述：设置睡眠模式
 */
class SetSleepModeCommand(val info: SleepModeInfo?, val cmd: SleepModeInfo.Command) :
    GeneralGattCommand() {

    /**
     * The payload is computed here from info and cmd as they are at construction, so later changes
     * to info do not alter what is sent.
     */
    init {
        // 00 - success
        commandID = 0x8c.toByte()
        // Response ID 0 is registered as the expected reply; isSuccessResponse below checks for
        // the same command ID.
        responseCommandIDs.let {
            it.add(0)
        }

        // Starts empty and each branch appends to it, so entries whose branch body is empty end up
        // sending a zero-length payload.
        var bytes: ByteArray = byteArrayOf()
        when (cmd) {
            // Status is written inline as three bytes: the sub-command code, a length of 1 and a
            // flag that is 1 only when info is non-null and isActive is true, so a null info sends
            // 0.
            SleepModeInfo.Command.Status -> {
                bytes = ByteUtils.concatBytes(
                    bytes, byteArrayOf(
                        SleepModeInfo.Command.Status.cmd.toByte(),
                        1.toByte(),
                        (if (info?.isActive == true) 1.toByte() else 0.toByte())
                    )
                )
            }

            // The value!! throws if this enum entry has no value; the info bytes are appended only
            // when info is non-null, otherwise only the sub-command record is sent.
            SleepModeInfo.Command.SaveSleepMode -> {
                bytes = ByteUtils.appendCommand(
                    bytes,
                    SleepModeInfo.Command.SaveSleepMode.cmd.toByte(),
                    byteArrayOf(SleepModeInfo.Command.SaveSleepMode.value!!.toByte())
                )
                if (info != null) {
                    bytes = ByteUtils.concatBytes(bytes, info.infoBytes())
                }
            }

            SleepModeInfo.Command.ResetMode -> {
                bytes = ByteUtils.appendCommand(
                    bytes, SleepModeInfo.Command.ResetMode.cmd.toByte(),
                    byteArrayOf(SleepModeInfo.Command.ResetMode.value!!.toByte())
                )
            }

            // A second record is added only when both info and its ambientSound are non-null: the
            // AmbientSound code, a length of 2, then the sound's type code and its index.
            SleepModeInfo.Command.PreviewAmbientSound -> {
                bytes = ByteUtils.appendCommand(
                    bytes,
                    (SleepModeInfo.Command.PreviewAmbientSound).cmd.toByte(),
                    byteArrayOf(SleepModeInfo.Command.PreviewAmbientSound.value!!.toByte())
                )
                info?.ambientSound?.let {
                    bytes = ByteUtils.concatBytes(
                        bytes, byteArrayOf(
                            SleepModeInfo.Command.AmbientSound.cmd.toByte(),
                            2.toByte(),
                            it.type.code.toByte(), it.index.toByte()
                        )
                    )
                }
            }

            // Uses the same ambient-sound record layout as the preview branch, but under the stop
            // sub-command code.
            SleepModeInfo.Command.StopPreviewAmbientSound -> {
                bytes = ByteUtils.appendCommand(
                    bytes,
                    (SleepModeInfo.Command.StopPreviewAmbientSound).cmd.toByte(),
                    byteArrayOf(SleepModeInfo.Command.StopPreviewAmbientSound.value!!.toByte())
                )
                info?.ambientSound?.let {
                    bytes = ByteUtils.concatBytes(
                        bytes, byteArrayOf(
                            SleepModeInfo.Command.AmbientSound.cmd.toByte(),
                            2.toByte(),
                            it.type.code.toByte(), it.index.toByte()
                        )
                    )
                }
            }

            // Brightness and colour temperature are each added as a separate length-1 record only
            // when present, so either, both or neither may follow; toInt().toByte() keeps only the
            // low 8 bits, so 300 is sent as 44.
            SleepModeInfo.Command.PreviewLight -> {
                bytes = ByteUtils.appendCommand(
                    bytes,
                    SleepModeInfo.Command.PreviewLight.cmd.toByte(),
                    byteArrayOf(SleepModeInfo.Command.PreviewLight.value!!.toByte())
                )
                info?.lightBrightness?.let {
                    bytes = ByteUtils.concatBytes(
                        bytes, byteArrayOf(
                            SleepModeInfo.Command.LightBrightness.cmd.toByte(),
                            1.toByte(),
                            it.toInt().toByte()
                        )
                    )
                }
                info?.temperatureColor?.let {
                    bytes = ByteUtils.concatBytes(
                        bytes, byteArrayOf(
                            SleepModeInfo.Command.TemperatureColor.cmd.toByte(),
                            1.toByte(),
                            it.toInt().toByte()
                        )
                    )
                }
            }

            // A null info or a false or null isLightActive sends 0.
            SleepModeInfo.Command.IsLightActive -> {
                bytes = ByteUtils.appendCommand(
                    bytes,
                    SleepModeInfo.Command.IsLightActive.cmd.toByte(),
                    byteArrayOf(if (info?.isLightActive == true) 1.toByte() else 0.toByte())
                )
            }

            // These entries add no bytes, so constructing the command with any of them sends an
            // empty payload.
            SleepModeInfo.Command.LightBrightness -> {}

            SleepModeInfo.Command.TemperatureColor -> {}
            SleepModeInfo.Command.AmbientSound -> {}
            SleepModeInfo.Command.LightMode -> {}
            SleepModeInfo.Command.Timer -> {}
        }
        // Assigned once, after all branches, so the logged hex string below shows exactly what
        // will be sent.
        payload = bytes
        Log.d(TAG, "init content:" + dataHexString())
    }


    /**
     * Non-V4 devices always get false, whatever they send.
     */
    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device is V4BTDevice) {
            Log.d(
                TAG,
                "ALARM_RELATED SetSleepModeCommand onReceive receivedPayload: " + receivedCommand.dataHexString()
            )
            // just deal with specific response commands
            if (receivedCommand.isSuccessResponse()) {
                DebugLog.debug(TAG, "onNotify() >>> success")
                // 清空responseCommandIDs变量
                responseCommandIDs.clear()
                return true
            } else {
                // Any other notification, such as a reply with a different command ID or a
                // non-zero status byte, is logged and rejected.
                DebugLog.warn(TAG, "onNotify() >>> illegal")
                return false
            }
        }
        return false
    }

    companion object {
        const val TAG = "SetSleepModeCommand"

        /**
         * Example: command ID 0 with payload [0x8c, 0x00, …] gives true; [0x8c, 0x01] gives false,
         * and a null or one-byte payload also gives false.
         */
        internal fun BleCommand.isSuccessResponse(): Boolean {
            val payload = this.payload
            return this.commandID == 0.toByte() && payload != null && payload.size >= 2 && payload[0] == 0x8c.toByte() && payload[1] == 0.toByte()
        }
    }
}
