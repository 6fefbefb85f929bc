/*
 * Turns GATT notifications from a device into fields on a V4BTDevice. processCommand2 narrows the
 * command ID to a signed byte, picks a parser for it, and returns whether the command was
 * recognised together with an optional parsed object. Many parsers walk a type-length-value layout
 * of one type byte, one length byte and the value bytes. They write each recognised entry straight
 * onto the device, so entries applied before a bad one stay applied. Some IDs go to helper command
 * objects, a few of them only after the payload is turned into a hex string, and device-info
 * sub-commands also pass their parsed values to Tools.setExtraInfo on the received command. The
 * object holds no state apart from its log tag: every result lands on the device, on the received
 * command or in the returned pair.
 */
package com.quavorio.command.calvolin.gatt

import android.util.Log
import ble.bytes.HexUtils
import app.light.RgbColor
import com.quavorio.command.analytics.ReqOneAnalyticsCommand
import com.quavorio.command.calvolin.gatt.aimic.GeneralMicInfo
import com.quavorio.command.calvolin.gatt.analytics.GeneralParser
import com.quavorio.command.calvolin.gatt.analytics.PlayParser
import com.quavorio.command.calvolin.gatt.battery.EnumBatteryStatusFeature
import com.quavorio.command.calvolin.gatt.eq.EnumBandCount
import com.quavorio.command.calvolin.gatt.eq.EnumCustomEQBandType
import com.quavorio.command.calvolin.gatt.eq.EnumCustomEQLevel
import com.quavorio.command.calvolin.gatt.eq.EnumEQScope
import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.quavorio.command.calvolin.gatt.light.EnumLightSwitch
import com.quavorio.command.calvolin.gatt.light.EnumPatternLoop
import com.quavorio.command.calvolin.gatt.mic.KaraokeMicEQInfo
import com.quavorio.command.calvolin.gatt.smarteq.EnumSmartEQ
import com.quavorio.connect.adjustRawForDevice
import com.quavorio.connect.hasValidAddress
import com.quavorio.connect.hasValidName
import com.quavorio.connect.isHomeBtCategory
import com.quavorio.connect.isNonEmptyString
import com.quavorio.connect.isSupportedBtDevice
import com.quavorio.discover.bean.bt.LightSettings
import com.quavorio.discover.bean.bt.CalvoLinDevFeat
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.AirTouchGroupStatus
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.AudioSource
import com.quavorio.discover.info.BravonixInfo
import com.quavorio.discover.info.EnumSyncOnOff
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.CalvoLinSecondaryInfo
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.discover.info.PlayerStatus
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.ralteto.one.configuration.model.EnumEQCategory
import com.ralteto.one.configuration.model.EnumPresetEQBandType
import app.eq.PresetEqBand2
import app.eq.model.CustomBand2
import app.eq.model.CustomEqConfig
import frame.BleCommand
import app.bytes.MicOtaResult
import audio.AudioEffectSettings
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale

/**
 * Parses commands received from CalvoLin devices over GATT.
 * Device info payloads carry a list of | SubCommandID | length | payload | entries.
 */
object CalvoLinGattCommandProcessor {
    private const val TAG = "CalvoLinGattCommandProcessor"

    /**
     * The first value of the result tells whether the command was recognised and parsed. The
     * second value is an optional parsed object: the EQ config, a MicOtaResult, or the analytics
     * and Bravonix results.
     */
    fun processCommand2(device: V4BTDevice, receivedCommand: BleCommand): Pair<Boolean, Any?> {
        // commandID is logged in its original form; the switch below works on a narrowed copy of
        // it.
        val commandID = receivedCommand.commandID
        val payloadString = receivedCommand.dataHexString()
        DebugLog.debug(
            TAG,
            "processCommand() >>> cmd[" + commandID.toString() + "] payload:" + payloadString
        )
        // Narrowing to Byte makes IDs of 0x80 and above negative, so a wire ID of 0xE2 matches the
        // -30 branch below. The cast requires the ID to be a Number at runtime; any other type
        // throws here.
        val commandByte = (receivedCommand.commandID as Number).toByte()
        return when (commandByte.toInt()) {
            // ID 18 is the only branch wrapped in try/catch. Any exception from parseDeviceInfo
            // becomes Pair(false, null) instead of reaching the caller, for example copyOfRange
            // meeting an entry length larger than the bytes left.
            18 -> {
                val rawPayload = receivedCommand.payload
                // A null payload returns from processCommand2 at once, before the when expression
                // yields a value. The same early return is repeated for IDs 66, -30, -94 and -21.
                if (rawPayload == null) {
                    DebugLog.warn(
                        TAG,
                        "processCommand() >>> empty payload in receiveCommand for " + receivedCommand.commandID.toString()
                    )
                    return Pair(false, null)
                }
                try {
                    Pair(parseDeviceInfo(device, rawPayload, receivedCommand), null)
                } catch (ex: Throwable) {
                    DebugLog2.error(TAG) { "processCommand() >>> exception in parseDeviceInfo $ex" }
                    Pair(false, null)
                }
            }
            66 -> {
                val rawPayload = receivedCommand.payload
                if (rawPayload == null) {
                    DebugLog.warn(
                        TAG,
                        "processCommand() >>> empty payload in receiveCommand for " + receivedCommand.commandID.toString()
                    )
                    return Pair(false, null)
                }
                Pair(parsePlayerInfo(device, rawPayload), null)
            }
            -30 -> {
                val rawPayload = receivedCommand.payload
                if (rawPayload == null) {
                    DebugLog.warn(
                        TAG,
                        "processCommand() >>> empty payload in receiveCommand for " + receivedCommand.commandID.toString()
                    )
                    return Pair(false, null)
                }
                Pair(parseAdvanceEQ(device, rawPayload), null)
            }
            -94 -> {
                val rawPayload = receivedCommand.payload
                if (rawPayload == null) {
                    DebugLog.warn(
                        TAG,
                        "processCommand() >>> empty payload in receiveCommand for " + receivedCommand.commandID.toString()
                    )
                    return Pair(false, null)
                }
                Pair(parseDeviceFeatureInfo(device, rawPayload), null)
            }
            -21 -> {
                val rawPayload = receivedCommand.payload
                if (rawPayload == null) {
                    DebugLog.warn(
                        TAG,
                        "processCommand() >>> empty payload in receiveCommand for " + receivedCommand.commandID.toString()
                    )
                    return Pair(false, null)
                }
                Pair(parseDeviceDelayDuration(device, rawPayload), null)
            }
            -123 -> {
                // parseAsMacAddress returns null for a null, empty or all-0xFF payload, and that
                // null still overwrites any stored secondary address. A CalvoLinSecondaryInfo is
                // created when none exists yet, so this branch always reports success.
                val macAddress = parseAsMacAddress(receivedCommand.payload)
                val secondaryRef = device.secondaryInfo ?: CalvoLinSecondaryInfo()
                secondaryRef.macAddress = macAddress
                device.secondaryInfo = secondaryRef
                Pair(true, null)
            }
            // The IDs from here to -117 pass the payload unchecked; each of these parsers takes a
            // nullable payload and does its own checks.
            50 -> Pair(parseLightInfo(device, receivedCommand.payload), null)
            52 -> Pair(parseAsLightPatterns(device, receivedCommand.payload), null)
            -14 -> Pair(parseAsFlag(device, receivedCommand.payload), null)
            -98 -> Pair(parseAsBatteryStatus(device, receivedCommand.payload), null)
            -121 -> Pair(parseScreenDisplayInfo(device, receivedCommand.payload), null)
            121 -> Pair(parseAlarmInfo(device, receivedCommand.payload), null)
            -117 -> Pair(parseSleepModeInfo(device, receivedCommand.payload), null)
            0 -> {
                // device acknowledgement: acked command followed by a zero status byte
                val rawPayload = receivedCommand.payload
                var isAck = false
                // Only the four listed acknowledged IDs count, and only with a zero second byte.
                // Any other ID, a non-zero status or a payload under two bytes yields false, which
                // the caller cannot tell apart from an unrecognised command. Example: payload 13
                // 00 is ID 19 with status 0, so isAck is true.
                if (rawPayload != null && rawPayload.size > 1) {
                    val ackedCommand = rawPayload[0].toInt()
                    if ((ackedCommand == 19 || ackedCommand == -120 || ackedCommand == -128 || ackedCommand == -13) &&
                        rawPayload[1].toInt() == 0
                    ) {
                        isAck = true
                    }
                }
                DebugLog.debug(TAG, "DEV_ACK=$isAck")
                Pair(isAck, null)
            }
            123 -> Pair(parseAmbientLightCommand(device, receivedCommand.payload), null)
            -10 -> Pair(true, null)
            118 -> Pair(parseRadioInfo(device, receivedCommand.payload), null)
            -74 -> Pair(processAutoOffTimerResponse(device, receivedCommand.payload), null)
            -46 -> Pair(GeneralMicInfo.parsePayload(receivedCommand.payload, device.micInfo), null)
            114 -> Pair(ReqKaraokeCommand.parseKaraokeInfo(device, receivedCommand.payload), null)
            116 -> Pair(processNotifyKaraokeInfo(device, receivedCommand.payload), null)
            -62, -61 -> Pair(ReqMicInfoCommand.parseMicInfo(device, receivedCommand), null)
            82 -> Pair(processDjEffectResponse(device, receivedCommand.payload), null)
            -59 -> processMicOtaNotifyResult(device, receivedCommand.payload)
            -27 -> Pair(processLeAudioResponse(device, receivedCommand.payload), null)
            98 -> Pair(ReqBassBoostCommand.parseBassBoost(device, receivedCommand), null)
            -110 -> {
                // On success the second value is the CustomEqConfig that parseSimpleEQ has just
                // stored in device.connectionInfo. On failure it is null.
                val parsed = parseSimpleEQ(device, receivedCommand.payload)
                Pair(parsed, if (parsed) device.connectionInfo else null)
            }
            -78 -> {
                // Both analytics parsers get the raw payload, which may be null. The branch
                // reports true whatever they return, and their parsed response goes back as the
                // second value.
                val rsp = GeneralParser.parse(receivedCommand.payload, TAG)
                DebugLog2.debug(TAG) { "processCommand() >>> parsed analytics rsp: $rsp" }
                Pair(true, rsp)
            }
            -76 -> {
                val rsp = PlayParser.parse(receivedCommand.payload, TAG)
                Pair(true, rsp)
            }
            -24 -> {
                // For -24 and -83 the helper's return value goes out as the second value, while
                // the first value is always true.
                val handled = ReqBravonixSourceCommand.parseBravonixSource(device, receivedCommand)
                Pair(true, handled)
            }
            -83 -> {
                val handled = ReqOneAnalyticsCommand.parseAnalytics(device, receivedCommand)
                Pair(true, handled)
            }
            -125 -> Pair(true, null)
            -126 -> Pair(true, null)
            else -> {
                // Any other ID is logged and reported as unrecognised, and the device is left
                // unchanged.
                DebugLog.warn(
                    TAG,
                    "processCommand() >>> unknown received cmd[" + receivedCommand.commandID.toString() + "]"
                )
                Pair(false, null)
            }
        }
    }

    /**
     * Reads the leading device-index byte and routes the rest of the payload. Index 0 goes to
     * parseSubCommands for this device, index 1 goes to parseSecondaryInfo for its secondary, and
     * any other index returns false. A payload of one byte returns false before the index is used.
     * Both routed cases return true no matter how many entries were understood.
     */
    private fun parseDeviceInfo(
        device: V4BTDevice,
        receivedPayload: ByteArray,
        receiveCommand: BleCommand
    ): Boolean {
        if (receivedPayload.isEmpty()) {
            DebugLog.warn(
                TAG,
                "parseDeviceInfo() >>> empty received payload"
            )
            return false
        }
        val deviceIndex = receivedPayload[0]
        DebugLog.debug(TAG, "parseDeviceInfo() >>> Device Index = $deviceIndex")
        if (receivedPayload.size <= 1) {
            DebugLog.warn(
                TAG,
                "parseDeviceInfo() >>> empty content after device index"
            )
            return false
        } else {
            // The index byte is stripped so both entry parsers start at a type byte.
            val unprocessedPayload = receivedPayload.copyOfRange(1, receivedPayload.size)
            DebugLog.debug(
                TAG,
                "parseDeviceInfo() >>> unprocessed payload = " + HexUtils.byte2HexStr(unprocessedPayload)
            )
            if (deviceIndex.toInt() == 0) {
                parseSubCommands(device, unprocessedPayload, receiveCommand)
                return true
            } else if (deviceIndex.toInt() == 1) {
                parseSecondaryInfo(device, unprocessedPayload)
                return true
            } else {
                DebugLog.warn(
                    TAG,
                    "parseDeviceInfo() >>> illegal device index[$deviceIndex]"
                )
            }
        }
        return false
    }

    /**
     * Fills a CalvoLinSecondaryInfo from token entries. It reuses the stored object, so tokens
     * missing from this payload keep their earlier values. Example: entry 33 01 85 sets charging
     * to 1 and batteryLv to 5, since 0x85 has its top bit set and 0x85 and 0x7F is 5. The result
     * is written back to the device only after the loop, and it may be replaced by null there.
     */
    private fun parseSecondaryInfo(
        device: V4BTDevice,
        unprocessedPayload: ByteArray
    ) {
        var unprocessedPayload = unprocessedPayload
        val secondaryRef = device.secondaryInfo ?: CalvoLinSecondaryInfo()
        // a token without value has a null value
        var tokenValue: ByteArray? = null
        // Entries are token byte, signed length byte, then value. A length of 0x80 or above reads
        // as negative, so no value is copied and tokenValue is null.
        while (unprocessedPayload.size > 2) {
            var token: Byte
            var valueLen: Int
            token = unprocessedPayload[0]
            valueLen = unprocessedPayload[1].toInt()
            tokenValue = if (valueLen > 0) {
                unprocessedPayload.copyOfRange(2, 2 + valueLen)
            } else {
                null
            }
            // The rest is kept only when more than two bytes follow this entry; otherwise the
            // payload becomes empty and the loop ends. A final two-byte entry (a token with length
            // 0) is therefore not read. Example: 31 01 AA 33 01 85 leaves 33 01 85 after the first
            // pass, and nothing after the second.
            unprocessedPayload = if (unprocessedPayload.size - valueLen - 2 > 2) {
                unprocessedPayload
                    .copyOfRange(valueLen + 2, unprocessedPayload.size)
            } else {
                ByteArray(0)
            }

            when (token.toInt()) {
                49 -> {
                    val payload = if (tokenValue != null) HexUtils.byte2HexStr(tokenValue).lowercase(Locale.ROOT) else null
                    secondaryRef.pid = payload
                    DebugLog.debug(
                        TAG,
                        "parseSecondary() >>> pid[" + secondaryRef.pid + "]"
                    )
                }
                50 -> {
                    val payload = if (tokenValue != null) HexUtils.byte2HexStr(tokenValue).lowercase(Locale.ROOT) else null
                    secondaryRef.colorID = payload
                    DebugLog.debug(
                        TAG,
                        "parseSecondary() >>> cid[" + secondaryRef.colorID + "]"
                    )
                }

                51 -> {
                    // A missing value reads as 0, so charging and batteryLv both become 0.
                    // isAcWithoutBattery is true only when the first value byte is exactly 0xF0, a
                    // byte that also gives charging 1 and batteryLv 112.
                    val batteryStatusPayload: Byte = tokenValue?.getOrNull(0) ?: 0
                    secondaryRef.charging = batteryStatusPayload.toInt() and 0xFF shr 7
                    secondaryRef.batteryLv = batteryStatusPayload.toInt() and 0x7F
                    secondaryRef.isAcWithoutBattery = tokenValue != null && tokenValue[0] == 0xF0.toByte()
                }

                64 -> {
                    // A null value stores an empty serial, and so does a failed decode, through
                    // the elvis fallback.
                    secondaryRef.serialNumber =
                        if (tokenValue == null) "" else (HexUtils.hexStringToString(HexUtils.encodeHexStr(tokenValue))
                            ?: "")
                    DebugLog.debug(
                        TAG,
                        "parseSecondary() >>> serial[" + secondaryRef.serialNumber + "]"
                    )
                }

                65 -> {
                    // Each value byte becomes one version segment, so 01 02 03 is stored as
                    // "1.2.3".
                    val payload = HexUtils.byte2HexStr(tokenValue)
                    secondaryRef.firmwareVersion = toFirmwareVersion(payload)
                    DebugLog.debug(
                        TAG,
                        "parseSecondary() >>> firmware[" + secondaryRef.firmwareVersion + "]"
                    )
                }

                -63 -> {
                    // Unlike the serial, the device name gets no empty-string fallback; the decode
                    // result is stored as it comes.
                    secondaryRef.deviceName =
                        HexUtils.hexStringToString(HexUtils.encodeHexStr(tokenValue))
                    DebugLog.debug(
                        TAG,
                        "parseSecondary() >>> deviceName[" + secondaryRef.deviceName + "]"
                    )
                }

                55 -> {
                    secondaryRef.macAddress = parseAsMacAddress(tokenValue)
                    DebugLog.debug(
                        TAG,
                        "parseSecondary() >>> mac[" + secondaryRef.macAddress + "]"
                    )
                }

                53 -> {
                    secondaryRef.audioChannel =
                        if (tokenValue != null && tokenValue.isNotEmpty()) AudioChannel.fromByte(
                            tokenValue[0]
                        ) else AudioChannel.NONE_CHANNEL
                    DebugLog.debug(
                        TAG,
                        "parseSecondary() >>> channel[" + secondaryRef.audioChannel.channelName + "]"
                    )
                }

                56 -> {

                    // Unlike the primary path in parseSubCommand, an unmapped role value is still
                    // stored. GeneralRole.fromValue is used only for the log line.
                    val role = tokenValue?.getOrNull(0)?.toInt()
                    secondaryRef.roleValue = role
                    val generalRole = GeneralRole.fromValue(role)
                    DebugLog.debug(
                        TAG,
                        "parseSecondary() >>> role[${generalRole?.desc}]"
                    )
                }
                58 -> {
                    secondaryRef.stereoGroupName =
                        HexUtils.hexStringToString(HexUtils.encodeHexStr(tokenValue))
                    DebugLog.debug(
                        TAG,
                        "parseSecondary() >>> group name:" + secondaryRef.stereoGroupName
                    )
                }

                59 -> {
                    // Only two hex digits of the group id are kept. The first two are kept when
                    // the device is not a supported one and has neither a valid address nor a
                    // valid name; otherwise the last two are kept. Example: a value of A1 B2 C3
                    // gives "a1" in the first case and "c3" in the second.
                    val groupIdentifier = HexUtils.byte2HexStr(tokenValue)?.lowercase(Locale.ROOT)?.let { fullId ->
                        DebugLog.debug(
                            TAG,
                            "parseSecondary() >>> full stereo group id[$fullId]"
                        )
                        if ((!device.isSupportedBtDevice &&
                                !device.hasValidAddress() &&
                                !device.hasValidName())
                        ) {
                            fullId.substring(0, minOf(2, fullId.length))
                        } else {
                            fullId.substring(maxOf(fullId.length - 2, 0))
                        }
                    }
                    secondaryRef.groupIdentifier = groupIdentifier
                    DebugLog.debug(
                        TAG,
                        "parseSecondary() >>> groupIdentifier[" + secondaryRef.groupIdentifier + "]"
                    )
                }

                else -> {
                    DebugLog.debug(
                        TAG,
                        "Unknown token " + token + " and value " + tokenValue + " received"
                    )
                }
            }
        }
        // When Tools.isFirmwareZero holds for the secondary and the device is a supported one, the
        // secondary info is set to null. This discards every token parsed above.
        if (Tools.isFirmwareZero(secondaryRef) && device.isSupportedBtDevice) {
            device.secondaryInfo = null
        } else {
            device.secondaryInfo = secondaryRef
        }
    }

    /**
     * Stores the first value byte as rawPartyConnectStatus, or null when the value is empty; an
     * unmapped status is still stored raw. When the status maps to PARTY_CONNECT_OFF, the device's
     * group info is cleared through the GroupCommand extension. Then the status is passed to
     * Tools.setExtraInfo under key 57.
     */
    private fun handlePartyConnectMode(
        device: V4BTDevice,
        receiveCommand: BleCommand,
        tokenValue: ByteArray
    ) {

        DebugLog.debug(
            TAG,
            "handlePartyConnectMode() >>> [" + HexUtils.byte2HexStr(tokenValue) + "]"
        )
        val status = tokenValue.getOrNull(0)?.toInt()
        device.rawPartyConnectStatus = status
        val partyStatus = PartyConnectStatus.fromValue(status)
        if (partyStatus == PartyConnectStatus.PARTY_CONNECT_OFF) {
            with(GroupCommand) { device.clearGroupInfo() }
        }
        Tools.setExtraInfo(
            receiveCommand,
            57.toByte(),
            status
        )
        val partyModeStatus = PartyConnectStatus.fromValue(status)
        DebugLog.debug(
            TAG,
            "parseSubCommand() >>> PartyConnectMode[${partyModeStatus?.statusName}]"
        )
    }

    /**
     * hasLeAudio is true only when the first byte is exactly 1. Any other value sets it to false.
     */
    private fun processLeAudioResponse(device: V4BTDevice, payload: ByteArray?): Boolean {
        if (Tools.isNullOrEmptyBytes(payload)) {
            DebugLog.warn(TAG, "processLeAudioResponse() >>> empty received payload")
            return false
        }
        device.hasLeAudio = payload?.getOrNull(0)?.toInt() == 0X01
        return true
    }

    /**
     * Accepts exactly four bytes, read as two little-endian signed shorts: the timer setting, then
     * the remaining time. Example: 3C 00 1E 00 gives 60 and 30, while FF FF would read as -1. The
     * pair replaces device.audioEffectSettings as a new AudioEffectSettings.
     */
    private fun processAutoOffTimerResponse(
        device: V4BTDevice,
        payload: ByteArray?
    ): Boolean {
        if (payload == null || payload.size != 4) {
            DebugLog.debug(TAG, "processAutoOffTimerResponse() >>> invalid payload size: ${payload?.size}")
            return false
        }
        val timerSettings = ByteBuffer.wrap(payload.sliceArray(IntRange(0, 1))).order(
            ByteOrder.LITTLE_ENDIAN).short
        val remainingTime = ByteBuffer.wrap(payload.sliceArray(IntRange(2, 3))).order(
            ByteOrder.LITTLE_ENDIAN).short
        val autoOffTimerSettings = AudioEffectSettings(timerSettings.toInt(), remainingTime.toInt())
        DebugLog.debug(TAG,
            "processAutoOffTimerResponse() >>> timerSettings: $timerSettings, remainingTime: $remainingTime")
        device.audioEffectSettings = autoOffTimerSettings
        return true
    }

    /**
     * Bytes 0, 1 and 2 go to volumeLevel, eqLevel and brightness as signed ints. A shorter payload
     * sets the missing fields to null instead of leaving their old values. Example: 0A 05 sets
     * volumeLevel 10 and eqLevel 5 and leaves brightness null.
     */
    private fun processDjEffectResponse(
        device: V4BTDevice,
        payload: ByteArray?
    ): Boolean {
        if (Tools.isNullOrEmptyBytes(payload)) {
            DebugLog.warn(TAG, "processDjEffectResponse() >>> empty received payload")
            return false
        }
        device.volumeLevel = payload?.getOrNull(0)?.toInt()
        device.eqLevel = payload?.getOrNull(1)?.toInt()
        device.brightness = payload?.getOrNull(2)?.toInt()
        return true
    }

    /**
     * The first byte is the result code and the rest is decoded as UTF-8 text. A one-byte payload
     * has no message and returns (false, null), the same as an empty one. Example: 00 4F 4B yields
     * result 0 and message "OK".
     */
    private fun processMicOtaNotifyResult(device: V4BTDevice, payload: ByteArray?): Pair<Boolean, MicOtaResult?> {
        if (Tools.isNullOrEmptyBytes(payload)) {
            DebugLog.warn(TAG, "processMicOtaNotifyResult() >>> empty received payload")
            return Pair(false, null)
        }
        DebugLog.debug(TAG, "MicOTAResultCommand ,payload: ${HexUtils.encodeHexStr(payload)}")
        if (payload != null && payload.size > 1) {
            val result: Byte = payload[0]
            val message = String(payload.copyOfRange(1, payload.size), Charsets.UTF_8)
            DebugLog.debug(TAG, "MicOTAResultCommand ,result: $result, message = $message")
            return Pair(true, MicOtaResult(result, message))
        }
        return Pair(false, null)
    }

    /**
     * Walks primary-device entries, each a type byte, a signed length byte and that many value
     * bytes, and hands each entry to parseSubCommand. The walk stops when no byte follows the
     * current entry or fewer than two bytes remain. Example: 31 02 AB CD 32 01 05 gives type 0x31
     * with AB CD, then type 0x32 with 05, and then 3 - 1 - 2 leaves nothing. A length larger than
     * the bytes left makes copyOfRange throw.
     */
    private fun parseSubCommands(
        device: V4BTDevice,
        unprocessedPayload: ByteArray,
        receiveCommand: BleCommand
    ) {
        var unprocessedPayload = unprocessedPayload
        while (unprocessedPayload.size >= 2) {
            var subCommand: Byte
            var subPayloadLen: Int
            var subPayload: ByteArray
            subCommand = unprocessedPayload[0]
            subPayloadLen = unprocessedPayload[1].toInt()
            // A length of 0, or a negative length read from a byte of 0x80 or above, gives an
            // empty value.
            subPayload = if (subPayloadLen > 0) {
                unprocessedPayload.copyOfRange(2, 2 + subPayloadLen)
            } else {
                ByteArray(0)
            }
            parseSubCommand(device, receiveCommand, subCommand, subPayload)
            if (unprocessedPayload.size - subPayloadLen - 2 > 0) {
                unprocessedPayload =
                    unprocessedPayload.copyOfRange(subPayloadLen + 2, unprocessedPayload.size)
            } else {
                break
            }
        }
    }

    /**
     * Applies one primary-device entry to the V4BTDevice. Every branch except 51 (battery) and 101
     * (smart EQ), and except 56 with an unmapped role, also passes the stored value to
     * Tools.setExtraInfo, keyed by the sub-command byte. Unknown types are logged and ignored.
     */
    private fun parseSubCommand(
        device: V4BTDevice,
        receiveCommand: BleCommand,
        subCommand: Byte,
        payload: ByteArray
    ) {
        DebugLog.warn(
            TAG,
            "parseSubCommand() >>> command[" + HexUtils.byte2HexStr(byteArrayOf(subCommand)) + "] payload[" + HexUtils.byte2HexStr(payload) + "]"
        )

        when (subCommand.toInt()) {
            49 -> {
                // Product and color IDs are stored as lowercase hex of the raw bytes, so 12 AB
                // becomes "12ab".
                device.productId = HexUtils.byte2HexStr(payload).lowercase(Locale.ROOT)

                Tools.setExtraInfo(receiveCommand, subCommand, device.productId)

                DebugLog.debug(
                    TAG,
                    "parseSubCommand() >>> pid[" + HexUtils.byte2HexStr(payload) + "]"
                )
            }
            50 -> {
                device.colorId = HexUtils.byte2HexStr(payload).lowercase(Locale.ROOT)

                Tools.setExtraInfo(receiveCommand, subCommand, device.colorId)

                DebugLog.debug(
                    TAG,
                    "parseSubCommand() >>> cid[" + HexUtils.byte2HexStr(payload) + "]"
                )
            }
            51 -> {
                // The top bit of the byte gives charging and the low seven bits give the level. An
                // empty payload means not charging, level 0 and not AC. Example: 0x64 gives
                // charging 0 and level 100.
                val batteryStatusPayload = if (payload.isEmpty()) 0 else payload[0].toInt()
                device.charging = batteryStatusPayload and 0xFF shr 7
                device.batteryLevel = (batteryStatusPayload and 0x7F)
                device.acWithoutBattery = if (payload.isEmpty()) false else payload[0] == 0xF0.toByte()
                val batteryStatus = HexUtils.byte2HexStr(payload)
                val charging = device.charging
                val batteryLv = device.batteryLevel
                val acWithoutBattery = device.acWithoutBattery
                DebugLog.debug(
                    TAG,
                    "parseSubCommand() >>> batteryStatus[$batteryStatus] charging[$charging] batteryLv[$batteryLv] acWithoutBattery[$acWithoutBattery]"
                )
            }
            55 -> {
                device.macAddress = parseAsMacAddress(payload)
                Tools.setExtraInfo(
                    receiveCommand,
                    subCommand,
                    device.macAddress
                )
                DebugLog.debug(
                    TAG,
                    "parseSubCommand() >>> mac address[" + device.macAddress + "]"
                )
            }
            54 -> {
                // SOURCE_SELECTION
                device.audioSource = if (payload.isNotEmpty()) AudioSource.fromByte(payload[0]) else AudioSource.NONE_AUDIO
                Tools.setExtraInfo(
                    receiveCommand,
                    subCommand,
                    device.audioSource
                )
                DebugLog.debug(
                    TAG,
                    "parseSubCommand() >>> audio source[" + HexUtils.byte2HexStr(payload) + "]"
                )
            }
            58 -> {
                device.stereoGroupName = HexUtils.hexStringToString(HexUtils.encodeHexStr(payload))
                Tools.setExtraInfo(
                    receiveCommand,
                    subCommand,
                    device.stereoGroupName
                )
                DebugLog.debug(
                    TAG,
                    "parseSubCommand() >>> group name:" + device.stereoGroupName
                )
            }
            59 -> {
                // The group id is cut to two digits by the same rule as secondary token 59. A null
                // hex string leaves groupIdentifier null.
                device.groupIdentifier = HexUtils.byte2HexStr(payload)?.lowercase(Locale.ROOT)?.let { fullId ->
                    DebugLog.debug(TAG, "parseSubCommand() >>> full stereo group id[$fullId]")
                    if ((!device.isSupportedBtDevice &&
                            !device.hasValidAddress() &&
                            !device.hasValidName())
                    ) {
                        fullId.substring(0, minOf(2, fullId.length))
                    } else {
                        fullId.substring(maxOf(fullId.length - 2, 0))
                    }
                }
                Tools.setExtraInfo(
                    receiveCommand,
                    subCommand,
                    device.groupIdentifier
                )
                DebugLog.debug(
                    TAG,
                    "parseSubCommand() >>> stereo group id[" + device.groupIdentifier + "]"
                )
            }
            56 -> {
                // An empty payload or an unmapped role returns before anything is stored, so the
                // previous roleValue and bravoNixRoleValue stay in place.
                val role = payload.getOrNull(0)?.toInt()
                val generalRole = GeneralRole.fromValue(role)
                if (generalRole == null) {
                    DebugLog.warn(
                        TAG,
                        "parseSubCommand() >>> invalid role value[" + HexUtils.byte2HexStr(payload) + "]"
                    )
                    return
                }
                device.roleValue = role
                // The same role byte also sets the Bravonix role.
                device.bravoNixRoleValue = role
                Tools.setExtraInfo(
                    receiveCommand,
                    subCommand,
                    device.roleValue
                )
                val generalRole2 = GeneralRole.fromValue(role)
                DebugLog.debug(
                    TAG,
                    "parseSubCommand() >>> role[${generalRole2?.desc}]"
                )
            }
            57 -> {
                handlePartyConnectMode(device, receiveCommand, payload)
                DebugLog.debug(
                    TAG,
                    "parseSubCommand() >>> party connect mode[" + HexUtils.byte2HexStr(payload) + "]"
                )
            }
            64 -> {
                // SERIAL_NUMBER: the device's own, kept apart from the advertisement's hex
                device.serialNumber2 = HexUtils.hexStringToString(HexUtils.encodeHexStr(payload))
                Tools.setExtraInfo(
                    receiveCommand,
                    subCommand,
                    device.serialNumber2
                )
                DebugLog.debug(
                    TAG,
                    "parseSubCommand() >>> serial number[" + device.serialNumber2 + "]"
                )
            }
            65 -> {
                device.firmwareVersion = toFirmwareVersion(HexUtils.byte2HexStr(payload))
                Tools.setExtraInfo(
                    receiveCommand,
                    subCommand,
                    device.firmwareVersion
                )
                DebugLog.debug(
                    TAG,
                    "parseSubCommand() >>> firmware version[" + device.firmwareVersion + "]"
                )
            }
            -63 -> {
                // A null decode keeps the earlier device name, and that earlier name is what goes
                // to Tools.setExtraInfo.
                val deviceName = HexUtils.hexStringToString(HexUtils.encodeHexStr(payload))
                if (deviceName != null) {
                    device.deviceName = deviceName
                }

                Tools.setExtraInfo(
                    receiveCommand,
                    subCommand,
                    device.deviceName
                )
                DebugLog.debug(
                    TAG,
                    "parseSubCommand() >>> Device Name[" + HexUtils.byte2HexStr(payload) + "]"
                )
            }
            53 -> {
                // CHANNEL_SETTING
                DebugLog.debug(
                    TAG, "parseChannel() before >>> channel[" + device.audioChannel + "] device " + device
                )
                // An empty payload resets the channel to NONE_CHANNEL instead of keeping the old
                // one.
                device.audioChannel = if (payload.isNotEmpty()) AudioChannel.fromByte(payload[0]) else AudioChannel.NONE_CHANNEL

                DebugLog.debug(
                    TAG,
                    "parseChannel() after>>> channel[" + device.audioChannel.channelName + "] device " + device
                )
                Tools.setExtraInfo(
                    receiveCommand,
                    subCommand,
                    device.audioChannel
                )
                DebugLog.debug(
                    TAG,
                    "parseSubCommand() >>> channel[" + device.audioChannel.channelName + "]"
                )
            }
            83 -> {

                // An existing BravonixInfo is reused, so only bravonixSQBroadcast changes. The
                // flag is true only for a first byte of exactly 1, and false for an empty payload.
                val bravonixInfo = device.bravonixInfo ?: BravonixInfo()

                val value = payload.getOrNull(0)?.toInt()
                bravonixInfo.bravonixSQBroadcast = value == 0x01
                device.bravonixInfo = bravonixInfo

                Tools.setExtraInfo(
                    receiveCommand,
                    subCommand,
                    device.bravonixInfo
                )
                DebugLog.debug(
                    TAG,
                    "parseSubCommand() >>> subCommand=$subCommand BRAVONIX_SQ_BROADCAST[" + HexUtils.byte2HexStr(payload) + "]"
                )
            }
            60 -> {
                val bravonixStatus = payload.getOrNull(0)?.toInt()
                device.bravoNixStatus = bravonixStatus
                Tools.setExtraInfo(
                    receiveCommand,
                    subCommand,
                    device.bravoNixStatus
                )
                DebugLog.debug(
                    TAG,
                    "parseSubCommand() >>> BravoNix status[" + device.bravoNixStatus + "]"
                )
            }
            85 -> {
                val locked = payload.getOrNull(0)?.toInt()
                // ready2 is true only for a first byte of exactly 1; an empty payload or any other
                // byte gives false.
                device.ready2 = locked == 0x01
                Tools.setExtraInfo(
                    receiveCommand,
                    subCommand,
                    device.ready2
                )
                DebugLog.debug(
                    TAG,
                    "parseSubCommand()>>>subCommand=$subCommand" + "LOCK_TOP_PANEL[${HexUtils.byte2HexStr(payload)}]"
                )
            }
            89 -> {
                // Each branch from 89 to 98 stores the first byte as a signed int, or null for an
                // empty payload, and replaces any earlier value.
                device.effectLevel = payload.getOrNull(0)?.toInt()
                Tools.setExtraInfo(
                    receiveCommand,
                    subCommand,
                    device.effectLevel
                )
                DebugLog.debug(
                    TAG,
                    "parseSubCommand()>>>subCommand=${subCommand}" + "PITCH_SHIFTER_LEVEL[${HexUtils.byte2HexStr(payload)}]"
                )
            }
            90 -> {
                device.djEffectLevel = payload.getOrNull(0)?.toInt()
                Tools.setExtraInfo(
                    receiveCommand,
                    subCommand,
                    device.djEffectLevel
                )
                DebugLog.debug(
                    TAG,
                    "parseSubCommand()>>>subCommand=$subCommand" + "AI_VOCAL_REMOVAL_SWITCH[${HexUtils.byte2HexStr(payload)}]"
                )
            }
            91 -> {
                device.karaokeLevel = payload.getOrNull(0)?.toInt()
                Tools.setExtraInfo(
                    receiveCommand,
                    subCommand,
                    device.karaokeLevel
                )
                DebugLog.debug(
                    TAG,
                    "parseSubCommand()>>>subCommand=$subCommand" + "AI_VOCAL_REMOVAL_VALUE[${HexUtils.byte2HexStr(payload)}]"
                )
            }
            92 -> {
                device.standbyTimer = payload.getOrNull(0)?.toInt()
                Tools.setExtraInfo(
                    receiveCommand,
                    subCommand,
                    device.standbyTimer
                )
                DebugLog.debug(
                    TAG,
                    "parseSubCommand()>>>subCommand=$subCommand" + "USB_PORT_WORKING_MODE[${HexUtils.byte2HexStr(payload)}]"
                )
            }
            93 -> {
                device.micLevel = payload.getOrNull(0)?.toInt()
                Tools.setExtraInfo(
                    receiveCommand,
                    subCommand,
                    device.micLevel
                )
                DebugLog.debug(
                    TAG,
                    "parseSubCommand()>>>subCommand=$subCommand" + "GUITAR_STATUS[${HexUtils.byte2HexStr(payload)}]"
                )
            }
            94 -> {
                device.echoLevel = payload.getOrNull(0)?.toInt()
                Tools.setExtraInfo(
                    receiveCommand,
                    subCommand,
                    device.echoLevel
                )
                DebugLog.debug(
                    TAG,
                    "parseSubCommand()>>>subCommand=$subCommand" + "GUITAR_VOLUME[${HexUtils.byte2HexStr(payload)}]"
                )
            }
            95 -> {
                device.bassLevel = payload.getOrNull(0)?.toInt()
                Tools.setExtraInfo(
                    receiveCommand,
                    subCommand,
                    device.bassLevel
                )
                DebugLog.debug(
                    TAG,
                    "parseSubCommand()>>>subCommand=$subCommand" + "KNOB_MENU_RESET_TIME[${HexUtils.byte2HexStr(payload)}]"
                )
            }
            96 -> {
                device.karaokeVolume = payload.getOrNull(0)?.toInt()
                Tools.setExtraInfo(
                    receiveCommand,
                    subCommand,
                    device.karaokeVolume
                )
                DebugLog.debug(
                    TAG,
                    "parseSubCommand()>>>subCommand=$subCommand" + "MIC_1_SENSITIVITY[${HexUtils.byte2HexStr(payload)}]"
                )
            }
            97 -> {
                device.lightLevel = payload.getOrNull(0)?.toInt()
                Tools.setExtraInfo(
                    receiveCommand,
                    subCommand,
                    device.lightLevel
                )
                DebugLog.debug(
                    TAG,
                    "parseSubCommand()>>>subCommand=$subCommand" + "MIC_2_SENSITIVITY[${HexUtils.byte2HexStr(payload)}]"
                )
            }
            98 -> {
                device.toneLevel = payload.getOrNull(0)?.toInt()
                Tools.setExtraInfo(
                    receiveCommand,
                    subCommand,
                    device.toneLevel
                )
                DebugLog.debug(
                    TAG,
                    "parseSubCommand()>>>subCommand=$subCommand" + "PLAYTIME_BOOST[${HexUtils.byte2HexStr(payload)}]"
                )
            }
            99 -> {
                // nfcEnabled is true only for a first byte of exactly 1.
                device.nfcEnabled = payload.getOrNull(0)?.toInt() == 0x01
                Tools.setExtraInfo(
                    receiveCommand,
                    subCommand,
                    device.nfcEnabled
                )
                DebugLog.debug(
                    TAG,
                    "parseSubCommand()>>>subCommand=$subCommand" + "INSTANT_PAIR[${HexUtils.byte2HexStr(payload)}]"
                )
            }
            61 -> {
                // A missing byte and a byte that EnumSyncOnOff does not know both fall back to
                // OFF, so syncOnOff is never null here.
                device.syncOnOff = payload.getOrNull(0)?.let { EnumSyncOnOff.fromValue(it) ?: EnumSyncOnOff.OFF }
                    ?: EnumSyncOnOff.OFF
                Tools.setExtraInfo(
                    receiveCommand,
                    subCommand,
                    device.syncOnOff
                )
                DebugLog.debug(
                    TAG,
                    "parseSubCommand() >>> sync onOff status[" + device.syncOnOff + "]"
                )
            }
            101 -> {
                // smartEQ becomes null when the payload is empty or the value is unknown.
                device.smartEQ = payload.firstOrNull()?.let { EnumSmartEQ.fromValue(it) }
                DebugLog.debug(
                    TAG,
                    "parseSubCommand()>>>subCommand=$subCommand" + "SMART_EQ[${HexUtils.byte2HexStr(payload)}]"
                )
            }
            100 -> {
                // AirTouch group status
                val statusValue = payload.getOrNull(0)?.toInt()
                val status = AirTouchGroupStatus.fromValue(statusValue)
                device.airTouchGroupStatus = status
                Tools.setExtraInfo(receiveCommand, subCommand, device.airTouchGroupStatus)
                DebugLog.debug(TAG, "parseSubCommand()>>>subCommand=$subCommand , airTouchGroupStatus = ${device.airTouchGroupStatus.statusName}")
            }
            else -> DebugLog.warn(
                TAG,
                "parseSubCommand() >>> Unknown sub command " + HexUtils.byte2HexStr(byteArrayOf(subCommand)) + " and value [" + HexUtils.byte2HexStr(payload) + "] received"
            )
        }
    }

    /**
     * Devices in the home category with a non-empty product id go to ReqStudioLightInfoCommand.
     * Every other device uses the generic parser below, including one whose product id is not
     * known yet.
     */
    private fun parseLightInfo(device: V4BTDevice, payload: ByteArray?): Boolean {
        val isStudio = isHomeBtCategory(device.productId) && device.productId.isNonEmptyString()
        DebugLog.debug(TAG, "parseLightInfo() >>> isStudioDevice[$isStudio]")
        return if (isStudio) {
            ReqStudioLightInfoCommand.parseStudioLightInfo(device, payload)
        } else {
            parseAsLightInfo(device, payload)
        }
    }

    /**
     * Expects a leading 0 byte followed by light entries, each a command byte, a signed length and
     * the value, applied one by one through applyLightSubCommand. A command byte of 1 or a
     * negative length stops the walk, and the method still returns true. Example: 00 31 01 02 32
     * 03 FF 00 00 applies pattern value 02, then color FF 00 00. A null or empty payload, or one
     * with a non-zero first byte, returns false.
     */
    private fun parseAsLightInfo(device: V4BTDevice, payload: ByteArray?): Boolean {
        if (payload != null && payload.isNotEmpty()) {
            var unprocessedPayload: ByteArray? = null
            val subCommand = payload.copyOfRange(0, 1).getOrNull(0)?.toInt()
            if (subCommand == null || subCommand != 0) {
                return false
            }

            if (payload.size > 1) {
                unprocessedPayload = payload.copyOfRange(1, payload.size)
            }

            while (unprocessedPayload != null && unprocessedPayload.isNotEmpty()) {
                val suppCommand = unprocessedPayload.copyOfRange(0, 1)
                val command: Byte = suppCommand.getOrNull(0) ?: break
                if (command.toInt() == 1) break

                val tokenLen = (if (unprocessedPayload.size < 2) null else unprocessedPayload.copyOfRange(1, 2))
                    ?.getOrNull(0)?.toInt() ?: break
                if (tokenLen < 0) break
                val suppLength = tokenLen

                // suppEnd must exceed 2, so an entry with length 0 reaches applyLightSubCommand
                // with a null value. So does an entry whose length runs past the bytes left.
                val suppEnd = suppLength + 2
                val suppPayload: ByteArray? =
                    if (suppEnd >= 0 && suppEnd > 2 && suppEnd <= unprocessedPayload.size) {
                        unprocessedPayload.copyOfRange(2, suppEnd)
                    } else {
                        null
                    }

                applyLightSubCommand(device, command, suppPayload)

                // The rest starts right after this entry. When nothing follows, or the length
                // overran the payload, it becomes null and the loop ends.
                val start = suppLength + 2
                val end = unprocessedPayload.size

                unprocessedPayload =
                    if (start >= 0 && end > start && end <= unprocessedPayload.size) {
                        unprocessedPayload.copyOfRange(start, end)
                    } else {
                        null
                    }
                val cmd = HexUtils.byte2HexStr(suppCommand)
                val payloadHexString = HexUtils.byte2HexStr(suppPayload)
                val remain = HexUtils.byte2HexStr(unprocessedPayload)
                DebugLog.debug(TAG,
                    "parseAsLightInfo() >>> command[$cmd] length[$suppLength]"
                            + " payload[$payloadHexString] remain[$remain]")
            }
            DebugLog.info(TAG, "parseAsLightInfo() >>> " + device.devicemisc)
            return true
        } else {
            return false
        }
    }

    /**
     * Creates LightSettings on the device on first use, so later entries update the same object. A
     * value the matching enum does not recognise leaves its field unchanged, and commands not
     * listed are ignored.
     */
    private fun applyLightSubCommand(device: V4BTDevice, command: Byte, subPayload: ByteArray?) {
        var lightSettings = device.devicemisc
        if (lightSettings == null) {
            lightSettings = LightSettings()
            device.devicemisc = lightSettings
        }

        when (command.toInt()) {
            49 -> {
                EnumLightPattern.fromPayload(subPayload)?.let { lightSettings.pattern = it }

                // While the product id is empty, the pattern value is also read as a light switch
                // and stored under command 49 through updateElement2.
                if (Tools.isEmptyId(device.productId)) {
                    val elw = EnumLightSwitch
                        .fromPayload(subPayload)
                    if (elw != null) {
                        lightSettings
                            .updateElement2(TAG, command, elw)
                    }
                }
            }
            -103 -> {
                val elp = EnumLightSwitch
                    .fromPayload(subPayload)
                if (elp != null) lightSettings.mainSwitch = elp
            }
            // These eight commands share one path: each value becomes an EnumLightSwitch stored
            // under its own command byte.
            51, 56, 57, 64, 65, 66, 67, 68 -> {
                val ele = EnumLightSwitch
                    .fromPayload(subPayload)
                if (ele != null) lightSettings
                    .updateElement2(TAG, command, ele)
            }
            54 -> {
                val looping = EnumPatternLoop.fromPayload(subPayload)
                if (looping != null) {
                    lightSettings.loopingPattern = looping
                }
            }
            50 -> {
                val color = parseAsThreeByteValues(subPayload)
                if (color != null) lightSettings.color = color
            }
            74 -> {
                lightSettings.supportLightPatterns = parseAsLightPatternList(subPayload)
            }
        }
    }

    /**
     * Reads red, green and blue from the first three bytes by slicing the hex string two digits at
     * a time. Fewer than three bytes give null, and extra bytes are ignored. Example: FF 80 00
     * gives RgbColor(255, 128, 0).
     */
    private fun parseAsThreeByteValues(payload: ByteArray?): RgbColor? {
        payload ?: return null
        val hex = HexUtils.byte2HexStr(payload)
        return if (!hex.isNullOrBlank()) {
            val r = (if (hex.length < 2) null else hex.substring(0, 2))?.toIntOrNull(16)
            r?.let {
                val g = (if (hex.length < 4) null else hex.substring(2, 4))?.toIntOrNull(16)
                g?.let {
                    val b = (if (hex.length < 6) null else hex.substring(4, 6))?.toIntOrNull(16)
                    b?.let {
                        RgbColor(r, g, b)
                    }
                }
            }
        } else null
    }

    /**
     * Reads the full parametric layout: one band-count byte, a four-byte sample rate in the given
     * byte order, then 13-byte preset bands. Any shortfall returns a config holding only version
     * CUSTOM_FULL and the active EQ, with no bands. An unknown band count falls back to
     * PARAMETER_BAND_7. Example: 1 + 4 + 26 bytes yields two bands.
     */
    private fun parseAsCustomC2(
        littleEndian: Boolean,
        activeEQ: EnumEQCategory,
        customPayload: ByteArray
    ): CustomEqConfig {
        DebugLog.debug(
            TAG,
            "parseAsCustomC2() >>> littleEndian[" + littleEndian + "] payload:" + HexUtils.byte2HexStr(
                customPayload
            )
        )
        val cmd = customPayload.getOrNull(0)
        if (cmd != null) {
            val leftPayload = if (customPayload.size > 1) {
                customPayload.copyOfRange(1, customPayload.size)
            } else {
                null
            }
            return if (leftPayload != null) {
                val sampleRatePayload = if (leftPayload.size < 4) null else leftPayload.copyOfRange(0, 4)
                val sampleRate: Int? = sampleRatePayload?.let {
                    if (littleEndian) {
                        Tools.bytesToInt(it, ByteOrder.LITTLE_ENDIAN)
                    } else {
                        Tools.bytesToInt(it, ByteOrder.BIG_ENDIAN)
                    }
                }
                if (sampleRate != null) {
                    // A payload of exactly five bytes (count plus rate) counts as having no bands,
                    // so the sample rate just parsed is discarded as well.
                    val customBandC2Payload = if (leftPayload.size > 4) {
                        leftPayload.copyOfRange(4, leftPayload.size)
                    } else {
                        null
                    }
                    if (customBandC2Payload != null) {
                        CustomEqConfig(
                            EnumEQCategory.CUSTOM_FULL,
                            activeEQ = activeEQ,
                            customBandCount = EnumBandCount.fromValue(cmd) ?:
                            EnumBandCount.PARAMETER_BAND_7,
                            sampleRate = sampleRate,
                            customFullBands = parseAsPresetEQBands(
                                customBandC2Payload, littleEndian)).also {
                            DebugLog.info(
                                TAG,
                                "parseAsCustomC2() >>> custom eq settings after parse:\n$it"
                            )
                        }
                    } else {
                        DebugLog.warn(
                            TAG,
                            "parseAsCustomC2() >>> not enough length while cut customBandC2"
                        )
                        CustomEqConfig(
                            version = EnumEQCategory.CUSTOM_FULL,
                            activeEQ = activeEQ
                        )
                    }
                } else {
                    DebugLog.warn(TAG, "parseAsCustomC2() >>> fail to parse sample rate")
                    CustomEqConfig(version = EnumEQCategory.CUSTOM_FULL, activeEQ = activeEQ)
                }
            } else {
                DebugLog.warn(TAG, "parseAsCustomC2() >>> not enough length while cut sampleRate")
                CustomEqConfig(version = EnumEQCategory.CUSTOM_FULL, activeEQ = activeEQ)
            }
        } else {
            DebugLog.warn(TAG, "parseAsCustomC2() >>> not enough length while cut bCount")
            return CustomEqConfig(version = EnumEQCategory.CUSTOM_FULL, activeEQ = activeEQ)
        }
    }

    /**
     * Reads the simple layout: a scope byte, a band-count byte, then two-byte band entries, so 2 +
     * 2n bytes carry up to n bands. An unknown count falls back to PARAMETER_BAND_5 and an unknown
     * scope to LEVEL_SCOPE_6. A payload of two bytes or fewer returns a config holding only
     * version CUSTOM and the active EQ.
     */
    private fun parseAsCustomC1(activeEQ: EnumEQCategory, customPayload: ByteArray): CustomEqConfig {
        DebugLog.debug(TAG, "parseAsCustomC1() >>> " + HexUtils.byte2HexStr(customPayload))
        val scope = customPayload.getOrNull(0)
        return if (scope != null) {
            val bCount = customPayload.getOrNull(1)
            if (bCount != null) {
                val customBandC1Payload = if (customPayload.size > 2) {
                    customPayload.copyOfRange(2, customPayload.size)
                } else {
                    null
                }
                if (customBandC1Payload != null) {
                    CustomEqConfig(
                        EnumEQCategory.CUSTOM,
                        activeEQ = activeEQ,
                        customBandCount = EnumBandCount.fromValue(bCount) ?:
                        EnumBandCount.PARAMETER_BAND_5,
                        customScope = EnumEQScope.fromValue(scope) ?:
                        EnumEQScope.LEVEL_SCOPE_6,
                        customBands = parseAsCustomEQBands(customBandC1Payload)
                    ).also {
                        DebugLog.info(TAG, "parseAsCustomC1() >>> custom eq settings after parse:\n$it")
                    }
                } else {
                    DebugLog.warn(
                        TAG,
                        "parseAsCustomC1() >>> custom eq bands lack of length:" + HexUtils.byte2HexStr(
                            customPayload
                        )
                    )
                    return CustomEqConfig(version = EnumEQCategory.CUSTOM, activeEQ = activeEQ)
                }
            } else {
                DebugLog.warn(
                    TAG,
                    "parseAsCustomC1() >>> fail to cat count:" + HexUtils.byte2HexStr(customPayload)
                )
                return CustomEqConfig(version = EnumEQCategory.CUSTOM, activeEQ = activeEQ)
            }
        } else {
            DebugLog.warn(
                TAG,
                "parseAsCustomC1() >>> fail to cat scope:" + HexUtils.byte2HexStr(customPayload)
            )
            return CustomEqConfig(version = EnumEQCategory.CUSTOM, activeEQ = activeEQ)
        }
    }

    /**
     * Reads two-byte entries from offset 0, a band type followed by a level; fbIdx is the last
     * even start that still leaves a full pair. Example: seven bytes give endIdx 5 and fbIdx 4, so
     * pairs start at 0, 2 and 4 and the last byte is ignored; one byte gives fbIdx -1 and no
     * bands. An unknown type or level ends the walk and keeps the bands read so far.
     */
    private fun parseAsCustomEQBands(payload: ByteArray): List<CustomBand2> {
        val cBands = mutableListOf<CustomBand2>()
        var startIdx = 0
        val endIdx = payload.size - 2

        val fbIdx = if (endIdx < 0) {
            endIdx
        } else {
            endIdx - endIdx % 2
        }
        if (fbIdx >= 0) {
            do {
                val bandType = EnumCustomEQBandType.fromValue(payload[startIdx]) ?: break
                val levelVal = payload[startIdx + 1]
                // The level is read unsigned before lookup, so a byte 0xFF is looked up as 255,
                // not -1.
                val bandLevel = EnumCustomEQLevel.fromValue(levelVal.toInt() and 255) ?: break
                val b2 = CustomBand2(
                    bandType,
                    bandLevel
                )
                cBands.add(b2)
                if (startIdx == fbIdx) {
                    break
                }
                startIdx += 2
            } while (startIdx <= payload.size - 2)
        }
        return cBands.toList()
    }

    /**
     * Takes 13 bytes per band while a full band remains, so 26 bytes give two bands and 25 give
     * one with 12 bytes left over. An unknown band type or a field that cannot be read ends the
     * list, keeping the bands parsed so far.
     */
    private fun parseAsPresetEQBands(payload: ByteArray, littleEndian: Boolean): List<PresetEqBand2> {
        val presetEQBands = mutableListOf<PresetEqBand2>()
        var startAt = 0
        val byteOrder = if (littleEndian) ByteOrder.LITTLE_ENDIAN else ByteOrder.BIG_ENDIAN
        // each band: type (1 byte) followed by three 4-byte floats
        while (startAt <= payload.size - 13) {
            val bandType = EnumPresetEQBandType.findByValue(payload[startAt])
            if (bandType == null) {
                break
            }
            val filterIdx = startAt + 1 + 4

            val bandFilterBytes = if (startAt + 1 >= 0 && filterIdx > startAt + 1 && filterIdx <= payload.size) {
                payload.copyOfRange(startAt + 1, filterIdx)
            } else {
                null
            }
            val filter = (bandFilterBytes?.let { Tools.bytesToFloat(it, byteOrder) }) ?: break

            val gainIdx = filterIdx + 4
            val bandGainBytes = if (gainIdx > filterIdx && gainIdx <= payload.size) {
                payload.copyOfRange(filterIdx, gainIdx)
            } else {
                null
            }
            val gain = bandGainBytes?.let { Tools.bytesToFloat(it, byteOrder) }
                ?: break

            val qIdx = gainIdx + 4
            // startAt moves past the whole band here, before q is read, so the loop condition
            // already tests the next band's offset.
            startAt = qIdx
            val bandQBytes = if (qIdx > gainIdx && qIdx <= payload.size) {
                payload.copyOfRange(gainIdx, qIdx)
            } else {
                null
            }
            val q = bandQBytes?.let { Tools.bytesToFloat(it, byteOrder) } ?: break

            // The band is given gain before filter, which is the reverse of the order on the wire.
            presetEQBands.add(
                PresetEqBand2(
                    bandType,
                    gain,
                    filter,
                    q
                )
            )
        }
        return presetEQBands.toList()
    }

    /**
     * Replaces the list of inactive patterns. The list is cleared before any check, so a null
     * payload, or one with a non-zero first byte, still leaves it empty. Each byte after the
     * leading 0 is looked up with EnumLightPattern.fromByte, and bytes it does not know are
     * skipped. Only a non-zero first byte returns false; null and empty payloads return true.
     */
    private fun parseAsLightPatterns(device: V4BTDevice, payload: ByteArray?): Boolean {
        var lightSettings = device.devicemisc
        if (lightSettings == null) {
            lightSettings = LightSettings()
            device.devicemisc = lightSettings
        }
        lightSettings.inActivePatterns.clear()

        if (payload != null && payload.isNotEmpty()) {
            var unprocessedPayload: ByteArray? = null
            val subCommand = payload.copyOfRange(0, 1).getOrNull(0)?.toInt()
            if (subCommand == null || subCommand != 0) {
                return false
            }
            if (payload.size > 1) {
                unprocessedPayload = payload.copyOfRange(1, payload.size)
            }
            while (unprocessedPayload != null && unprocessedPayload.isNotEmpty()) {
                val suppPayload = unprocessedPayload.copyOfRange(0, 1)
                val patternByte = suppPayload.getOrNull(0) ?: return true
                val pattern = EnumLightPattern.fromByte(patternByte)
                if (pattern != null) {
                    lightSettings.inActivePatterns.add(pattern)
                }
                unprocessedPayload =
                    if (unprocessedPayload.size > 1) unprocessedPayload.copyOfRange(
                        1,
                        unprocessedPayload.size
                    ) else null
            }
        }
        return true
    }

    /**
     * Maps each byte, read unsigned, through fromPatternTokenId and drops bytes that have no
     * pattern. Null input gives an empty list, which then replaces supportLightPatterns in
     * applyLightSubCommand.
     */
    private fun parseAsLightPatternList(payload: ByteArray?): List<EnumLightPattern> {
        if (payload == null) { return emptyList() }
        val hex = HexUtils.byte2HexStr(payload)
        return if (!hex.isNullOrBlank()) {
            val patterns: MutableList<EnumLightPattern?> = ArrayList(payload.size)
            for (b in payload) {
                patterns.add(EnumLightPattern.fromPatternTokenId(b.toInt() and 0xFF))
            }
            patterns.filterNotNull()
        } else { emptyList() }
    }

    /**
     * Formats the bytes as uppercase hex pairs joined by colons, so 0A 1B 2C 3D 4E 5F gives
     * "0A:1B:2C:3D:4E:5F". Null, empty and all-0xFF input give null. The length is not checked, so
     * input of any other length is formatted the same way.
     */
    private fun parseAsMacAddress(bytes: ByteArray?): String? {
        if (bytes == null || bytes.isEmpty()) {
            DebugLog.debug(
                TAG,
                "parseAsMacAddress() >>> mac address bytes is null"
            )
            return null
        }

        val hex = HexUtils.encodeHexStr(bytes)
        val upperHex = hex.uppercase(Locale.ROOT)

        val onlyF = upperHex.all { it == 'F' || it == 'f' }
        if (onlyF) {
            DebugLog.debug(
                TAG,
                "parseAsMacAddress() >>> mac address illegal[$upperHex]"
            )
            return null
        }

        val mac = upperHex
            .chunked(2)
            .joinToString(":")

        DebugLog.debug(
            TAG,
            "parseAsMacAddress() >>> mac address received[$mac]"
        )

        return mac
    }

    /**
     * Any non-zero first byte sets isDetectingMic and 0 clears it. A null or empty payload returns
     * false and leaves the field as it was.
     */
    private fun parseAsFlag(
        device: V4BTDevice,
        payload: ByteArray?
    ): Boolean {
        return if (payload != null && payload.isNotEmpty()) {
            val value = payload.copyOfRange(0, 1)
            value.getOrNull(0)?.toInt()?.let {
                device.isDetectingMic = if (it == 0) false else true
                true
            } ?: false
        } else {
            false
        }
    }

    /**
     * Walks entries of type, signed length and value. A truncated entry, or one with length 0 or
     * less, returns false at once, but values stored from earlier entries stay. Only the two
     * EnumBatteryStatusFeature flags are read, each into hotelSettings as a little-endian int
     * through Tools.bytesToInt; other types are stepped over by their length.
     */
    private fun parseAsBatteryStatus(device: V4BTDevice, payload: ByteArray?): Boolean {
        if (payload == null || payload.isEmpty()) {
            return false
        }
        var i = 0
        while (i < payload.size) {
            val command: Byte = payload.getOrNull(i) ?: return false
            val subLen = (payload.getOrNull(i + 1) ?: return false).toInt()
            val start = i + 2
            val end = start + subLen
            val subPayload = if (start >= 0 && end >= 0 && end > start && end <= payload.size) {
                payload.copyOfRange(start, end)
            } else {
                null
            }
            if (subPayload == null || subPayload.isEmpty()) {
                return false
            }
            DebugLog.debug(
                TAG,
                "parseAsBatteryStatus>>> command:" + HexUtils.encodeHexStr(byteArrayOf(command)) +
                        ", subPayload:" + HexUtils.encodeHexStr(subPayload)
            )
            if (command.toInt() == EnumBatteryStatusFeature.TOTAL_POWER_ON_DURATION.flag.toInt()) {
                device.hotelSettings.totalPowerOnDurationMins =
                    Tools.bytesToInt(subPayload, ByteOrder.LITTLE_ENDIAN)
                DebugLog.debug(
                    TAG,
                    "subPayload: " + HexUtils.encodeHexStr(subPayload) +
                            ", totalPowerOnDurationMins: " + device.hotelSettings.totalPowerOnDurationMins
                )
            } else if (command.toInt() == EnumBatteryStatusFeature.TOTAL_PLAYBACK_TIME_DURATION.flag.toInt()) {
                device.hotelSettings.totalPlaybackTimeDurationMins =
                    Tools.bytesToInt(subPayload, ByteOrder.LITTLE_ENDIAN)
                DebugLog.debug(
                    TAG,
                    "subPayload: " + HexUtils.encodeHexStr(subPayload) +
                            ", totalPlaybackTimeDurationMins: " + device.hotelSettings.totalPlaybackTimeDurationMins
                )
            }
            // Moving by subLen + 2 lands on the next type byte. subLen is at least 1 here, because
            // shorter values returned above, so i always moves forward.
            i += subLen + 2
        }
        return true
    }

    /**
     * Reads two bytes, a type and a signed level. Type 1 sets bass, 2 treble and 3 echo on the
     * device's KaraokeMicEQInfo, which is created if missing and written back. Extra bytes are
     * ignored, and any other type returns false with nothing changed. Example: 02 05 sets the
     * treble level to 5.
     */
    private fun processNotifyKaraokeInfo(device: V4BTDevice, receivedPayload: ByteArray?): Boolean {
        if (receivedPayload == null || receivedPayload.size < 2) {
            DebugLog.debug(
                TAG,
                "parseNotifyKaraokeInfo() >>> invalid payload size: ${receivedPayload?.size}"
            )
            return false
        }
        val type = receivedPayload[0].toInt()
        DebugLog.debug(TAG, "parseNotifyKaraokeInfo() >>> Karaoke Type = $type")

        val level = receivedPayload[1].toInt()
        DebugLog.debug(TAG, "parseNotifyKaraokeInfo() >>> Karaoke Level = $level")
        when (type) {
            1 -> {
                val karaokeMicEQInfo = device.karaokeMicEQ ?: KaraokeMicEQInfo()
                karaokeMicEQInfo.karaokeBassLevel = level
                DebugLog.debug(
                    "ReqAlarmInfoCommand",
                    "parseNotifyKaraokeInfo karaokeBassLevel:$level"
                )
                device.karaokeMicEQ = karaokeMicEQInfo
            }
            2 -> {
                val karaokeMicEQInfo = device.karaokeMicEQ ?: KaraokeMicEQInfo()
                karaokeMicEQInfo.karaokeTrebleLevel = level
                DebugLog.debug(
                    "ReqAlarmInfoCommand",
                    "parseNotifyKaraokeInfo karaokeTrebleLevel = $level"
                )
                device.karaokeMicEQ = karaokeMicEQInfo
            }
            3 -> {
                val karaokeMicEQInfo = device.karaokeMicEQ ?: KaraokeMicEQInfo()
                karaokeMicEQInfo.karaokeEchoLevel = level
                DebugLog.debug(
                    "ReqAlarmInfoCommand",
                    "parseNotifyKaraokeInfo karaokeEchoLevel = $level"
                )
                device.karaokeMicEQ = karaokeMicEQInfo
            }
            else -> {
                DebugLog.warn(
                    TAG,
                    "parseDeviceInfo() >>> illegal Karaoke Type[$type]"
                )
                return false
            }
        }
        return true
    }

    /**
     * Hands the hex form of the payload to ReqRadioInfoCommand and stores whatever it returns as
     * radioInfo, then reports true. Only an empty payload or blank hex returns false.
     */
    private fun parseRadioInfo(device: V4BTDevice, bytesPayload: ByteArray?): Boolean {
        if (Tools.isNullOrEmptyBytes(bytesPayload)) {
            DebugLog.debug(TAG, "parseRadioInfo() >>> bytesPayload is empty")
            return false
        }
        val hexPayload = HexUtils.encodeHexStr(bytesPayload)
        if (!hexPayload.isNullOrBlank()) {
            DebugLog.debug(TAG, "parseRadioInfo() >>> receivedPayload:$hexPayload")
            device.radioInfo = ReqRadioInfoCommand.parseRadioInfo(TAG, device, hexPayload)
            DebugLog.debug(TAG, "parseRadioInfo() >>> radioInfo:" + device.radioInfo)
            return true
        }
        DebugLog.debug(TAG, "parseRadioInfo() >>> hexPayload is empty")
        return false
    }

    /**
     * Same hex hand-off, to ReqScreenDisplayCommand, with logging through android.util.Log instead
     * of DebugLog. Any non-empty payload returns true, whatever the helper produced.
     */
    private fun parseScreenDisplayInfo(device: V4BTDevice, payload: ByteArray?): Boolean {
        if (payload == null || payload.isEmpty()) {
            return false
        }
        val hexStr = HexUtils.encodeHexStr(payload)
        Log.d(TAG, "parseScreenDisplayInfo onReceive:$hexStr")
        device.screenDisplayInfo = ReqScreenDisplayCommand.parseScreenDisplayInfo(TAG, device, hexStr)
        return true
    }

    /**
     * Nothing is assigned here: ReqAlarmInfoCommand.handleAlarmPayload receives the device and the
     * hex string, and true is returned for any non-empty payload.
     */
    private fun parseAlarmInfo(device: V4BTDevice, payload: ByteArray?): Boolean {
        if (payload == null || payload.isEmpty()) {
            return false
        }
        val hexStr = HexUtils.encodeHexStr(payload)
        Log.d(TAG, "parseAlarmInfo  onReceive:$hexStr")
        ReqAlarmInfoCommand.handleAlarmPayload(device, hexStr)
        return true
    }

    /**
     * ambientLightInfo takes the helper's result as it comes, and any non-empty payload returns
     * true.
     */
    private fun parseAmbientLightCommand(device: V4BTDevice, payload: ByteArray?): Boolean {
        if (payload == null || payload.isEmpty()) {
            return false
        }
        val hexStr = HexUtils.encodeHexStr(payload)
        Log.d(TAG, "parseAmbientLightCommand onReceive:$hexStr")
        device.ambientLightInfo = ReqAmbientLightCommand.parseAmbientLightInfo(TAG, device, hexStr)
        return true

    }

    /**
     * sleepModeInfo takes the helper's result as it comes, and any non-empty payload returns true.
     */
    private fun parseSleepModeInfo(device: V4BTDevice, payload: ByteArray?): Boolean {
        if (payload == null || payload.isEmpty()) {
            return false
        }
        val hexStr = HexUtils.encodeHexStr(payload)
        Log.d(TAG, "parseAndSetSleepModeInfo onReceive:$hexStr")
        device.sleepModeInfo = ReqSleepModeInfoCommand.parseSleepModeInfo(TAG, device, hexStr)
        return true
    }

    /**
     * Needs at least seven bytes. Byte 1 is the active EQ category, byte 2 is the on flag, and
     * bytes 3 to 5 are the three band levels; byte 0 and bytes from 6 on are not read. The stored
     * config is always CUSTOM with three bands and LEVEL_SCOPE_2. Example: levels 00 02 04 give
     * POS_2, ZERO and NEG_2. An unknown category returns false and leaves connectionInfo
     * unchanged.
     */
    private fun parseSimpleEQ(device: V4BTDevice, payload: ByteArray?): Boolean {
        // band values 0..4 map to +2..-2
        fun toLevel(raw: Int): EnumCustomEQLevel = when (raw) {
            0 -> EnumCustomEQLevel.POS_2
            1 -> EnumCustomEQLevel.POS_1
            2 -> EnumCustomEQLevel.ZERO
            3 -> EnumCustomEQLevel.NEG_1
            4 -> EnumCustomEQLevel.NEG_2
            else -> EnumCustomEQLevel.ZERO
        }

        if (payload != null && payload.size > 6) {
            DebugLog.debug(TAG, "parseSimpleEQ() >>> hex[" + HexUtils.byte2HexStr(payload) + "]")
            val categoryId = payload[1].toInt() and 0xFF
            val category = EnumEQCategory.fromCategoryId(categoryId)
            if (category == null) {
                DebugLog.warn(TAG, "parseSimpleEQ() >>> unknown EQ category id: $categoryId")
                return false
            }
            // Levels are masked unsigned, so a byte 0xFF becomes 255 and falls to ZERO in toLevel.
            val rawLevels = listOf(payload[3], payload[4], payload[5]).map { it.toInt() and 0xFF }
            val isOn = payload[2].toInt() != 0
            val levels = rawLevels.map { toLevel(it) }
            val eqConfig = CustomEqConfig(
                EnumEQCategory.CUSTOM,
                category,
                EnumBandCount.PARAMETER_BAND_3,
                EnumEQScope.LEVEL_SCOPE_2,
                listOf(
                    CustomBand2(EnumCustomEQBandType.BAND_1, levels.getOrNull(0) ?: EnumCustomEQLevel.ZERO),
                    CustomBand2(EnumCustomEQBandType.BAND_2, levels.getOrNull(1) ?: EnumCustomEQLevel.ZERO),
                    CustomBand2(EnumCustomEQBandType.BAND_3, levels.getOrNull(2) ?: EnumCustomEQLevel.ZERO)
                )
            )
            device.connectionInfo = eqConfig
            DebugLog.debug(
                TAG,
                "parseSimpleEQ() >>> on=$isOn active=${category.categoryId} levelsRaw=$levels raw=$eqConfig"
            )
            return true
        }
        DebugLog.warn(TAG, "parseSimpleEQ() >>> invalid payload size: ${payload?.size}")
        return false
    }

    /**
     * Works on the hex string. After the leading 00, each entry is two hex digits of type, two of
     * length in bytes, then the value digits. Example: bytes 00 42 01 10 give entry type "42" with
     * value "10", a raw volume of 16 before adjustRawForDevice scales it. A malformed entry ends
     * the loop, yet the method still returns true with earlier entries applied; unknown types are
     * skipped.
     */
    private fun parsePlayerInfo(device: V4BTDevice, receivedPayload: ByteArray): Boolean {
        if (receivedPayload.isEmpty()) {
            return false
        }
        val playingStatus = receivedPayload[0].toInt()
        if (playingStatus != 0) {
            // 如果不是0X00 那么就不是 play info 的消息
            return false
        }

        val hexPayload = HexUtils.encodeHexStr(receivedPayload)
        DebugLog.debug(TAG, "parsePlayerInfo() >>> raw:$hexPayload")

        if (hexPayload.length <= 2) {
            return false
        }
        // The first two hex digits are the leading 00 byte checked above.
        var unprocessedPayload: String = hexPayload.substring(2)
        while (unprocessedPayload.length >= 2) {
            val refType = unprocessedPayload.substring(0, 2)
            // refType is read before the split. splitPlayerInfoEntry returns null when the length
            // digits are not hex or the value runs past the string, and break stops at that entry.
            val result = splitPlayerInfoEntry(unprocessedPayload) ?: break
            val refValue = result[0].toString()
            unprocessedPayload = result[1].toString()
            when (refType) {
                "41" -> {
                    DebugLog.debug(
                        TAG,
                        "parsePlayerInfo() >>> UUID[" + device.uuid + "] PlayerInfo: playStatus[$refValue]"
                    )
                    device.gattConnected = PlayerStatus.fromHexString(refValue) == PlayerStatus.PLAYER_STATE_PLAY
                }
                "43" -> {
                    DebugLog.debug(
                        TAG,
                        "parsePlayerInfo() >>> UUID[" + device.uuid + "] PlayerInfo: mute[$refValue]"
                    )
                    device.mute = refValue.toIntOrNull(2)
                }
                "42",
                "46" -> {
                    val volumeRaw = refValue.toIntOrNull(16)
                    if (volumeRaw == null) {
                        DebugLog.warn(
                            TAG,
                            "parsePlayerInfo() >>> UUID[" + device.uuid + "] invalid volume[" + refValue + "]"
                        )
                        // continue is reached after the rest has already been cut, so a bad volume
                        // skips only this entry.
                        continue
                    }
                    // Types 42 and 46 both write device.volume, so when both appear the later
                    // entry wins.
                    val percentage = device.adjustRawForDevice(volumeRaw)
                    DebugLog.info(
                        TAG,
                        "parsePlayerInfo() >>> " +
                                "UUID[" + device.uuid + "] " +
                                "raw[" + refValue + "] " +
                                "int[$volumeRaw] " +
                                "percentage[$percentage]"
                    )
                    device.volume = percentage
                }

                "45" -> {
                    val artistName = HexUtils.hexStringToString(refValue)
                    DebugLog.debug(
                        TAG,
                        "parsePlayerInfo() >>> UUID[" + device.uuid + "] PlayerInfo: artistName[$artistName]"
                    )
                    device.artistName = artistName
                }

                "44" -> {
                    val songName = HexUtils.hexStringToString(refValue)
                    DebugLog.debug(
                        TAG,
                        "parsePlayerInfo() >>> UUID[" + device.uuid + "] PlayerInfo: songName[$songName]"
                    )
                    device.songName = songName
                }

                "36" -> {
                    DebugLog.debug(
                        TAG,
                        "parsePlayerInfo() >>> audio source[$refValue]"
                    )
                    // The source value stays as hex text and is read with AudioSource.fromString;
                    // an empty value gives NONE_AUDIO.
                    device.audioSource = if (refValue.isNotEmpty()) AudioSource.fromString(refValue) else AudioSource.NONE_AUDIO
                }
            }
        }
        return true
    }

    /**
     * Returns the value, the rest and the end offset, all as strings. The end offset is 4 plus
     * twice the byte length: length "03" gives 10, so the value is characters 4 to 9. Any
     * substring or hex error is logged and gives null.
     */
    private fun splitPlayerInfoEntry(unprocessedPayload: String): Array<String?>? {
        val result: Array<String?> = arrayOfNulls(3)

        try {
            val lengthStr = unprocessedPayload.substring(2, 4)
            // 4+(length)*2
            val length = lengthStr.toInt(16) * 2 + 4
            val refValue =
                unprocessedPayload.substring(
                    4,
                    length
                )

            val unprocessedPayload =
                unprocessedPayload.substring(
                    length
                )
            result[0] = refValue
            result[1] = unprocessedPayload
            result[2] = length.toString()
        } catch (ex: Exception) {
            DebugLog.errorWithThrowable(TAG, "", ex)
            return null
        }
        return result

    }

    /**
     * Joins the decimal value of each hex pair with dots, so "010A03" gives "1.10.3". A trailing
     * odd digit is skipped, and setLength then trims the final dot.
     */
    private fun toFirmwareVersion(content: String): String {
        val buffer = StringBuffer()
        var start = 0
        // every two hex digits form one version segment
        while (start < content.length) {
            val end = start + 2
            if (end <= content.length) {
                buffer.append(content.substring(start, end).toInt(16))
                buffer.append(".")
            }
            start = end
        }
        buffer.setLength(buffer.length - 1)
        return buffer.toString()
    }

    /**
     * Feature entries use an unsigned length, unlike the signed lengths elsewhere, so a length
     * byte 0x80 means 128 bytes. Sub-command -95 sets the firmware version. Every other entry goes
     * into a fresh CalvoLinDevFeat, which replaces device.devFeat only when at least one such
     * entry was seen. An entry running past the payload is passed on with a null value, and any
     * non-empty payload returns true.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private fun parseDeviceFeatureInfo(
        device: V4BTDevice,
        receivedPayload: ByteArray
    ): Boolean {
        if (receivedPayload.isEmpty()) {
            DebugLog.warn(TAG, "parseDeviceFeatureInfo() >>> empty received payload")
            return false
        }
        val devFeat = CalvoLinDevFeat()
        var isSetFeat = false
        var i = 0
        // Each pass needs a type byte and a length byte, so a lone trailing byte is ignored. i
        // advances by the declared length even when the value did not fit, which then ends the
        // loop.
        while (i < receivedPayload.size - 1) {
            val subCommand: Byte = receivedPayload[i]
            val subLen: Int = receivedPayload[i + 1].toInt() and 0xFF
            val subPayload =
                if (subLen > 0) {
                    val start = i + 1 + 1
                    val end = start + subLen
                    if (start >= 0 && end >= 0 && end > start && end <= receivedPayload.size) {
                        receivedPayload.copyOfRange(start, end)
                    } else {
                        null
                    }
                } else {
                    ByteArray(0)
                }
            DebugLog.info(TAG, "subCommand=${subCommand.toHexString()},payload=${subPayload?.toHexString()}")
            if (subCommand.toInt() == -95) {
                device.firmwareVersion = toFirmwareVersion(HexUtils.byte2HexStr(subPayload))
            } else {
                isSetFeat = true
                devFeat.update(subCommand, subPayload)
            }
            i = i + 1 + 1 + subLen
        }
        if (isSetFeat) {
            device.devFeat = devFeat
        }
        DebugLog.info(TAG, "parseDeviceFeatureInfo() >>> device feat.${device.devFeat}")
        return true
    }

    /**
     * Only the first byte is read; extra bytes are ignored, and pollIntervalMs is overwritten each
     * time.
     */
    private fun parseDeviceDelayDuration(
        device: V4BTDevice,
        receivedPayload: ByteArray
    ): Boolean {
        if (receivedPayload.isEmpty()) {
            DebugLog.warn(TAG, "parseDeviceDelayDuration() >>> empty received payload")
            return false
        }
        val value = receivedPayload[0]
        // The byte is read unsigned, so the delay ranges from 0 to 255 seconds. 5 gives 5000 ms.
        device.pollIntervalMs = (value.toInt() and 0xFF) * 1000L
        DebugLog.info(TAG, "parseDeviceDelayDuration() >>> device delayDuration=${device.pollIntervalMs}")
        return true
    }

    /**
     * Reads a leading version byte and dispatches on it. CUSTOM_FULL goes to parseAsCustomC2 read
     * big-endian, and any other known category goes to parseAsCustomC1. An unknown version returns
     * null, and a version byte with nothing after it returns a config holding only the version and
     * the active EQ.
     */
    private fun parseToCalvoLinRawEQSettings(
        activeEQ: EnumEQCategory,
        customPayload: ByteArray
    ): CustomEqConfig? {
        val customPayloadStr = HexUtils.byte2HexStr(customPayload)
        DebugLog.debug(TAG, "parseToCalvoLinRawEQSettings() >>> active[$activeEQ] payload:$customPayloadStr")
        var version: Int
        val payloadSize = customPayload.size
        if (payloadSize == 0) {
            DebugLog.warn(TAG, "parseToCalvoLinRawEQSettings() >>> empty custom EQ payload")
            return null
        }

        var startPos = 1
        var iVersion: Int = customPayload[0].toInt() and 0xFF
        // a first byte below CUSTOM is no version flag: parse the whole payload as CUSTOM
        if (iVersion < (EnumEQCategory.CUSTOM.value.toInt() and 0xFF)) {
            DebugLog.warn(TAG, "parseToCalvoLinRawEQSettings() >>> unknown version[$iVersion], " +
                    "assign to ${EnumEQCategory.CUSTOM.value.toInt()}")
            iVersion = EnumEQCategory.CUSTOM.value.toInt()
            // With startPos 0 the low first byte stays in the body, where parseAsCustomC1 reads it
            // as the scope byte.
            startPos = 0
        }
        DebugLog.debug(TAG, "parseToCalvoLinRawEQSettings() >>> iVersion: $iVersion, startPos: $startPos")

        version = iVersion
        val categoryVersion = EnumEQCategory.fromCategoryId(version)
        DebugLog.debug(TAG, "parseToCalvoLinRawEQSettings() >>> version: $categoryVersion")
        if (categoryVersion == null) {
            DebugLog.warn(TAG,
                "parseToCalvoLinRawEQSettings() >>> unknown version[$version]")
            return null
        }
        val versionedPayload =
            if (payloadSize > startPos) {
                customPayload.copyOfRange(startPos, payloadSize)
            } else {
                null
            }
        if (versionedPayload == null || versionedPayload.isEmpty()) {
            DebugLog.warn(TAG, "parseToCalvoLinRawEQSettings() >>> empty payload after parse version flag")
            return CustomEqConfig(
                version = categoryVersion,
                activeEQ = activeEQ
            )
        }

        return when (categoryVersion) {
            EnumEQCategory.CUSTOM_FULL -> parseAsCustomC2(activeEQ = activeEQ, littleEndian = false, customPayload = versionedPayload)
            else -> parseAsCustomC1(activeEQ = activeEQ, customPayload = versionedPayload)
        }
    }

    /**
     * CalvoLin-format EQ is parsed big-endian, while this format is parsed little-endian. This
     * format also has no fallback for a low first byte, so an unknown version returns null.
     */
    private fun parseToOneRawEQSettings(
        activeEQ: EnumEQCategory,
        customPayload: ByteArray
    ): CustomEqConfig? {
        val customPayloadStr = HexUtils.byte2HexStr(customPayload)
        DebugLog.debug(TAG, "parseToOneRawEQSettings() >>> active[$activeEQ] custom payload:$customPayloadStr")
        val payloadSize = customPayload.size
        if (payloadSize == 0) {
            DebugLog.warn(TAG, "parseToOneRawEQSettings() >>> empty custom EQ payload")
            return null
        }
        val iVersion: Int = customPayload[0].toInt() and 0xFF
        DebugLog.debug(TAG, "parseToOneRawEQSettings() >>> iVersion: $iVersion")
        val categoryVersion = EnumEQCategory.fromCategoryId(iVersion)
        DebugLog.debug(TAG, "parseToOneRawEQSettings() >>> version: $categoryVersion")
        if (categoryVersion == null) {
            DebugLog.warn(TAG, "parseToOneRawEQSettings() >>> unknown version[$iVersion]")
            return null
        }
        val versionedPayload =
            if (payloadSize > 1) {
                customPayload.copyOfRange(1, payloadSize)
            } else {
                null
            }
        if (versionedPayload == null || versionedPayload.isEmpty()) {
            DebugLog.warn(TAG, "parseToOneRawEQSettings() >>> empty payload after parse version flag")
            return CustomEqConfig(
                version = categoryVersion,
                activeEQ = activeEQ
            )
        }

        return when (categoryVersion) {
            EnumEQCategory.CUSTOM_FULL -> parseAsCustomC2(activeEQ = activeEQ, littleEndian = true, customPayload = versionedPayload)
            else -> parseAsCustomC1(activeEQ = activeEQ, customPayload = versionedPayload)
        }
    }

    /**
     * Byte 0 is the active EQ category and the rest is the custom EQ body; the product id decides
     * between the CalvoLin layout and the other one. The parser's result replaces connectionInfo
     * even when it is null. True is returned whenever the category is known and a body follows. A
     * one-byte payload or an unknown category returns false and leaves connectionInfo as it was.
     */
    private fun parseAdvanceEQ(
        device: V4BTDevice,
        receivedPayload: ByteArray
    ): Boolean {
        if (receivedPayload.isEmpty()) {
            return false
        }
        val iActiveEQ = receivedPayload[0].toInt() and 0xFF
        val activeEQ = EnumEQCategory.fromCategoryId(iActiveEQ)
        if (activeEQ == null) {
            DebugLog.warn(TAG, "parseAdvanceEQ() >>> unknown eq category for [$iActiveEQ]")
            return false
        }
        val payloadSize = receivedPayload.size
        val customPayload =
            if (payloadSize > 1) {
                receivedPayload.copyOfRange(1, payloadSize)
            } else {
                null
            }
        if (customPayload == null) {
            DebugLog.warn(TAG, "parseAdvanceEQ() >>> null custom EQ payload")
            return false
        }

        if (Tools.isCalvoLinPid(device.productId)) {
            device.connectionInfo = parseToCalvoLinRawEQSettings(activeEQ, customPayload)
        } else {
            device.connectionInfo = parseToOneRawEQSettings(activeEQ, customPayload)
        }
        DebugLog.debug(TAG, "parseAdvanceEQ() >>> parse result: ${device.connectionInfo}")
        return true
    }
}
