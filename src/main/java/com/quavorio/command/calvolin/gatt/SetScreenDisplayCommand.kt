/*
 * Builds a GATT write command with ID 0x88 for the one screen-display setting named by cmd, taking
 * its values from info. The payload is a chain of records, each laid out as [command byte, length,
 * value bytes]. Any setting whose value in info is null adds no record, so the payload can be
 * empty. After a response with ID 0x00 and a non-empty payload arrives from a V4BTDevice, onNotify
 * hands it to CalvoLinGattCommandProcessor. If that succeeds, it copies the values it sent into
 * the device's cached screenDisplayInfo.
 */
package com.quavorio.command.calvolin.gatt

import bluetooth.concatBytes
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.ScreenDisplayInfo
import com.quavorio.discover.info.ScreenDisplayInfo.Command
import com.quavorio.log.DebugLog
import frame.BleCommand
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * The payload is built once, from info as it is during construction. onNotify reads info again
 * later, so a change made to info in between reaches the cache but was never sent.
 */
class SetScreenDisplayCommand(
    val info: ScreenDisplayInfo,
    val cmd: Command
) : GeneralGattCommand() {

    companion object {
        const val TAG = "SetScreenDisplayCommand"

        /**
         * activeBedTime must equal one of these three values for the else branch to encode
         * anything. The third value is 4, not 3, so an activeBedTime of 3 gives an empty payload.
         */
        const val BEDTIME_1 = 1
        const val BEDTIME_2 = 2
        const val BEDTIME_3 = 4

        /**
         * A null payload fails this check, as does an empty one.
         */
        fun BleCommand.isValidResponse(): Boolean =
            commandID == 0x00.toByte()
                    && payload?.isNotEmpty() == true
    }

    init {
        commandID = 0x88.toByte()
        responseCommandIDs.add(0x00.toByte())
        // Each branch appends to this array. A branch whose source value is null leaves it empty.
        var bytes = byteArrayOf()
        when (cmd) {
            Command.BedtimeStatus -> {
                // If the cmd byte is c, active gives the three bytes [c, 1, 1] and inactive gives
                // [c, 1, 0].
                info.isBedtimeActive?.let { isBedtimeActive ->
                    bytes = concatBytes(bytes, 
                        if (isBedtimeActive) {
                            // cmd, length, bedtime status: active
                            byteArrayOf(cmd.cmd.toByte(), 0x01, 0x01)
                        } else {
                            // cmd, length, bedtime status: inactive
                            byteArrayOf(cmd.cmd.toByte(), 0x01, 0x00)
                        }
                    )
                }
            }
            Command.ClockTheme -> {
                info.clockTheme?.let { clockTheme ->
                    bytes = concatBytes(bytes, byteArrayOf(cmd.cmd.toByte(), 0x01, clockTheme.toByte()))
                }
            }
            Command.Brightness -> {
                info.displayBrightness?.let { displayBrightness ->
                    bytes = concatBytes(bytes, byteArrayOf(cmd.cmd.toByte(), 0x01, displayBrightness.toByte()))
                }
            }
            Command.BedtimeBrightness -> {
                info.bedtimeBrightness?.let { bedtimeBrightness ->
                    bytes = concatBytes(bytes, byteArrayOf(cmd.cmd.toByte(), 0x01, bedtimeBrightness.toByte()))
                }
            }
            Command.TimeSync -> {
                // The value byte of this record is the TimeSync mode's own cmd code.
                info.timeSync?.let { timeSync ->
                    bytes = concatBytes(bytes, byteArrayOf(cmd.cmd.toByte(), 0x01, timeSync.cmd.toByte()))
                    // Only the MobilePhone mode adds the clock records. Every other mode sends
                    // just the 3-byte mode record.
                    if (timeSync == ScreenDisplayInfo.TimeSync.MobilePhone) {
                        getTimeMillis().let {
                            // A Long written little-endian, so the value 1 becomes 01 00 00 00 00
                            // 00 00 00. With its header [TimeStamp cmd, 8] the record is 10 bytes
                            // long.
                            val time = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(it).array()
                            bytes = concatBytes(bytes, 
                                concatBytes(byteArrayOf(Command.TimeStamp.cmd.toByte(), 8.toByte()), time)
                            )
                        }
                        // The time-format record follows the timestamp, and only when a format is
                        // set.
                        info.timeFormat?.let {
                            bytes = concatBytes(bytes, byteArrayOf(ScreenDisplayInfo.Command.TimeFormat.cmd.toByte(), 0x01, it.cmd.toByte()))
                        }
                    }
                }
            }
            Command.Language -> {
                info.language?.let { language ->
                    bytes = concatBytes(bytes, byteArrayOf(cmd.cmd.toByte(), 0x01, language.lan.toByte()))
                }
            }
            Command.TimeStamp -> {
                // The TimeStamp command writes the clock record even when info holds no time
                // fields at all.
                getTimeMillis().let {
                    val time = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(it).array()
                    bytes = concatBytes(bytes, 
                        concatBytes(byteArrayOf(cmd.cmd.toByte(), 8.toByte()), time)
                    )
                }
                info.timeFormat?.let {
                    bytes = concatBytes(bytes, byteArrayOf(ScreenDisplayInfo.Command.TimeFormat.cmd.toByte(), 0x01, it.cmd.toByte()))
                }
            }
            Command.TimeFormat -> {
                info.timeFormat?.let {
                    bytes = concatBytes(bytes, byteArrayOf(cmd.cmd.toByte(), 0x01, it.cmd.toByte()))
                }
            }
            Command.DateFormat -> {
                info.dateFormat?.let {
                    bytes = concatBytes(bytes, byteArrayOf(cmd.cmd.toByte(), 0x01, it.cmd.toByte()))
                }
            }
            else -> {
                // Any Command not matched above lands here, and all of them encode the same set of
                // records for the active bedtime slot. The map picks the start and end times of
                // that slot.
                info.activeBedTime?.takeIf { it == BEDTIME_1 || it == BEDTIME_2 || it == BEDTIME_3 }?.let { index ->
                    mapOf(
                        BEDTIME_1 to Pair(
                            Pair(info.bedtime1DurationStart, Command.Bedtime1DurationStart),
                            Pair(info.bedtime1DurationEnd, Command.Bedtime1DurationEnd)
                        ),
                        BEDTIME_2 to Pair(
                            Pair(info.bedtime2DurationStart, Command.Bedtime2DurationStart),
                            Pair(info.bedtime2DurationEnd, Command.Bedtime2DurationEnd)
                        ),
                        BEDTIME_3 to Pair(
                            Pair(info.bedtime3DurationStart, Command.Bedtime3DurationStart),
                            Pair(info.bedtime3DurationEnd, Command.Bedtime3DurationEnd)
                        ),
                    )[index]?.let { pair ->
                        pair.first.first?.let {
                            // Each time that is present becomes [cmd, 2, hour, minute]. For
                            // example, 22:30 gives [cmd, 2, 22, 30].
                            bytes = concatBytes(bytes, byteArrayOf(pair.first.second.cmd.toByte(), 0x02, it.hour.toByte(), it.minute.toByte()))
                        }
                        pair.second.first?.let {
                            bytes = concatBytes(bytes, byteArrayOf(pair.second.second.cmd.toByte(), 0x02, it.hour.toByte(), it.minute.toByte()))
                        }
                    }
                    // The slot-selection record always comes after the slot's duration records.
                    // activeBedTime is non-null here because takeIf has already passed.
                    info.activeBedTime?.let {
                        bytes = concatBytes(bytes, byteArrayOf(Command.ActiveBedtime.cmd.toByte(), 0x01, it.toByte()))
                    }
                }
            }
        }
        payload = bytes
        DebugLog.debug(TAG, "setScreenDisplayCommand init content:${dataHexString()}")
    }

    // local wall-clock time encoded as UTC epoch millis
    private fun getTimeMillis(): Long {
        val currentDateTime = LocalDateTime.now()
        DebugLog.debug("SetScreenDisplayCommand", "getTimeMillis currentDateTime:$currentDateTime")
        return currentDateTime.toInstant(ZoneOffset.UTC).toEpochMilli().also {
            DebugLog.info("SetScreenDisplayCommand", "getTimeMillis currentDateTime toInstant:$it")
        }
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        // Other device types are not handled here and always get false.
        if (device !is V4BTDevice) return false

        DebugLog.debug(TAG, "onNotify:${receivedCommand.dataHexString()}")

        // An invalid response returns early, so responseCommandIDs still holds 0x00 and later
        // notifications can still match.
        if (!receivedCommand.isValidResponse()) {
            DebugLog.debug(
                TAG,
                "onNotify() >>> illegal ${receivedCommand.commandID}"
            )
            return false
        }

        // The expected response ID is dropped before processing, whether or not processing
        // succeeds.
        responseCommandIDs.clear()

        // Only the Boolean at the start of the processor's pair is used.
        val result = CalvoLinGattCommandProcessor.processCommand2(device, receivedCommand).first

        if (result) {
            // Only the commands listed below update the cache. TimeSync, TimeStamp, TimeFormat,
            // DateFormat and any other command fall to else, and the cache stays as it was. A null
            // screenDisplayInfo is not updated either.
            when (cmd) {
                Command.Brightness -> device.screenDisplayInfo?.displayBrightness = info.displayBrightness
                Command.BedtimeBrightness -> device.screenDisplayInfo?.bedtimeBrightness = info.bedtimeBrightness
                Command.ClockTheme -> device.screenDisplayInfo?.clockTheme = info.clockTheme
                Command.Language -> device.screenDisplayInfo?.language = info.language
                Command.BedtimeStatus -> device.screenDisplayInfo?.isBedtimeActive = info.isBedtimeActive
                // Only the start and end times of the slot named by info.activeBedTime are copied.
                // The other slots keep their cached values.
                Command.ActiveBedtime -> {
                    device.screenDisplayInfo?.activeBedTime = info.activeBedTime
                    when (info.activeBedTime) {
                        BEDTIME_1 -> {
                            device.screenDisplayInfo?.bedtime1DurationStart = info.bedtime1DurationStart
                            device.screenDisplayInfo?.bedtime1DurationEnd = info.bedtime1DurationEnd
                        }
                        BEDTIME_2 -> {
                            device.screenDisplayInfo?.bedtime2DurationStart = info.bedtime2DurationStart
                            device.screenDisplayInfo?.bedtime2DurationEnd = info.bedtime2DurationEnd
                        }
                        BEDTIME_3 -> {
                            device.screenDisplayInfo?.bedtime3DurationStart = info.bedtime3DurationStart
                            device.screenDisplayInfo?.bedtime3DurationEnd = info.bedtime3DurationEnd
                        }
                    }
                }
                else -> {}
            }
        }

        DebugLog.debug(
            TAG,
            "onNotify() >>> success" +
                    " result=$result" +
                    " cmd=$cmd" +
                    " \n${device.screenDisplayInfo}"
        )

        return result
    }
}
