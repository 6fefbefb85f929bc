/*
 * Decodes BLE reply frames from a party light device and writes the decoded fields onto the
 * PartyLightBTDevice passed in. processCommand3 picks the path by command ID. ID 18 carries device
 * info, whose first byte chooses either the primary or the secondary record parser. ID 36 carries
 * a three-byte firmware version followed by a trailing value. Both record parsers walk a token,
 * length, content byte sequence: they copy each record's content, shrink the remaining buffer, and
 * then apply the record by token. The object keeps no state of its own, so each call changes only
 * the device it is given.
 */
package com.quavorio.command.partylight

import com.quavorio.discover.bean.bt.PartyLightBTDevice
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.AudioSource
import com.quavorio.discover.info.EnumSyncOnOff
import com.quavorio.discover.info.CalvoLinSecondaryInfo
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import ble.bytes.HexUtils
import frame.BleCommand

object PartyLightCommandProcessor {

    // turns a hex string into dotted decimal bytes, e.g. "010203" -> "1.2.3"
    private fun toVersionString(content: String): String {
        // The loop reads two hex characters per step, and a trailing odd character is dropped by
        // the break, so "01020" gives "1.2".
        val sb = StringBuffer()
        var cursor = 0
        while (cursor < content.length) {
            val newCursor = cursor + 2
            if (newCursor <= content.length) {
                val chunk = content.substring(cursor, newCursor)
                // Two hex digits always give a decimal value from 0 to 255; for example "ff"
                // appends 255.
                sb.append(chunk.toInt(16))
                sb.append(".")
                cursor = newCursor
            } else {
                break
            }
        }
        // This removes the dot appended after the last byte. Every caller passes at least six hex
        // characters, so at least one dot is present here.
        sb.setLength(sb.length - 1)
        return sb.toString()
    }

    /**
     * Records are laid out as a token byte, a length byte, then that many content bytes. For
     * example 31 02 AB CD 33 01 85 sets productId from AB CD and then reads 0x85 as the battery
     * byte.
     */
    private fun processPrimaryDeviceInfo(device: PartyLightBTDevice, unprocessedPayload: ByteArray) {
        var targetArray: ByteArray? = null
        var leftToProcess: ByteArray? = unprocessedPayload
        // More than two bytes must remain, so a record with no content that sits at the very end
        // of the buffer is never read.
        while (leftToProcess!!.size > 2) {
            val token = leftToProcess!![0]
            // The length byte is signed, so lengths from 0x80 to 0xFF become negative and are
            // rejected below.
            val contentLen = leftToProcess!![1].toInt()
            // Parsing stops here instead of reading past the buffer. Fields set by earlier records
            // stay on the device.
            if (contentLen < 0 || contentLen > leftToProcess!!.size - 2) {
                DebugLog.warn("PartyLightCommandProcessor", "processPrimaryDeviceInfo() >>> invalid length $contentLen for token $token")
                break
            }
            // A zero-length record leaves targetArray null.
            targetArray = null
            if (contentLen > 0) {
                targetArray = ByteArray(contentLen)
                System.arraycopy(leftToProcess, 2, targetArray, 0, targetArray.size)
            }
            // When no more than two bytes would follow this record, nothing is left to parse, and
            // the loop exits after the when below applies it.
            if ((leftToProcess!!.size - contentLen - 2) > 2) {
                // The unread tail is copied into a fresh array on every record. For example, a
                // 7-byte buffer holding a record with 2 content bytes leaves 3 bytes to parse.
                val newPayload = ByteArray(leftToProcess!!.size - 2 - contentLen)
                System.arraycopy(leftToProcess, 2 + contentLen, newPayload, 0, newPayload.size)
                leftToProcess = newPayload
            } else {
                leftToProcess = ByteArray(0)
            }
            when (token) {
                0x31.toByte() -> {
                    device.productId = targetArray?.let { HexUtils.byte2HexStr(it).lowercase() }
                    DebugLog.debug("PartyLightCommandProcessor", "Device Product ID = " + HexUtils.byte2HexStr(targetArray))
                }
                0x32.toByte() -> {
                    device.colorId = targetArray?.let { HexUtils.byte2HexStr(it).lowercase() }
                    DebugLog.debug("PartyLightCommandProcessor", "Device Color ID = " + HexUtils.byte2HexStr(targetArray))
                }
                0x33.toByte() -> {
                    // A zero-length record is read as 0x00: not charging and level 0.
                    val batteryStatus = targetArray?.get(0) ?: 0x00.toByte()
                    // Infix `and` and `shr` apply left to right, so the top bit becomes the
                    // charging flag; 0x85 gives 1.
                    device.charging = batteryStatus.toInt() and 0xFF shr 7
                    // The low seven bits give the level; 0x85 gives 5 and 0xE4 gives 100.
                    device.batteryLv = batteryStatus.toInt() and 0x7F
                    // Only the exact byte 0xF0 sets this flag. That same byte also gives charging
                    // 1 and batteryLv 112.
                    device.acWithoutBattery = (targetArray?.get(0) == 0xF0.toByte())
                    DebugLog.debug("PartyLightCommandProcessor",
                        "batteryStatus : " +
                                HexUtils.byte2HexStr(targetArray) +
                                ", _charging: ${device.charging}" +
                                ", _batteryLv: ${device.batteryLv}" +
                                ", _acWithoutBattery: ${device.acWithoutBattery}");
                }
                0x36.toByte() -> {
                    // Only the first content byte is used. A zero-length record falls back to
                    // NONE_AUDIO.
                    device.audioSource = targetArray?.let { AudioSource.fromByte(it[0]) } ?: AudioSource.NONE_AUDIO
                    DebugLog.debug("PartyLightCommandProcessor", "audio source : " + targetArray)
                }
                0x35.toByte() -> {
                    device.audioChannel = targetArray?.let { AudioChannel.fromByte(it[0]) } ?: AudioChannel.NONE_CHANNEL
                    DebugLog.debug("PartyLightCommandProcessor", "activeChannels : " + HexUtils.byte2HexStr(targetArray))
                }
                0x38.toByte() -> {
                    // Byte.toInt sign-extends, so a content byte of 0x80 stores -128 here and in
                    // the other single-byte fields.
                    device.roleValue = targetArray?.get(0)?.toInt() ?: 0
                    DebugLog.debug("PartyLightCommandProcessor", "role : " + targetArray)
                }
                0x39.toByte() -> {
                    device.secondaryStatus = targetArray?.get(0)?.toInt() ?: 0
                    DebugLog.debug("PartyLightCommandProcessor", "party connect : " + targetArray)
                }
                0x3A.toByte() -> {
                    // A zero-length record stores null, while 0x3B and 0x40 store an empty string
                    // instead.
                    device.secondaryAddress = targetArray?.let { HexUtils.bytesToString(HexUtils.extractBytes(it)) }
                    DebugLog.debug("PartyLightCommandProcessor", "group name: " + device.secondaryAddress)
                }
                0x3B.toByte() -> {
                    device.groupIdentifier = targetArray?.let { HexUtils.byte2HexStr(it) } ?: ""
                    DebugLog.debug("PartyLightCommandProcessor", "stereo group id: " + device.groupIdentifier)
                }
                0x3C.toByte() -> {
                    device.bravoNixStatus = targetArray?.get(0)?.toInt() ?: 0
                    DebugLog.debug("PartyLightCommandProcessor", "BravoNix status: " + device.bravoNixStatus)
                }
                0x3D.toByte() -> {
                    device.syncOnOff = targetArray?.let { EnumSyncOnOff.fromByte(it[0]) } ?: EnumSyncOnOff.OFF
                    DebugLog.debug("PartyLightCommandProcessor", "sync onOff status: " + device.syncOnOff)
                }
                0x40.toByte() -> {
                    // This is stored as hex without the lowercase() used for the product and color
                    // IDs.
                    device.secondaryName = targetArray?.let { HexUtils.byte2HexStr(it) } ?: ""
                    DebugLog.debug("PartyLightCommandProcessor", "serial number: " + device.secondaryName)
                }
                0x41.toByte() -> {
                    // Three or more bytes give a dotted version, e.g. 01 02 03 -> "1.2.3". Shorter
                    // content gives an empty string, and a zero-length record gives null.
                    device.firmwareVersion = if (targetArray != null && targetArray.size >= 3) {
                        toVersionString(HexUtils.byte2HexStr(targetArray))
                    } else if (targetArray != null) {
                        ""
                    } else {
                        null
                    }
                    DebugLog.debug("PartyLightCommandProcessor", "firmware version = " + device.firmwareVersion)
                }
                0x45.toByte() -> {
                    // token is ignored
                }
                0xC1.toByte() -> {
                    // The content is passed even when it is null, and a null name result is stored
                    // as an empty string.
                    val deviceName = HexUtils.bytesToString(HexUtils.extractBytes(targetArray))
                    device.deviceName = deviceName ?: ""
                    DebugLog.debug("PartyLightCommandProcessor", "Device Name = " + targetArray)
                }
                else -> {
                    DebugLog.debug("PartyLightCommandProcessor", "Unknown token " + token + " and value " + targetArray + " received");
                }
            }
        }
    }

    /**
     * Returns false for an empty payload, a payload with only the index byte, or an index other
     * than 0 or 1. Returns true once a parser has run, even if that parser stopped early on a bad
     * length.
     */
    private fun processDeviceInfoPayload2(device: PartyLightBTDevice, receivedPayload: ByteArray): Boolean {
        if (receivedPayload.isEmpty()) {
            DebugLog.warn("PartyLightCommandProcessor", "processDeviceInfoPayload() >>> empty received payload");
            return false
        }
        val deviceIndex = receivedPayload[0]
        DebugLog.debug("PartyLightCommandProcessor", "processDeviceInfoPayload() >>> Device Index = " + deviceIndex);
        if (receivedPayload.size <= 1) {
            DebugLog.warn("PartyLightCommandProcessor", "processDeviceInfoPayload() >>> empty content after device index");
            return false
        }
        // This strips the index byte, so 00 31 01 07 passes 31 01 07 to the primary parser.
        val unprocessedPayload = ByteArray(receivedPayload.size - 1)
        System.arraycopy(receivedPayload, 1, unprocessedPayload, 0, unprocessedPayload.size)
        DebugLog.debug("PartyLightCommandProcessor", "processDeviceInfoPayload() >>> unprocessed payload = " + HexUtils.byte2HexStr(unprocessedPayload));
        if (deviceIndex == 0.toByte()) {
            // primary device info
            processPrimaryDeviceInfo(device, unprocessedPayload)
        } else if (deviceIndex == 1.toByte()) {
            // secondary device info
            processSecondaryDeviceInfo(device, unprocessedPayload)
        } else {
            DebugLog.warn("PartyLightCommandProcessor", "processDeviceInfoPayload() >>> illegal device index[$deviceIndex]")
            return false
        }
        return true
    }

    /**
     * Walks the same token-length-content layout as the primary parser but handles fewer tokens.
     * Each write goes through getSecondaryInfo() with ?., so when that returns null the value is
     * skipped and parsing carries on.
     */
    private fun processSecondaryDeviceInfo(device: PartyLightBTDevice, unprocessedPayload: ByteArray) {
        var targetArray: ByteArray? = null
        var leftToProcess: ByteArray? = unprocessedPayload
        while (leftToProcess!!.size > 2) {
            val token = leftToProcess!![0]
            val contentLen = leftToProcess!![1].toInt()
            if (contentLen < 0 || contentLen > leftToProcess!!.size - 2) {
                DebugLog.warn("PartyLightCommandProcessor", "processSecondaryDeviceInfo() >>> invalid length $contentLen for token $token")
                break
            }
            targetArray = null
            if (contentLen > 0) {
                targetArray = ByteArray(contentLen)
                System.arraycopy(leftToProcess, 2, targetArray, 0, targetArray.size)
            }
            if ((leftToProcess!!.size - contentLen - 2) > 2) {
                val newPayload = ByteArray(leftToProcess!!.size - 2 - contentLen)
                System.arraycopy(leftToProcess, 2 + contentLen, newPayload, 0, newPayload.size)
                leftToProcess = newPayload
            } else {
                leftToProcess = ByteArray(0)
            }

            when (token) {
                0x31.toByte() -> {
                    device.getSecondaryInfo()?.pid = targetArray?.let { HexUtils.byte2HexStr(it).lowercase() }
                    DebugLog.debug("PartyLightCommandProcessor", "Secondary device Product ID = " + HexUtils.byte2HexStr(targetArray))
                }
                0x32.toByte() -> {
                    device.getSecondaryInfo()?.colorID = targetArray?.let { HexUtils.byte2HexStr(it).lowercase() }
                    DebugLog.debug("PartyLightCommandProcessor", "Device Color ID = " + HexUtils.byte2HexStr(targetArray))
                }
                0x33.toByte() -> {
                    // A zero-length record yields 0x00 here, which means not charging and level 0.
                    val batteryStatus = targetArray?.getOrNull(0) ?: 0x00.toByte()
                    device.getSecondaryInfo()?.charging = batteryStatus.toInt() and 0xFF shr 7
                    device.getSecondaryInfo()?.batteryLv = batteryStatus.toInt() and 0x7F
                    device.getSecondaryInfo()?.isAcWithoutBattery = targetArray?.getOrNull(0) == 0xF0.toByte()
                }
                0x40.toByte() -> {
                    device.getSecondaryInfo()?.serialNumber = targetArray?.let { HexUtils.byte2HexStr(it) } ?: ""
                    DebugLog.debug("PartyLightCommandProcessor", "serial number: " + device.getSecondaryInfo()?.serialNumber)
                }
                0x41.toByte() -> {
                    // Same version rule as the primary 0x41 record: three or more bytes give a
                    // dotted string, shorter content gives "", and no content gives null.
                    device.getSecondaryInfo()?.firmwareVersion = if (targetArray != null && targetArray.size >= 3) {
                        toVersionString(HexUtils.byte2HexStr(targetArray))
                    } else if (targetArray != null) {
                        ""
                    } else {
                        null
                    }
                    DebugLog.debug("PartyLightCommandProcessor", "firmware version = " + device.getSecondaryInfo()?.firmwareVersion)
                }
                else -> DebugLog.debug("PartyLightCommandProcessor", "Unknown token " + token + " and value " + targetArray + " received");
            }
        }
    }

    /**
     * Returns false only when a payload is missing or empty, or when device-info parsing rejects
     * it. Unknown command IDs still return true.
     */
    fun processCommand3(device: PartyLightBTDevice, receiveCommand: BleCommand): Boolean {
        val cmdID = receiveCommand.commandID;
        val contentInHex = receiveCommand.dataHexString()
        DebugLog.debug("PartyLightCommandProcessor", "processCommand() >>> cmd[$cmdID] payload:$contentInHex");

        // toByte keeps only the low 8 bits, so a commandID of 274 is dispatched as 18.
        when ((receiveCommand.commandID as Number).toByte()) {
            // device info
            18.toByte() -> {
                val payload = receiveCommand.payload;
                if (payload == null) {
                    DebugLog.warn("PartyLightCommandProcessor", "processCommand() >>> empty payload in receiveCommand");
                    return false
                }
                // The device-info parser's result becomes this command's result.
                return processDeviceInfoPayload2(device, payload);
            }

            // firmware version and volume
            36.toByte() -> {
                val payload = receiveCommand.payload
                if (Tools.isNullOrEmpty(payload)) {
                    return false
                }
                val originalVersion = HexUtils.byte2HexStr(payload)
                if (originalVersion.isNullOrBlank()) {
                    return false
                }
                // The first three bytes, six hex characters, hold the version. For example payload
                // 01 02 03 32 gives hex "01020332", version "1.2.3" and trailing "32".
                val versionLength = 6

                // A payload shorter than three bytes leaves firmwareVersion unchanged. The
                // trailing part is then null, so 0 is stored.
                if (versionLength <= originalVersion.length) {
                    val substringVersion = originalVersion.substring(0, versionLength)
                    device.firmwareVersion = toVersionString(substringVersion)
                }

                // volume
                val volumeStartIndex = versionLength
                val volumeEndIndex = originalVersion.length
                // Because the start is the constant 6, this test amounts to the hex string being
                // longer than six characters.
                val volume = if (volumeStartIndex in 0..volumeEndIndex && volumeStartIndex < volumeEndIndex) {
                    originalVersion.substring(volumeStartIndex, volumeEndIndex)
                } else {
                    null
                }

                // All remaining hex is read as a single base-16 number, e.g. "32" -> 50. With two
                // trailing bytes, "0132" gives 306. No trailing bytes, or text that does not
                // parse, sets volume to 0 (no volume).
                device.setRssi(volume?.toIntOrNull(16) ?: 0)

                // This returns true even when the version was too short to parse.
                return true
            }
            else -> {
                // unknown command, do nothing
                DebugLog.warn("PartyLightCommandProcessor", "processCommand() >>> unknown received cmd[${receiveCommand.commandID}]");
                // Unknown IDs are logged and reported as handled, not as failures.
                return true
            }
        }
    }
}
