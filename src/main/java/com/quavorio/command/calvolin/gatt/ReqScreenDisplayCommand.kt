/*
 * Asks a v4 device for its screen display settings with command 0x86 and an empty payload, and
 * accepts only a 0x87 reply whose payload is not empty. A valid reply empties the expected-reply
 * list and goes to CalvoLinGattCommandProcessor.processCommand2, and the first value of that
 * result becomes the onNotify result. parseScreenDisplayInfo reads a hex string payload as a run
 * of tokens, each keyed by its first two hex characters. It writes each recognised token into the
 * device's ScreenDisplayInfo and creates that object if the device has none. Fields the payload
 * does not name keep their earlier values, so successive replies merge into one object.
 */
package com.quavorio.command.calvolin.gatt

import android.util.Log
import bluetooth.ByteUtils
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.ScreenDisplayInfo
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

/**
 * CalvoLin v4 request screen display info
 */
class ReqScreenDisplayCommand : GeneralGattCommand() {
    /**
     * Sets the request ID and an empty payload, and registers 0x87 as the one reply ID this
     * command expects.
     */
    init {
        commandID = 0x86.toByte()
        payload = ByteArray(0)

        responseCommandIDs.add(0x87.toByte())

        Log.d(TAG, " init command:${dataHexString()}")
    }

    /**
     * Returns false for any device that is not a V4BTDevice and for any reply that fails
     * isValidResponse; otherwise the processor decides the result.
     */
    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V4BTDevice) return false

        DebugLog.debug(TAG, "onNotify:${receivedCommand.dataHexString()}")

        if (!receivedCommand.isValidResponse()) {
            DebugLog.debug(TAG, "onNotify() >>> illegal")
            return false
        } else {
            // The expected-reply list is emptied as soon as a valid 0x87 reply arrives, before
            // that reply is processed.
            responseCommandIDs.clear()
            return CalvoLinGattCommandProcessor.processCommand2(device, receivedCommand).first
        }
    }

    companion object {
        const val TAG = "ReqScreenDisplayCommand"

        /**
         * True only when the command ID is 0x87 and the payload is neither null nor empty.
         */
        fun BleCommand.isValidResponse(): Boolean {
            val respPayload = payload
            return commandID == 0x87.toByte() && !Tools.isNullOrEmptyBytes(respPayload)
        }

        /**
         * Walks receivedPayload as a hex string, updates the device's ScreenDisplayInfo in place
         * and returns that object.
         */
        fun parseScreenDisplayInfo(
            logTag: String,
            device: V4BTDevice,
            receivedPayload: String
        ): ScreenDisplayInfo {
            // Reusing the device's existing object means only the fields named in this payload
            // change; a newly created object starts from its defaults.
            val deviceScreenDisplayInfo = device.screenDisplayInfo ?: ScreenDisplayInfo()
            Log.d(
                TAG,
                "parseAsScreenDisplayInfo >>>$logTag pre device screenDisplayInfo:$deviceScreenDisplayInfo"
            )
            var toCheckTokenPayload = receivedPayload
            // The loop runs while at least two characters remain, because the token code is read
            // from the first two.
            while (toCheckTokenPayload.isNotEmpty() && toCheckTokenPayload.length >= 2) {
                val prefixStr = toCheckTokenPayload.substring(0, 2)
                // splitPayload gives the token value at index 0 and the rest of the string at
                // index 1; a null rest becomes empty, which ends the loop.
                val nextTokenPayloadResult = ByteUtils.splitPayload(toCheckTokenPayload)

                val tokenValue = nextTokenPayloadResult[0]
                toCheckTokenPayload = nextTokenPayloadResult[1] ?: ""
                // An empty token is skipped and leaves every field unchanged.
                if (tokenValue.isNullOrEmpty()) {
                    continue
                }

                // The code is read as hex, so a prefix of "0A" gives 10, and a prefix that is not
                // hex gives 0.
                val cmdCodeInt = prefixStr.toIntOrNull(16) ?: 0
                val screenDisplayCmd = ScreenDisplayInfo.Command.getCommandByCode(cmdCodeInt)
                Log.d(
                    TAG,
                    "parseAsScreenDisplayInfo >>>$logTag command:$screenDisplayCmd, tokenValue:$tokenValue"
                )
                when (screenDisplayCmd) {
                    ScreenDisplayInfo.Command.BedtimeStatus -> {
                        val enableInt = tokenValue.toIntOrNull(16)
                        // Only a value of exactly 1 counts as active, so "01" gives true while
                        // "00", "02" or a non-hex token gives false.
                        deviceScreenDisplayInfo.isBedtimeActive = enableInt == 0x01
                    }

                    ScreenDisplayInfo.Command.Brightness -> {
                        val displayBrightnessVal = tokenValue.toIntOrNull(16)
                        // Numeric fields such as this one become null when the token is not hex,
                        // which clears any earlier value.
                        deviceScreenDisplayInfo.displayBrightness = displayBrightnessVal
                    }

                    ScreenDisplayInfo.Command.Bedtime1DurationStart -> {
                        deviceScreenDisplayInfo.bedtime1DurationStart =
                            ScreenDisplayInfo.getTimee(tokenValue)
                    }

                    ScreenDisplayInfo.Command.Bedtime1DurationEnd -> {
                        deviceScreenDisplayInfo.bedtime1DurationEnd =
                            ScreenDisplayInfo.getTimee(tokenValue)
                    }

                    ScreenDisplayInfo.Command.Bedtime2DurationStart -> {
                        deviceScreenDisplayInfo.bedtime2DurationStart =
                            ScreenDisplayInfo.getTimee(tokenValue)
                    }

                    ScreenDisplayInfo.Command.Bedtime2DurationEnd -> {
                        deviceScreenDisplayInfo.bedtime2DurationEnd =
                            ScreenDisplayInfo.getTimee(tokenValue)
                    }

                    ScreenDisplayInfo.Command.Bedtime3DurationStart -> {
                        deviceScreenDisplayInfo.bedtime3DurationStart =
                            ScreenDisplayInfo.getTimee(tokenValue)
                    }

                    ScreenDisplayInfo.Command.Bedtime3DurationEnd -> {
                        deviceScreenDisplayInfo.bedtime3DurationEnd =
                            ScreenDisplayInfo.getTimee(tokenValue)
                    }

                    ScreenDisplayInfo.Command.ActiveBedtime -> {
                        val bedTimeActiveInt = tokenValue.toIntOrNull(16)
                        deviceScreenDisplayInfo.activeBedTime = bedTimeActiveInt
                    }

                    ScreenDisplayInfo.Command.BedtimeBrightness -> {
                        val bedBrightnessVal = tokenValue.toIntOrNull(16)
                        deviceScreenDisplayInfo.bedtimeBrightness = bedBrightnessVal
                    }

                    ScreenDisplayInfo.Command.ClockTheme -> {
                        val clockThemeVal = tokenValue.toIntOrNull(16)
                        deviceScreenDisplayInfo.clockTheme = clockThemeVal
                    }

                    ScreenDisplayInfo.Command.TimeSync -> {
                        // An unparsable value falls back to 0 here, while the time format, date
                        // format and language lookups below fall back to 1.
                        val timeSyncInt = tokenValue.toIntOrNull(16) ?: 0
                        deviceScreenDisplayInfo.timeSync =
                            ScreenDisplayInfo.TimeSync.getTimeSyncBy(timeSyncInt)
                    }

                    ScreenDisplayInfo.Command.TimeFormat -> {
                        val timeFormatInt = tokenValue.toIntOrNull(16) ?: 1
                        deviceScreenDisplayInfo.timeFormat =
                            ScreenDisplayInfo.TimeFormat.getTimeFormatBy(timeFormatInt)
                    }

                    ScreenDisplayInfo.Command.DateFormat -> {
                        val dateFormatInt = tokenValue.toIntOrNull(16) ?: 1
                        deviceScreenDisplayInfo.dateFormat =
                            ScreenDisplayInfo.DateFormat.getDateFormatBy(dateFormatInt)
                    }

                    ScreenDisplayInfo.Command.Language -> {
                        val lanInt = tokenValue.toIntOrNull(16) ?: 1
                        deviceScreenDisplayInfo.language = ScreenDisplayInfo.Language.getLanByCode(lanInt)
                    }

                    ScreenDisplayInfo.Command.LanguageScope -> {
                        // The whole token string goes to getLanguageList rather than one parsed
                        // number.
                        deviceScreenDisplayInfo.languageScopeList =
                            ScreenDisplayInfo.Language.getLanguageList(tokenValue)
                    }

                    else -> {}
                }
            }
            Log.d(
                TAG,
                "parseAsScreenDisplayInfo >>>$logTag after device screenDisplayInfo:$deviceScreenDisplayInfo"
            )
            // Assigning the object back keeps a newly created one on the device; otherwise it is
            // the same instance that was already there.
            device.screenDisplayInfo = deviceScreenDisplayInfo

            return deviceScreenDisplayInfo
        }
    }
}
