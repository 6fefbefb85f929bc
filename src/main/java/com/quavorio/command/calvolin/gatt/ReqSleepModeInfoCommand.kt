/*
 * Asks a v4 device for its sleep mode settings with command 0x8A and an empty payload, and accepts
 * only a 0x8B reply whose payload is not empty. A valid reply empties the expected-reply list and
 * goes to CalvoLinGattCommandProcessor.processCommand2. parseSleepModeInfo splits a hex string
 * payload into tokens keyed by their first two hex characters. It writes each recognised token
 * into the device's SleepModeInfo, creating that object if it is absent, and leaves unnamed fields
 * as they were.
 */
package com.quavorio.command.calvolin.gatt

import android.util.Log
import bluetooth.ByteUtils
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.gatt.sleep.SleepModeInfo
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

/**
 * CalvoLin v4 request sleep mode info
 */
class ReqSleepModeInfoCommand : GeneralGattCommand() {
    init {
        commandID = 0x8A.toByte()
        payload = ByteArray(0)

        responseCommandIDs.add(0x8B.toByte())

        Log.d(TAG, " init command:${dataHexString()}")
    }

    /**
     * Non-V4 devices and replies that fail isValidResponse return false and leave the
     * expected-reply list as it is.
     */
    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V4BTDevice) return false

        DebugLog.debug(TAG, "onNotify:${receivedCommand.dataHexString()}")

        if (!receivedCommand.isValidResponse()) {
            DebugLog.debug(TAG, "onNotify() >>> illegal")
            return false
        } else {
            responseCommandIDs.clear()
            return CalvoLinGattCommandProcessor.processCommand2(device, receivedCommand).first
        }

    }

    companion object {
        const val TAG = "ReqSleepModeInfoCommand"

        /**
         * The same check as the screen display command, but keyed on 0x8B; which of the two
         * applies depends on which companion is in scope.
         */
        fun BleCommand.isValidResponse(): Boolean {
            val respPayload = payload
            return commandID == 0x8B.toByte() && !Tools.isNullOrEmptyBytes(respPayload)
        }

        /**
         * Uses the same token walk as parseScreenDisplayInfo, stores the result on
         * device.sleepModeInfo and returns that object.
         */
        fun parseSleepModeInfo(
            logTag: String,
            device: V4BTDevice,
            receivedPayload: String
        ): SleepModeInfo {
            val deviceSleepModeInfo = device.sleepModeInfo ?: SleepModeInfo()

            Log.d(
                TAG,
                "parseAsSleepModeInfo >>>$logTag pre device sleepModeInfo:$deviceSleepModeInfo"
            )

            var toCheckTokenPayload = receivedPayload
            while (toCheckTokenPayload.isNotEmpty() && toCheckTokenPayload.length >= 2) {
                val prefixStr = toCheckTokenPayload.substring(0, 2)
                val nextTokenPayloadResult = ByteUtils.splitPayload(toCheckTokenPayload)

                val tokenValue = nextTokenPayloadResult[0]
                // A null remainder becomes empty, which ends the loop.
                toCheckTokenPayload = nextTokenPayloadResult[1] ?: ""
                if (tokenValue.isNullOrEmpty()) {
                    continue
                }

                // A prefix that is not hex becomes 0 before the lookup.
                val cmdCodeInt = prefixStr.toIntOrNull(16) ?: 0
                val command = SleepModeInfo.Command.fromCmd(cmdCodeInt)
                Log.d(
                    TAG,
                    "parseAsSleepModeInfo >>>$logTag command:$command, tokenValue:$tokenValue"
                )
                when (command) {
                    SleepModeInfo.Command.Status -> {
                        val enableInt = tokenValue.toIntOrNull(16)
                        // Only exactly 1 sets the flag, so "01" gives true and "02" gives false.
                        deviceSleepModeInfo.isActive = enableInt == 0x01
                    }

                    SleepModeInfo.Command.LightBrightness -> {
                        val brightness = tokenValue.toIntOrNull(16)
                        deviceSleepModeInfo.lightBrightness = brightness
                    }

                    SleepModeInfo.Command.TemperatureColor -> {
                        val temperatureValueInt = tokenValue.toIntOrNull(16)
                        deviceSleepModeInfo.temperatureColor = temperatureValueInt
                    }

                    SleepModeInfo.Command.LightMode -> {
                        // A non-hex token falls back to mode code 1 instead of null.
                        val lightModeInt = tokenValue.toIntOrNull(16) ?: 1
                        deviceSleepModeInfo.lightMode = SleepModeInfo.LightMode.fromCode(lightModeInt)
                    }

                    SleepModeInfo.Command.Timer -> {
                        // The timer is decoded with parseLeShort, not as a plain hex integer like
                        // the other fields.
                        val timerVal = ByteUtils.parseLeShort(tokenValue)
                        deviceSleepModeInfo.timer = timerVal
                    }
                    SleepModeInfo.Command.IsLightActive -> {
                        val enableVal = tokenValue.toIntOrNull(16)
                        deviceSleepModeInfo.isLightActive = enableVal == 0x01
                    }
                    SleepModeInfo.Command.AmbientSound -> {
                        // Ambient sound takes the raw token string through its own parser on
                        // SleepModeInfo.
                        val ambientSoundVal = SleepModeInfo.parseAmbientSound(tokenValue)
                        deviceSleepModeInfo.ambientSound = ambientSoundVal
                    }

                    else -> {}
                }
            }
            Log.d(
                TAG,
                "parseAsSleepModeInfo >>>$logTag after device sleepModeInfo:$deviceSleepModeInfo"
            )
            // Storing the object on the device keeps a newly created one; otherwise it is the same
            // instance that was already there.
            device.sleepModeInfo = deviceSleepModeInfo

            return deviceSleepModeInfo
        }

    }
}
