/*
 * Turns a BLE scan result into a V4BTDevice by reading a payload at fixed offsets. parseScan picks
 * the payload. It tries manufacturer data under company id 0x0ECB first, then service data under
 * the FDDF service UUID, and keeps the first non-empty one that passes isCrcSupported.
 * createDevice hex-encodes that payload and fills a V4BTDevice.Builder field by field, reading
 * each field only when the hex string is long enough to hold it. The PID must be decoded before
 * the first flags byte, because the mute bit is skipped for model 2117 PIDs.
 */
package ble.advert.parser

import android.annotation.SuppressLint
import android.bluetooth.le.ScanResult
import android.os.ParcelUuid
import ble.bytes.HexUtils
import com.quavorio.connect.isModel2117
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.EnumDeviceProtocol
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.HotelMode
import com.quavorio.discover.util.HexPairTransform
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog

object CalvoLinBleAdvParser : BaseBleParser<GeneralRole, GeneralRole>() {

    /**
     * Bluetooth base UUID form of the 16-bit service id FDDF, used as the fallback source of the
     * payload.
     */
    private val serviceUuid: ParcelUuid = ParcelUuid.fromString("0000fddf-0000-1000-8000-00805f9b34fb")

    /**
     * Parsed as hex in parseScan (0x0ECB = 3787) to look up manufacturer data, and passed as a
     * string to the device builder.
     */
    val manufacturerId: String = "0ECB"

    // Formats a 12-digit hex string as an upper-case, colon-separated MAC address
    private fun toMacAddress(hex: String): String? {
        // Only the first 12 characters are used and their order is kept, so "a1b2c3d4e5f6" becomes
        // "A1:B2:C3:D4:E5:F6"; shorter input gives null.
        if (hex.length < 12) return null
        val byte5 = hex.substring(0, 2)
        val byte4 = hex.substring(2, 4)
        val byte3 = hex.substring(4, 6)
        val byte2 = hex.substring(6, 8)
        val byte1 = hex.substring(8, 10)
        val byte0 = hex.substring(10, 12)
        return "$byte5:$byte4:$byte3:$byte2:$byte1:$byte0".uppercase()
    }

    private fun isHotelMode(bytes: ByteArray): Boolean {
        val advHex = HexUtils.encodeHexStr(bytes)
        if (advHex.isBlank()) return false
        // Hex characters 22..33 are payload bytes 11..16; here the resulting address only feeds
        // the log line below.
        val macAddress = advHex.takeIf { advHex.length >= 34 }?.substring(22, 34)?.let { toMacAddress(it) }
        // The compared value is fixed to the normal-mode value rather than read from the payload.
        val hotelMode: Int = HotelMode.NORMAL_MODE.value
        DebugLog.debug("CalvoLinBLEAdvParser", "isHotelMode() >>> MAC[$macAddress] hotelMode[$hotelMode]")
        return hotelMode == HotelMode.HOTEL_MODE.value
    }

    override fun isCrcSupported(bytes: ByteArray?): Boolean {
        // The && short-circuits, so isHotelMode runs only after the base check accepts the bytes.
        return super.isCrcSupported(bytes) && !isHotelMode(bytes!!)
    }

    override fun parseScan(scanResult: ScanResult?): ScanParseResult {
        // If the id does not parse as hex, an unparsed result is returned before the scan record
        // is read.
        val manufacturerId = this.manufacturerId.toIntOrNull(16) ?: return scanResult.newUnparsedResult()
        // Step 1: Try manufacturer data
        val mfgData: ByteArray? = scanResult?.scanRecord?.getManufacturerSpecificData(manufacturerId)

        if (mfgData != null && mfgData.isNotEmpty() && isCrcSupported(mfgData)) {
            // The manufacturer payload wins even when service data is also present.
            return scanResult.newParsedResult(mfgData)
        }
        // Step 2: Try service data
        val serviceData: ByteArray? = scanResult?.scanRecord?.getServiceData(serviceUuid)

        if (serviceData != null && serviceData.isNotEmpty() && isCrcSupported(serviceData)) {
            return scanResult.newParsedResult(serviceData)
        }
        // Step 3: fallback unparsed
        return scanResult.newUnparsedResult()
    }

    @SuppressLint("MissingPermission")
    override fun createDevice(result: ScanParseResult): V4BTDevice? {
        val scanResult = result.scanResult ?: return null
        val bluetoothDevice = scanResult.device ?: return null
        
        val bytes = result.payload ?: return null
        val advHex = HexUtils.encodeHexStr(bytes)
        if (advHex.isBlank()) {
            return null
        }
        // These are the same bytes 11..16 as in isHotelMode, so a payload shorter than 17 bytes
        // (34 hex characters) leaves the uuid null.
        val uuid = advHex.takeIf { advHex.length >= 34 }?.substring(22, 34)?.let { toMacAddress(it) }
        val builder = V4BTDevice.Builder(
            manufacturerId,
            bluetoothDevice.address,
            uuid,
        )
        // Falls back to the system device name when the advertisement carries none.
        builder.deviceName = scanResult.scanRecord?.deviceName ?: bluetoothDevice.name

        // Bytes      |Usage
        // 0 ~ 1      |PID
        if (advHex.length >= 4) {
            advHex.substring(0, 4).takeIf { it.length > 2 }?.let {
                // The PID is little-endian: "3412" is split into "34" and "12", reversed, and each
                // pair is mapped through HexPairTransform before joining.
                val pidHex = it.chunked(2).reversed().joinToString("", transform = HexPairTransform)
                builder.pid = pidHex
                builder.platform = getCrcType(pidHex)
            }
        }
        // 2 ~ 2             |Color ID
        if (advHex.length >= 6) {
            advHex.substring(4, 6).let { builder.colorID = it }
        }
        // 3 ~ 3             |Flags 1
        if (advHex.length >= 8) {
            // Each flags byte becomes a binary string, and single characters are picked by index;
            // for a string "00100101", index 2 gives mute 1, index 5 gives connectable 1 and
            // indices 6..7 give role 1.
            advHex.substring(6, 8).toIntOrNull(16)?.let {
                val flags1 = HexUtils.bytes2BinStr(byteArrayOf(it.toByte()))
                // Reads builder.pid, which is set in the PID step above, so that step must stay
                // first.
                if (!builder.pid.isModel2117 && flags1.length >= 3) {
                    // toIntOrNull is not followed by ?., so here and in the later flag fields a
                    // non-binary character assigns null instead of leaving the field unchanged.
                    flags1.substring(2, 3).toIntOrNull(2).let { background: Int? -> builder.mute = background }
                }
                if (flags1.length >= 6) {
                    flags1.substring(5, 6).toIntOrNull(2).let { connectable: Int? -> builder.connectable = connectable }
                }
                if (flags1.length >= 8) {
                    // A two-character field, 0..3, used for both role and Bravonix role.
                    flags1.substring(6, 8).toIntOrNull(2).let {
                        builder.role = it
                        builder.bravoNixRole = it
                    }
                }
            }
        }
        // 4 ~ 4         |Battery Level
        if (advHex.length >= 10) {
            // with(Tools) brings the applyBatteryHexV4 builder extension into scope for this one
            // byte.
            advHex.substring(8, 10).let { with(Tools) { builder.applyBatteryHexV4(it) } }
        }
        // 5 ~ 6            |Device Name CRC
        if (advHex.length >= 14) {
            advHex.substring(10, 14).takeIf { it.length > 2 }?.let {
                // Reversed the same way as the PID, so bytes "cdab" give a CRC built from "ab"
                // then "cd".
                builder.deviceNameCRC = it.chunked(2).reversed().joinToString("", transform = HexPairTransform)
            }
        }

        // 7 ~ 7         |Flags2
        if (advHex.length >= 16) {
            // Only the last two characters of byte 7 are used, giving a value from 0 to 3.
            advHex.substring(14, 16).toIntOrNull(16)?.let {
                val flags2 = HexUtils.bytes2BinStr(byteArrayOf(it.toByte()))
                if (flags2.length >= 8) {
                    flags2.substring(6, 8).toIntOrNull(2).let { connectable: Int? -> builder.partyConnectStatus = connectable }
                }
            }
        }
        // 8 ~ 8            |Flags3
        if (advHex.length >= 18) {
            advHex.substring(16, 18).toIntOrNull(16)?.let {
                val flags3 = HexUtils.bytes2BinStr(byteArrayOf(it.toByte()))
                if (flags3.length >= 6) {
                    flags3.substring(5, 6).toIntOrNull(2).let { connectable: Int? -> builder.bleStandbySupport = connectable }
                }
                if (flags3.length >= 8) {
                    flags3.substring(6, 8).toIntOrNull(2).let { connectable: Int? -> builder.btConnectionInfo = connectable }
                }
            }
        }

        // Bytes 9..10 hold a second name CRC, stored in the same reversed order.
        if (advHex.length >= 22) {
            advHex.substring(18, 22).takeIf { it.length > 2 }?.let {
                builder.secondDeviceNameCRC = it.chunked(2).reversed().joinToString("", transform = HexPairTransform)
            }
        }

        // Byte 17 follows the six address bytes, and only its last two characters are read.
        if (advHex.length >= 36) {
            advHex.substring(34, 36).toIntOrNull(16)?.let {
                val flags3 = HexUtils.bytes2BinStr(byteArrayOf(it.toByte()))
                if (flags3.length >= 8) {
                    flags3.substring(6, 8).toIntOrNull(2).let { connectable: Int? -> builder.micConnectionInfo = connectable }
                }
            }
        }

        // Byte 18 packs seven one-character fields; the checks go from index 7 down to index 1,
        // and index 0 is not read.
        if (advHex.length >= 38) {
            advHex.substring(36, 38).toIntOrNull(16)?.let {
                val flags4 = HexUtils.bytes2BinStr(byteArrayOf(it.toByte()))
                if (flags4.length >= 8) {
                    flags4.substring(7, 8).toIntOrNull(2).let { connectable: Int? -> builder.bravoNixSupport = connectable }
                }
                if (flags4.length >= 7) {
                    flags4.substring(6, 7).toIntOrNull(2).let { connectable: Int? -> builder.bravoNixStatus = connectable }
                }
                if (flags4.length >= 6) {
                    flags4.substring(5, 6).toIntOrNull(2).let { connectable: Int? -> builder.spotifyQuickAccess = connectable }
                }
                if (flags4.length >= 5) {
                    flags4.substring(4, 5).toIntOrNull(2).let { connectable: Int? -> builder.supportGattEdr = connectable }
                }
                if (flags4.length >= 4) {
                    flags4.substring(3, 4).toIntOrNull(2).let { connectable: Int? -> builder.hotelMode = connectable }
                }
                if (flags4.length >= 3) {
                    flags4.substring(2, 3).toIntOrNull(2).let { connectable: Int? -> builder.supportHotelMode = connectable }
                }
                if (flags4.length >= 2) {
                    flags4.substring(1, 2).toIntOrNull(2).let { connectable: Int? -> builder.isBravoNixDisabled = connectable }
                }
            }
        }

        if (advHex.length >= 40) {
            // Byte 19 is stored as raw hex text without conversion.
            advHex.substring(38, 40).let { builder.groupId = it }
        }
        val device = builder.build()
        // The whole payload hex is kept as the serial number, not only the parsed fields.
        device.setSerialNumber(advHex)
        // Every device gets the BLE flag; the GATT BR/EDR bit is OR-ed in only when the built
        // device reports GATT-over-EDR support.
        device.setProtocolFlags(EnumDeviceProtocol.PROTOCOL_BLE.value
            .let { if (device.isGattOverEdrSupported) it or EnumDeviceProtocol.PROTOCOL_GATT_BR_EDR.value else it })

        DebugLog.debug("CalvoLinBLEAdvParser", "parse() >>> UUID[${device.uuid}] deviceName[${device.getDeviceName()}] $advHex\n$device")
        return device
    }

}
