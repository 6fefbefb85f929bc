/*
 * Builds the alarm GATT command: the constructor picks a sub-command from cmd and encodes alarm or
 * setting fields into one payload, and onNotify checks the device's reply. The init block writes
 * commandID and the expected response ID 0. It then builds a byte array that starts with the
 * chosen command header, grows by appended entries, and is finally stored in payload.
 * buildCreateAlarmPayload serves both create and update, which differ only in whether the alarm ID
 * comes first. onNotify accepts only V4BTDevice replies that pass isSuccessResponse, and clears
 * the expected response IDs once one does.
 */
package com.quavorio.command.calvolin.gatt

import android.util.Log

import bluetooth.appendCommand
import bluetooth.binaryStringToByte
import bluetooth.concatBytes
import bluetooth.toLittleEndianShortBytes
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo.Command.*
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand

/**
 * alarm and setting are both nullable and each branch reads only the one it needs; when that
 * object is null the branch sends just its command header.
 */
class SetAlarmInfoCommand(val alarm: AlarmInfo.Alarm?, val setting: AlarmInfo.Setting?, val cmd: AlarmInfo.Command) :
    GeneralGattCommand() {
    companion object {
        const val TAG = "SetAlarmInfoCommand"

        // success: response ID 0 carrying the alarm command ID (0x89) followed by status 0
        fun BleCommand.isSuccessResponse(): Boolean {
            // The local copy lets the null check smart-cast payload for the size check and index
            // reads that follow.
            val payload = payload
            // Example: commandID 0 with payload [0x89, 0x00, ...] passes; [0x89, 0x01], a one-byte
            // payload or any other commandID fails.
            return commandID == 0.toByte() && payload != null && payload.size >= 2 && (payload[0] == (-119).toByte()) && payload[1] == 0.toByte()
        }
    }

    init {
        commandID = (-119).toByte()
        // 0 is the only response ID registered here; onNotify clears this set after a successful
        // reply.
        responseCommandIDs.add(0.toByte())
        // The local buffer shadows the inherited payload property; each step reassigns it with the
        // returned array, and it is stored in this.payload only after the when finishes.
        var payload = ByteArray(0)
        when (cmd) {
            AlarmInfo.Command.FunctionalityCreate -> {
                // cmd.value!! throws NullPointerException if the chosen command has no value;
                // every branch except IsActive reads it this way.
                payload = appendCommand(payload, FunctionalityCreate.cmd.toByte(), byteArrayOf(cmd.value!!.toByte()))
                alarm?.let {
                    // Create passes shouldAppendID false, so no ID entry is written; update below
                    // passes true.
                    payload = concatBytes(payload, buildCreateAlarmPayload(it, false))
                }
            }

            AlarmInfo.Command.FunctionalityRemove -> {
                payload = appendCommand(payload, FunctionalityRemove.cmd.toByte(), byteArrayOf(cmd.value!!.toByte()))
                // The ID entry is written by hand as the ID tag, length 2, then the two bytes from
                // toLittleEndianShortBytes; with no alarm or no alarmID only the remove header is
                // sent.
                alarm?.alarmID?.let { payload = concatBytes(payload, concatBytes(byteArrayOf(ID.cmd.toByte(), 2), toLittleEndianShortBytes(it.toInt()))) }
            }

            AlarmInfo.Command.FunctionalityUpdate -> {
                payload = appendCommand(payload, FunctionalityUpdate.cmd.toByte(), byteArrayOf(cmd.value!!.toByte()))
                alarm?.let {
                    payload = concatBytes(payload, buildCreateAlarmPayload(it, true))
                }
            }

            AlarmInfo.Command.IsActive -> {
                // alarm active
                payload = appendCommand(payload, FunctionalityUpdate.cmd.toByte(), byteArrayOf(FunctionalityUpdate.value!!.toByte()))
                alarm?.let {
                    // Both null and false encode 0; only true encodes 1.
                    payload = appendCommand(payload, IsActive.cmd.toByte(), if (it.isActiveAlarm == true) byteArrayOf(1.toByte()) else byteArrayOf(0.toByte()))
                    it.alarmID?.let { it1 -> payload = concatBytes(payload, concatBytes(byteArrayOf(ID.cmd.toByte(), 2), toLittleEndianShortBytes(it1.toInt()))) }
                }
            }

            AlarmInfo.Command.FunctionalityUpdateSetting -> {
                // setting snooze
                payload = appendCommand(payload, FunctionalityUpdateSetting.cmd.toByte(), byteArrayOf(cmd.value!!.toByte()))
                setting?.let {
                    // As with the active flag, a null or false snoozeStatus encodes 0.
                    payload = appendCommand(payload, SnoozeStatus.cmd.toByte(), if (it.snoozeStatus == true) byteArrayOf(1.toByte()) else byteArrayOf(0.toByte()))
                }
            }

            AlarmInfo.Command.FunctionalityPlayDemo -> {
                payload = appendCommand(payload, FunctionalityPlayDemo.cmd.toByte(), byteArrayOf(cmd.value!!.toByte()))
                alarm?.let {
                    // The wakeup sound is written raw as tag, length 2, type code, index, and the
                    // volume entry follows it, so the sound comes first when both are present.
                    it.wakeupSound?.let { sound -> payload = concatBytes(payload, byteArrayOf(WakeupSound.cmd.toByte(), 2, sound.type.code.toByte(), sound.index.toByte())) }
                }
                alarm?.let {
                    // volume.toInt().toByte() keeps only the low 8 bits, e.g. 300 becomes 44.
                    it.volume?.let { volume -> payload = appendCommand(payload, Volume.cmd.toByte(), byteArrayOf(volume.toInt().toByte())) }
                }
            }

            // Same body as the play-demo branch; only the header differs.
            AlarmInfo.Command.FunctionalityStopPlayDemo -> {
                payload = appendCommand(payload, FunctionalityStopPlayDemo.cmd.toByte(), byteArrayOf(cmd.value!!.toByte()))
                alarm?.let {
                    it.wakeupSound?.let { sound -> payload = concatBytes(payload, byteArrayOf(WakeupSound.cmd.toByte(), 2, sound.type.code.toByte(), sound.index.toByte())) }
                }
                alarm?.let {
                    it.volume?.let { volume -> payload = appendCommand(payload, Volume.cmd.toByte(), byteArrayOf(volume.toInt().toByte())) }
                }
            }

            // FunctionalityPreviewVolume is reached unqualified through the star import; the body
            // again mirrors the play-demo branch.
            FunctionalityPreviewVolume -> {
                payload = appendCommand(payload, FunctionalityPreviewVolume.cmd.toByte(), byteArrayOf(cmd.value!!.toByte()))
                alarm?.let {
                    it.wakeupSound?.let { sound -> payload = concatBytes(payload, byteArrayOf(WakeupSound.cmd.toByte(), 2, sound.type.code.toByte(), sound.index.toByte())) }
                }
                alarm?.let {
                    it.volume?.let { volume -> payload = appendCommand(payload, Volume.cmd.toByte(), byteArrayOf(volume.toInt().toByte())) }
                }
            }

            else -> Unit
        }

        // Every branch has finished appending by this point.
        this.payload = payload
        Log.d(TAG, "ALARM_RELATED SetAlarmInfoCommand init content:" + this.dataHexString())
    }

    /**
     * Entries go in a fixed order: optional ID, time, light status, light start, repeat type,
     * custom days for Custom repeat only, wakeup sound, sunrise, volume, active flag. A null field
     * reaches appendCommand as a null value through ?.let.
     */
    private fun buildCreateAlarmPayload(alarmInfo: AlarmInfo.Alarm, shouldAppendID: Boolean): ByteArray {
        var payload = ByteArray(0)
        if (shouldAppendID) {
            Log.d(TAG, "buildCreateAlarmPayload alarmID:" + alarmInfo.alarmID)
            payload = appendCommand(payload, ID.cmd.toByte(), alarmInfo.alarmID?.let { toLittleEndianShortBytes(it.toInt()) })
        }
        // Time and light start are each three bytes: hour, minute and second, each narrowed with
        // toByte.
        payload = appendCommand(
            payload,
            Time.cmd.toByte(),
            alarmInfo.alarmTime?.let { byteArrayOf(it.hour.toByte(), it.minute.toByte(), it.second.toByte()) })
        payload = appendCommand(payload, LightStatus.cmd.toByte(), alarmInfo.isLightActive?.let { if (it) byteArrayOf(1.toByte()) else byteArrayOf(0.toByte()) })
        payload = appendCommand(
            payload,
            LightStartsAt.cmd.toByte(),
            alarmInfo.lightStartAt?.let { byteArrayOf(it.hour.toByte(), it.minute.toByte(), it.second.toByte()) })
        payload = appendCommand(payload, RepeatType.cmd.toByte(), alarmInfo.repeatType?.let { byteArrayOf(it.code.toByte()) })
        // Custom repeat days are appended only when repeatType is Custom; any other or null repeat
        // type leaves the payload unchanged.
        payload = if (AlarmInfo.RepeatType.Custom == alarmInfo.repeatType) {
            appendCommand(payload, CustomRepeatDay.cmd.toByte(), alarmInfo.customRepeatTypeValue?.let { it.binaryStringToByte() })
        } else payload

        // Here the wakeup sound goes through appendCommand as two bytes, type code then index,
        // unlike the hand-written entry in the demo branches.
        payload = appendCommand(payload, WakeupSound.cmd.toByte(), alarmInfo.wakeupSound?.let { byteArrayOf(it.type.code.toByte(), it.index.toByte()) })
        payload = appendCommand(payload, IsSunrise.cmd.toByte(), alarmInfo.isSunRise?.let { byteArrayOf(if (it) 1.toByte() else 0.toByte()) })
        payload = appendCommand(payload, Volume.cmd.toByte(), alarmInfo.volume?.let { byteArrayOf(it.toInt().toByte()) })
        payload = appendCommand(payload, IsActive.cmd.toByte(), alarmInfo.isActiveAlarm?.let { byteArrayOf(if (it) 1.toByte() else 0.toByte()) })
        return payload
    }

    /**
     * Splits the string into two-character pairs parsed as base 16. An odd length fails the check
     * with IllegalStateException, and a non-hex pair throws NumberFormatException.
     */
    private fun String.decodeHex(): ByteArray {
        check(length % 2 == 0) { "Must have an even length" }

        return chunked(2)
            .map { it.toInt(16).toByte() }
            .toByteArray()
    }

    /**
     * A reply from any device that is not a V4BTDevice returns false before anything is logged.
     */
    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V4BTDevice) return false
        Log.d(TAG, "ALARM_RELATED SetAlarmInfoCommand onReceive receivedPayload: " + receivedCommand.dataHexString())
        if (receivedCommand.isSuccessResponse()) {
            DebugLog.debug(TAG, "onNotify() >>> success")
            // Removes the response ID 0 registered in init once the reply is accepted.
            responseCommandIDs.clear()
        } else {
            DebugLog.warn(TAG, "onNotify() >>> illegal")
            return false
        }
        return true
    }
}
