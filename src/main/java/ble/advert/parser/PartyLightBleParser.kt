/*
 * Parses party light advertisements from the manufacturer-specific data filed under a fixed
 * company ID. parseScan keeps a scan only when that data is present, non-empty and passes the CRC
 * check, and carries the raw bytes on as the payload. createDevice hex-encodes the payload and
 * reads fixed character ranges into a builder: PID, colour, stage, status bits, firmware version,
 * battery and group. Each field is read only when the hex string is long enough, so a short
 * payload yields a device with fewer fields set.
 */
package ble.advert.parser

import android.annotation.SuppressLint
import android.bluetooth.le.ScanResult
import ble.bytes.HexUtils
import com.quavorio.discover.bean.bt.PartyLightBTDevice
import com.quavorio.discover.info.EnumDeviceProtocol
import com.quavorio.discover.info.PartyLightRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog

object PartyLightBleParser : BaseBleParser<PartyLightRole, PartyLightRole>() {

    /**
     * 获取品牌identifier
     */
    val manufacturerId = "0ECB"

    /**
     * 将三字节十六进制串格式化为点分十进制
     */
    private fun formatAddress(address: String): String {
        // Each two-character hex pair becomes a decimal number, with pairs joined by dots. For
        // example, "010203" gives "1.2.3", and a two-character input such as "0A" gives "10." with
        // a trailing dot.
        val result = StringBuilder()
        if (2 <= address.length) {
            val str = address.substring(0, 2)
            result.append(str.toIntOrNull(16))
            result.append(".")
        }
        if (4 <= address.length) {
            val str = address.substring(2, 4)
            result.append(str.toIntOrNull(16))
            result.append(".")
        }
        if (6 <= address.length) {
            val str = address.substring(4, 6)
            result.append(str.toIntOrNull(16))
        }
        return result.toString()
    }

    override fun parseScan(scanResult: ScanResult?): ScanParseResult {
        // 校验 Manufacturer ID
        val manufacturerId = this.manufacturerId.toIntOrNull(16) ?: return scanResult.newUnparsedResult()

        // 校验 Manufacturer Data
        val code = scanResult?.scanRecord?.getManufacturerSpecificData(manufacturerId)
        return when {
            (null == code || code.isEmpty()) -> {
                scanResult.newUnparsedResult()
            }
            (!isCrcSupported(code)) -> {
                scanResult.newUnparsedResult()
            }
            else -> {
                // The raw bytes travel as the payload, and createDevice reads them back.
                scanResult.newParsedResult(code)
            }
        }
    }

    /**
     * 创建[BaseBTDevice]
     */
    @SuppressLint("MissingPermission")
    override fun createDevice(result: ScanParseResult): PartyLightBTDevice? {
        // 构造器构造对象
        val device = result.scanResult?.device ?: return null

        val code = result.payload ?: return null
        // The slicing below treats every two characters of this string as one byte of the payload.
        val hexString = HexUtils.encodeHexStr(code)
        if (hexString.isBlank()) return null

        val uuid = this.manufacturerId
        val address = device.address
        // This pid needs at least 24 characters, taken from characters 18 to 24. The builder's pid
        // property is set again below from the first two bytes.
        val pid: String? = if (24 > hexString.length) null else hexString.substring(18, 24)
        // The light is reached at the scan's address over LE and BR/EDR alike, so it is its classic
        // address too (the BR/EDR session and the phone's audio links are found by it).
        val builder = PartyLightBTDevice.Builder(uuid, address, pid, address)
        builder.deviceName = result.scanResult?.scanRecord?.deviceName

        // 解析pid
        if (4 <= hexString.length) {
            val subString = hexString.substring(0, 4)
            if (2 < subString.length) {
                // The first two bytes are swapped, e.g. "3412" becomes "1234". The CRC type for
                // that PID stays null unless a delegate is set.
                val pid = subString.chunked(2).reversed().joinToString("") {
                    it
                }
                builder.pid = pid
                builder.platform = getCrcType(pid)
            }
        }
        // 解析color id
        if (6 <= hexString.length) {
            val subString = hexString.substring(4, 6)
            builder.colorID = subString
        }
        // 解析stage id
        if (8 <= hexString.length) {
            val subString = hexString.substring(6, 8)
            // The stage byte is read as hex, so "0A" gives 10, and a non-hex pair gives null.
            builder.stageNum = subString.toIntOrNull(16)
        }
        // 解析状态
        if (10 <= hexString.length) {
            val subString = hexString.substring(8, 10)
            val code = subString.toIntOrNull(16)
            if (null != code) {
                // The status byte is turned into a binary string that is read by character
                // position. The length checks skip any flag whose position the string does not
                // reach.
                val statusBinary = HexUtils.bytes2BinStr(byteArrayOf(code.toByte()))
                // AURA CAST状态
                if (8 <= statusBinary.length) {
                    val t1 = statusBinary.substring(7, 8)
                    val aurCastStatus = t1.toIntOrNull(2)
                    builder.bravoNixStatus = aurCastStatus
                }
                // AURA CAST连接状态
                if (7 <= statusBinary.length) {
                    val t1 = statusBinary.substring(6, 7)
                    val aurCastLinkStatus = t1.toIntOrNull(2)
                    builder.bravoNixLinkStatus = aurCastLinkStatus
                }
                // 设备是否可连接
                if (6 <= statusBinary.length) {
                    val t1 = statusBinary.substring(5, 6)
                    // A character that is not a digit defaults to 1, so the light counts as
                    // connectable only when this character is "0".
                    val canConnect = t1.toIntOrNull() ?: 0x01
                    builder.connectable = 0x00 == canConnect
                }
            }
        }
        // 解析固件版本
        if (16 <= hexString.length) {
            // Three bytes of firmware version are shown as dotted decimals, e.g. "010203" becomes
            // "1.2.3".
            val subString = hexString.substring(10, 16)
            builder.firmwareVersion = formatAddress(subString)
        }
        // 解析电量
        if (18 <= hexString.length) {
            val subString = hexString.substring(16, 18)
            // The ninth byte's two hex characters are handed over together with the builder.
            Tools.applyBatteryHex(builder, subString)
        }
        // 解析组Id
        if (28 <= hexString.length) {
            // The group ID sits after the PID bytes at characters 18 to 24 and is kept as hex
            // text.
            val subString = hexString.substring(24, 28)
            builder.groupId = subString
        }

        // 创建设备
        val partyLightDevice = builder.build()
        partyLightDevice.setProtocolFlags(EnumDeviceProtocol.PROTOCOL_BLE.getValue())

        DebugLog.debug("PartyLightBLEAdvParser", "parse() >>> $partyLightDevice")
        DebugLog.debug(
            "PartyLightBLEAdvParser",
            "parse() >>> UUID[${partyLightDevice.uuid}] deviceName[${partyLightDevice.getDeviceName()}] $hexString"
        )

        return partyLightDevice
    }
}
