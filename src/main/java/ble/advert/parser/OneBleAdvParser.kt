/*
 * Recognizes BLE advertisements that carry service data under the 16-bit UUID FDDF and turns that
 * data into a V3BTDevice. parseScan walks the raw scan record's AD structures and stops at the
 * first service-data structure. It checks that structure's UUID and the CRC rule, and wraps the
 * bytes after the UUID as the payload. createDevice then reads fixed byte offsets from that same
 * payload, so its offsets assume the UUID has already been stripped; each field is set only when
 * the payload is long enough to hold it.
 */
package ble.advert.parser

import android.annotation.SuppressLint
import android.bluetooth.le.ScanResult
import ble.bytes.ByteUtils
import ble.bytes.HexUtils
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.discover.info.EnumDeviceProtocol
import com.quavorio.discover.info.OneBravonixRole
import com.quavorio.discover.info.OneRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog

object OneBleAdvParser :
    BaseBleParser<OneRole, OneBravonixRole>() {

    /**
     * Compared, ignoring case, with the hex string of the first two service-data bytes, and also
     * passed as the first argument to V3BTDevice.Builder.
     */
    val manufacturerId = "FDDF"

    /**
     * A payload is accepted only when the base check passes and the hotel-mode bit is clear, so
     * parseScan rejects every hotel-mode advertisement.
     */
    override fun isCrcSupported(bytes: ByteArray?): Boolean {
        return super.isCrcSupported(bytes) && !isHotelMode2(bytes)
    }

    /**
     * Reads bit 2 of payload byte 8, the same byte createDevice stores as status. Payloads shorter
     * than 9 bytes count as not in hotel mode. For example, 0x04 gives (4 shr 2) and 1 = 1, so the
     * result is true, while 0x03 gives 0.
     */
    private fun isHotelMode2(bytes: ByteArray?): Boolean {
        if (bytes == null || bytes.size < 9) {
            return false
        }
        val bytesFlag = ByteUtils.sliceBytes(bytes, 8, 1) ?: return false
        val hotelMode = ByteUtils.bytesToUnsignedInt(bytesFlag) shr 2 and 0x01
        DebugLog.debug("OneBLEAdvParser", "isHotelMode() >>> hotelMode[$hotelMode]")
        return hotelMode == 1
    }

    override fun parseScan(scanResult: ScanResult?): ScanParseResult {
        val data = scanResult?.scanRecord?.bytes
        if (data == null || data.isEmpty()) {
            return scanResult.newUnparsedResult()
        }

        // Each AD structure: one length byte, one type byte, then (length - 1) data bytes
        var lower = 0
        var type: Int
        var i = 0
        while (i < data.size) {
            // A zero length byte, which is how trailing padding in a record reads, or a length
            // byte with no type byte after it ends the whole parse as unparsed rather than as a
            // break from the loop.
            lower = 0xff and data[i].toInt()
            if (lower <= 0 || i + 1 >= data.size) {
                return scanResult.newUnparsedResult()
            }
            // The pre-increment moves i onto the type byte, and the next line moves it onto the
            // first data byte.
            type = 0xff and data[++i].toInt()
            i++
            // Service data: a 2-byte UUID followed by the payload
            if (type == 0x16) {
                // Takes the lower - 1 data bytes of this structure; a null or empty copy is
                // treated as unparsed.
                val valueBytes = Tools.copyRange(data, i, lower - 1)
                if (valueBytes == null || valueBytes.isEmpty()) {
                    return scanResult.newUnparsedResult()
                }

                val uuidBytes = Tools.copyRange(valueBytes, 0, 2)
                if (uuidBytes == null || uuidBytes.isEmpty()) {
                    return scanResult.newUnparsedResult()
                }

                val msdHexString = HexUtils.byte2HexStr(uuidBytes)

                // A service-data structure with any other UUID returns unparsed at once; later
                // structures in the record are not examined.
                if (!manufacturerId.equals(msdHexString, true)) {
                    return scanResult.newUnparsedResult()
                }

                // The payload is the service data after the UUID. For example, a length byte of 22
                // gives 21 data bytes and a 19-byte payload, which covers every offset
                // createDevice reads, up to index 18.
                val payload = Tools.copyRange(valueBytes, 2, valueBytes.size - 2)
                if (!isCrcSupported(payload)) {
                    DebugLog.error("OneBLEAdvParser",
                        "device[${scanResult?.scanRecord?.deviceName}] is filtered. ${HexUtils.byte2HexStr(payload)} ")
                    return scanResult.newUnparsedResult()
                }
                return scanResult.newParsedResult(payload)
            }
            // Skips the data bytes so that i lands on the next length byte. For the structure 02
            // 01 06 starting at 0: lower = 2, the type is at 1, i becomes 2, and then i becomes 3.
            i += lower - 1
        }
        // Reached when the record holds no service-data structure at all.
        return scanResult.newUnparsedResult()
    }

    @SuppressLint("MissingPermission")
    override fun createDevice(result: ScanParseResult): V3BTDevice? {
        val payload = result.payload
        val sr = result.scanResult?.device
        if (payload == null || payload.isEmpty() || sr == null) {
            return null
        }

        // Payload bytes 6 and 7 in reversed order as lowercase hex, so the bytes 34 12 give
        // "1234". The value is null for payloads under 8 bytes.
        val groupIdValue = if ((payload.size >= 8)) {
            HexUtils.byte2HexStr(HexUtils.reverseBytes(ByteUtils.sliceBytes(payload, 6, 2))).lowercase()
        } else null

        val deviceBuilder = V3BTDevice.Builder(manufacturerId, sr.address, groupIdValue)

        // scanResult is non-null at this point because sr was read from it.
        deviceBuilder.deviceName = result.scanResult!!.scanRecord?.deviceName

        // Byte 0 is rendered as lowercase hex without padding, so 0x05 becomes "5", not "05".
        if (payload.size >= 1) {
            ByteUtils.sliceBytes(payload, 0, 1).also {
                val bytes = ByteUtils.bytesToUnsignedInt(it)
                val hexString = bytes.toString(16)
                deviceBuilder.version = hexString
            }
        }

        // Bytes 1 and 2 are read as an unsigned short and rendered as unpadded hex.
        if (payload.size >= 3) {
            ByteUtils.sliceBytes(payload, 1, 2).also {
                val bytes = ByteUtils.bytesToUnsignedShort(it)
                val hexString = bytes.toString(16)
                deviceBuilder.pid = hexString
            }
        }

        if (payload.size >= 4) {
            ByteUtils.sliceBytes(payload, 3, 1).also {
                val bytes = ByteUtils.bytesToUnsignedInt(it)
                val hexString = bytes.toString(16)
                deviceBuilder.colorID = hexString
            }
        }

        // Bytes 4 and 5 are reversed in the same way as the group id.
        if (payload.size >= 6) {
            ByteUtils.sliceBytes(payload, 4, 2).also {
                deviceBuilder.deviceNameCRC = HexUtils.byte2HexStr(HexUtils.reverseBytes(it)).lowercase()
            }
        }

        // Stored as a whole integer; bit 2 of this byte is the hotel-mode flag that parseScan
        // already required to be clear.
        if (payload.size >= 9) {
            ByteUtils.sliceBytes(payload, 8, 1).also {
                deviceBuilder.status = ByteUtils.bytesToUnsignedInt(it)
            }
        }

        if (payload.size >= 11) {
            ByteUtils.sliceBytes(payload, 9, 2).also {
                deviceBuilder.groupIdCRC = HexUtils.byte2HexStr(HexUtils.reverseBytes(it)).lowercase()
            }
        }

        // Bytes 11, 12 and 13 are each stored as plain unsigned integers.
        if (payload.size >= 12) {
            ByteUtils.sliceBytes(payload, 11, 1).also {
                deviceBuilder.role = ByteUtils.bytesToUnsignedInt(it)
            }
        }

        if (payload.size >= 13) {
            ByteUtils.sliceBytes(payload, 12, 1).also {
                deviceBuilder.groupType = ByteUtils.bytesToUnsignedInt(it)
            }
        }

        if (payload.size >= 14) {
            ByteUtils.sliceBytes(payload, 13, 1).also {
                deviceBuilder.networkConnected = ByteUtils.bytesToUnsignedInt(it)
            }
        }

        // Bits 0–1 hold the role, bit 2 the play state and bit 3 the disabled flag. For example,
        // 0x0D (1101b) gives role 1, play state 1 and disabled 1.
        if (payload.size >= 15) {
            ByteUtils.sliceBytes(payload, 14, 1).also {
                ByteUtils.bytesToUnsignedInt(it).also { flag ->
                    deviceBuilder.bravoNixRole = flag and 0x03
                    deviceBuilder.bravoNixPlayState = flag shr 2 and 0x01
                    deviceBuilder.bravoNixDisabled = flag shr 3 and 0x01
                }
            }
        }

        // Bit 0 is read as support, bit 1 as the physical button and bit 4 as secure BLE; bits 2,
        // 3 and 5–7 are not read. For example, 0x13 sets all three to 1.
        if (payload.size >= 16) {
            ByteUtils.sliceBytes(payload, 15, 1).also {
                ByteUtils.bytesToUnsignedInt(it).also { flag ->
                    deviceBuilder.bravoNixSupport = flag and 0x01
                    deviceBuilder.bravoNixPhysicalBtn = flag shr 1 and 0x01
                    deviceBuilder.secureBleSupport = flag shr 4 and 0x01
                }
            }
        }

        // Byte 16 is skipped, so this field needs at least 19 bytes.
        if (payload.size >= 19) {
            ByteUtils.sliceBytes(payload, 17, 2).also {
                deviceBuilder.secondDeviceNameCRC = HexUtils.byte2HexStr(HexUtils.reverseBytes(it)).lowercase()
            }
        }

        return deviceBuilder.build().apply {
            // The serial number is the whole payload as hex, not a single field.
            setSerialNumber(HexUtils.bytesToHex(payload))
            setProtocolFlags(EnumDeviceProtocol.PROTOCOL_BLE.value)
        }.also {
            DebugLog.debug("OneBLEAdvParser", "parse() >>> UUID[${it.uuid}] deviceName[${it.getDeviceName()}] ${HexUtils.bytesToHex(payload)}\n$it")
        }
    }
}
