/*
 * Uses the same byte-swapped prefix support check as the other checkers, except that
 * advertisements whose hotel mode code matches HotelMode.HOTEL_MODE are logged and rejected before
 * the config lookups; the CRC type again comes from the product's image URL.
 */
package device.crc

import app.productconfig.ProductConfigHelper
import ble.bytes.HexUtils
import com.quavorio.discover.info.EnumOtaCrcType
import com.quavorio.discover.info.HotelMode
import com.quavorio.log.DebugLog

object HotelModeCrcChecker : CrcChecker {
    /**
     * Returns null whenever the payload is too short or a step fails to parse.
     */
    private fun extractHotelModeCode(bytes: ByteArray?): Int? {
        if (bytes == null) return null

        val hex = HexUtils.encodeHexStr(bytes)
        if (hex.isNullOrBlank()) return null

        // The hotel mode byte is byte 18, hex characters 36 and 37; shorter payloads yield null.
        val hotelModeHex = (if (38 > hex.length) null else hex.substring(startIndex = 36, endIndex = 38)) ?: return null
        val hotelModeCode = hotelModeHex.toIntOrNull(radix = 16) ?: return null

        // binary form of the hotel mode byte; its fourth character is the hotel mode bit
        val hotelModeBinary = HexUtils.toBinaryStr(byteArrayOf(hotelModeCode.toByte()))!!
        // Takes the fourth binary character, so the returned code is only ever 0 or 1, or null
        // when the string is shorter.
        val hotelModeBits = (if (4 > hotelModeBinary.length) null else hotelModeBinary.substring(startIndex = 3, endIndex = 4)) ?: return null
        return hotelModeBits.toIntOrNull(radix = 2)
    }

    private fun extractHexPrefix(bytes: ByteArray?): String? {
        if (bytes == null) return null

        val hex = HexUtils.encodeHexStr(bytes)
        if (hex.isNullOrBlank()) {
            return null
        }

        if (4 >hex.length) return null

        val prefixHex = hex.substring(0, 4)

        val hexReversed =  if (prefixHex.length >2) prefixHex.chunked(2).reversed().joinToString(separator = "") { it }
        else prefixHex

        return hexReversed
    }
    override fun isCrcSupported(bytes: ByteArray?): Boolean {
        val bootVersion = extractHexPrefix(bytes)
        if (bootVersion.isNullOrBlank()) return false

        val hotelMode = extractHotelModeCode(bytes)
        val targetHotelMode = HotelMode.HOTEL_MODE.value
        // A missing hotel mode code does not block; only an exact match with the target value
        // rejects.
        if (hotelMode != null && targetHotelMode == hotelMode) {
            DebugLog.warn("V4ConfigHelper", "isSupport() >>> block cause support hotel mode: ${HexUtils.encodeHexStr(bytes)}")
            return false
        }

        // The prefix named bootVersion is the byte-swapped first two bytes, checked as in
        // ExtendedCrcChecker.
        return ProductConfigHelper.isAvailableInRegion(bootVersion) ||
               ProductConfigHelper.isProductSupported(bootVersion) ||
               ProductConfigHelper.isProductAvailable(bootVersion)
    }


    override fun getCrcType(pid: String): EnumOtaCrcType? {
        if (pid.isBlank()) return null

        val fileUrl = ProductConfigHelper.getDeviceImageUrl(pid)
        return EnumOtaCrcType.fromName(fileUrl)
    }
}
