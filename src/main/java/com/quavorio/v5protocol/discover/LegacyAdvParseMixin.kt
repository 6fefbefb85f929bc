/*
 * Decodes the service data that a BLE scan result carries under one fixed UUID into a
 * DeviceParseResult. The payload starts with a little-endian 2-byte product id and a 2-byte
 * feature mask. Each set mask bit, from 15 down to 1, announces one field that follows in that
 * same order, with the byte lengths listed in FeatureSpec. parseV5Advertisement reads those fields
 * one after another from a single ByteBuffer, so a block consumes bytes only when its bit is set.
 * It first hands the header and remaining bytes to logSummary. hasV5ServiceData only checks
 * whether a scan result carries that service data at all.
 */
package com.quavorio.v5protocol.discover

import android.annotation.SuppressLint
import android.bluetooth.le.ScanResult
import android.os.ParcelUuid
import app.battery.BatteryInfo2
import battery.DeviceCapabilities
import battery.DeviceParseResult
import battery.FeatureEntry
import battery.PartyLightInfo
import battery.PartyMethodInfo
import ble.bytes.HexUtils
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.V5Util
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.BitSet

private const val TAG = "V5BLELegacyAdvParseMixin"

@SuppressLint("MissingPermission")
interface LegacyAdvParseMixin {

    /**
     * Maps each mask bit id to a field name and its byte length, listed from bit 15 to bit 0,
     * which is the order the parser reads fields in. A null length (bit 0) marks variable-length
     * data; the parser never reads it, and logSummary shows it as all remaining bytes.
     */
    companion object FeatureSpec {
        /**
         * Key looked up in the scan record's service data map by both parseV5Advertisement and
         * hasV5ServiceData.
         */
        val serviceUuid: ParcelUuid = ParcelUuid.fromString("0000fddf-0000-1000-8000-00805f9b34fb")

        val features: List<FeatureEntry> = listOf(
            FeatureEntry(id = 15, name = "colorID support", length = 1),
            FeatureEntry(id = 14, name = "srcName1Crc support", length = 2),
            FeatureEntry(id = 13, name = "srcName2Crc support", length = 2),
            FeatureEntry(id = 12, name = "btMacAddressCrc support", length = 2),
            FeatureEntry(id = 11, name = "btMacAddress support", length = 6),
            FeatureEntry(id = 10, name = "battery support", length = 1),
            FeatureEntry(id = 9, name = "deviceMiscInfo support", length = 2),
            FeatureEntry(id = 8, name = "partyMethodInfo support", length = 1),
            FeatureEntry(id = 7, name = "partyInfo support", length = 2),
            FeatureEntry(id = 6, name = "stereoGroupId support", length = 1),
            FeatureEntry(id = 5, name = "firmwareVersion3 support", length = 3),
            FeatureEntry(id = 4, name = "deviceId support", length = 3),
            FeatureEntry(id = 3, name = "partyLightInfo support", length = 2),
            FeatureEntry(id = 2, name = "firmwareVersion5 support", length = 5),
            FeatureEntry(id = 1, name = "deviceMiscInfo2 support", length = 2),
            FeatureEntry(id = 0, name = "reservedExtension support", length = null),
        )
    }

    /**
     * Returns null on any exception: absent service data (the !! below), a payload shorter than
     * its mask promises (BufferUnderflowException), or a bit code with no matching enum entry.
     */
    fun parseV5Advertisement(scanResult: ScanResult): DeviceParseResult? {
        try {
            // service data.
            val serviceData = scanResult.scanRecord?.serviceData?.get(FeatureSpec.serviceUuid)!!
            // Little-endian order makes every getShort read the low byte first, e.g. bytes 0x34
            // 0x12 give 0x1234.
            val buffer = ByteBuffer.wrap(serviceData)
                .order(ByteOrder.LITTLE_ENDIAN)

            // pid (2 Bytes).
            val pid = String.format("%04x", buffer.short)
            // Position is 2 after the short read, so this copies the two pid bytes exactly as
            // received.
            val pidRaw = buffer.array().copyOfRange(0, buffer.position())

            // support data status (2 Bytes).
            val supportDataStatusRaw = ByteArray(2).apply {
                buffer.get(this)
            }
            // BitSet.valueOf maps bit n to bit n%8 of byte n/8, so bits 0–7 come from the first
            // mask byte and bits 8–15 from the second; bytes 0x00 0x80 set only bit 15. The
            // buffer's byte order does not change this mapping.
            val supportDataStatus = BitSet.valueOf(ByteBuffer.wrap(supportDataStatusRaw).order(ByteOrder.LITTLE_ENDIAN))
            // The last argument is every byte after the 4 header bytes.
            logSummary(pidRaw, pid, supportDataStatusRaw, supportDataStatus, buffer.array().copyOfRange(buffer.position(), buffer.array().size))

            // Bit 0 is not read, so any extension data stays unconsumed at the end of the buffer.
            val colorIDSupport = supportDataStatus[15]
            val srcName1CrcSupport = supportDataStatus[14]
            val srcName2CrcSupport = supportDataStatus[13]
            val btMacAddressCrcSupport = supportDataStatus[12]
            val btMacAddressSupport = supportDataStatus[11]
            val batterySupport = supportDataStatus[10]
            val deviceMiscSupport = supportDataStatus[9]
            val partyMethodSupport = supportDataStatus[8]
            val partyInfoSupport = supportDataStatus[7]
            val stereoGroupIdSupport = supportDataStatus[6]
            val firmwareVersion3Support = supportDataStatus[5]
            val deviceIdSupport = supportDataStatus[4]
            val partyLightSupport = supportDataStatus[3]
            val firmwareVersion5Support = supportDataStatus[2]
            val deviceMiscSupport2 = supportDataStatus[1]


            // These blocks must stay in mask order 15 to 1, because each reads at the current
            // buffer position; reordering one would shift every later field.
            val colorIDText: String? = if (colorIDSupport) {
                val data = buffer.get()
                data.toHexByteText()
            } else null

            val srcName1CrcText: String? = if (srcName1CrcSupport) {
                // Read little-endian, so stored bytes 0xcd 0xab give "abcd".
                val data: Short = buffer.short
                String.format("%04x", data)
            } else null

            val srcName2CrcText: String? = if (srcName2CrcSupport) {
                val data: Short = buffer.short
                String.format("%04x", data)
            } else null

            val btMacAddressCrcText: String? = if (btMacAddressCrcSupport) {
                val data = buffer.short
                String.format("%04x", data)
            } else null

            val btMacAddressText: String? = if (btMacAddressSupport) {
                val data = ByteArray(6).apply {
                    buffer.get(this)
                }
                // The six bytes are kept in received order, giving text like "aa:bb:cc:dd:ee:ff".
                data.joinToString(":") { byte -> byte.toHexByteText() }
            } else null

            val battery: BatteryInfo2? = if (batterySupport) {
                val battery = buffer.get()
                // Bit 7 of the byte is the charging flag; bits 0–6 go to V5Util.toInt with width 7
                // as the level.
                BitSet.valueOf(byteArrayOf(battery)).let {
                    BatteryInfo2(
                        isCharging = it[7],
                        batteryLevel = V5Util.toInt(it.get(0, 7), 7),
                    )
                }
            } else null


            val deviceMiscInfo: DeviceMiscInfo? = if (deviceMiscSupport) {
                val data = ByteArray(2).apply {
                    buffer.get(this)
                }
                // Bits 8–9 form a 2-bit bassBoost code matched against each entry's value; a code
                // with no entry makes the !! throw and fails the whole parse.
                BitSet.valueOf(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)).let {
                    DeviceMiscInfo(
                        musicPlayStatus = it[15],
                        bassBoostStatus = it[14],
                        eqSettingSlave = it[13],
                        soundSettingSlave = it[12],
                        pairingMode = it[11],
                        slaveBatteryFull = it[10],
                        bassBoost = DeviceMiscInfo.BassBoost.entries.firstOrNull { entry ->
                            entry.value == V5Util.toInt(it.get(8, 10), 2)
                        }!!,
                        stereoGroup = it[7],
                        tws = it[6],
                        pairedWithMaster = it[5],
                        eqSetting = it[4],
                        soundSetting = it[3],
                        connectionOk = it[2],
                        charging = it[1],
                    )
                }
            } else null

            val partyMethodInfo: PartyMethodInfo? = if (partyMethodSupport) {
                val data = buffer.get()
                BitSet.valueOf(byteArrayOf(data)).let {
                    PartyMethodInfo(
                        wifiStatus = it[7],
                        btStatus = it[6],
                        rtkStatus = it[5]
                    )
                }
            } else null

            // Four 2-bit codes sit at bits 13–14, 11–12, 9–10 and 7–8, each matched to its enum;
            // any unmatched code aborts the parse. isValid is true whenever this block is present.
            val partyInfo: PartyInfo? = if (partyInfoSupport) {
                val data = ByteArray(2).apply {
                    buffer.get(this)
                }
                BitSet.valueOf(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)).let {
                    PartyInfo(
                        inSession = it[15],
                        groupType = PartyInfo.GroupType.entries.firstOrNull { entry ->
                            entry.value == V5Util.toInt(it.get(13, 15), 2)
                        }!!,
                        connStatus = PartyInfo.ConnStatus.entries.firstOrNull { entry ->
                            entry.value == V5Util.toInt(it.get(11, 13), 2)
                        }!!,
                        role = PartyInfo.Role.entries.firstOrNull { entry ->
                            entry.value == V5Util.toInt(it.get(9, 11), 2)
                        }!!,
                        channelType = PartyInfo.ChannelType.entries.firstOrNull { entry ->
                            entry.value == V5Util.toInt(it.get(7, 9), 2)
                        }!!,
                        aiPlay = it[6],
                        isValid = true,
                    )
                }
            } else null

            val stereoGroupId: Int? = if (stereoGroupIdSupport) {
                val data = buffer.get()
                // Read as unsigned, so the range is 0..255 and 0xFF gives 255.
                data.toUByte().toInt()
            } else null


            val firmwareVersion3: String? = if (firmwareVersion3Support) {
                val data = ByteArray(3).apply {
                    buffer.get(this)
                }
                // Each byte becomes an unsigned decimal part, so 01 02 0A gives "1.2.10".
                data.joinToString(".") { byte -> byte.toUByte().toInt().toString() }
            } else null

            val deviceId: String? = if (deviceIdSupport) {
                val data = ByteArray(3).apply {
                    buffer.get(this)
                }
                // Hex digits are concatenated without separators, so 0A 1B 2C gives "0a1b2c".
                data.joinToString("") { byte -> byte.toHexByteText() }
            } else null

            val partyLightInfo: PartyLightInfo? = if (partyLightSupport) {
                val data = ByteArray(2).apply {
                    buffer.get(this)
                }
                // partyMode comes from bit 15; bits 8–14 go to V5Util.toInt with width 7 as hexSn.
                BitSet.valueOf(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)).let {
                    PartyLightInfo(
                        partyMode = it[15],
                        hexSn = V5Util.toInt(it.get(8, 15), 7)
                    )
                }
            } else null

            val firmwareVersion5: String? = if (firmwareVersion5Support) {
                val data = ByteArray(5).apply {
                    buffer.get(this)
                }
                // Same unsigned dotted form as firmwareVersion3 but with five parts, e.g. 01 00 02
                // 00 0B gives "1.0.2.0.11".
                data.joinToString(".") { byte -> byte.toUByte().toString() }
            } else null

            val deviceMiscInfo2: DeviceCapabilities? = if (deviceMiscSupport2) {
                val data = ByteArray(2).apply {
                    buffer.get(this)
                }
                // Only the top five bits, 11–15, are read; bits 0–10 are ignored.
                BitSet.valueOf(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)).let {
                    DeviceCapabilities(
                        anc = it[15],
                        eq = it[14],
                        hearing = it[13],
                        hp = it[12],
                        remap = it[11],
                    )
                }
            } else null


            // Arguments are positional and must match the DeviceParseResult constructor order; the
            // last one is the whole service data as hex.
            return DeviceParseResult(
                pid,
                colorIDText,
                srcName1CrcText,
                srcName2CrcText,
                btMacAddressCrcText,
                btMacAddressText,
                battery,
                deviceMiscInfo,
                partyMethodInfo,
                partyInfo,
                stereoGroupId,
                firmwareVersion3,
                deviceId,
                partyLightInfo,
                firmwareVersion5,
                deviceMiscInfo2,
                HexUtils.toHexText(serviceData)
            )
        } catch (e: Exception) {
            // Only the exception message is logged; the stack trace is dropped.
            DebugLog.warn(TAG, "v5Parse() >>> parse failed: ${e.message}")
            return null
        }
    }

    /**
     * Returns false for a null result, a null or empty service data map, or a map without the UUID
     * key. It does not check the payload length, so parseV5Advertisement can still return null.
     */
    fun hasV5ServiceData(scanResult: ScanResult?): Boolean {
        scanResult ?: return false
        return !scanResult.scanRecord?.serviceData.isNullOrEmpty() && scanResult.scanRecord?.serviceData?.get(FeatureSpec.serviceUuid) != null
    }
}

/**
 * Converts to unsigned before formatting and pads to two lowercase digits, so 0x0A gives "0a" and
 * -1 gives "ff".
 */
private fun Byte.toHexByteText(): String {
    return this.toUByte().toString(16).padStart(2, '0')
}
