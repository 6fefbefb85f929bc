/*
 * Decides CRC support from the first two advertisement bytes, read as a byte-swapped hex code and
 * checked against product config, and maps a product id to a CRC type through its image URL.
 */
package device.crc

import app.productconfig.ProductConfigHelper
import ble.bytes.HexUtils
import com.quavorio.discover.info.EnumOtaCrcType

object ExtendedCrcChecker : CrcChecker {
    private fun extractHexPrefix(bytes: ByteArray?): String? {
        if (bytes == null) return null

        val hex = HexUtils.encodeHexStr(bytes)
        if (hex.isNullOrBlank()) {
            return null
        }

        if (4 >hex.length) return null

        val prefixHex = hex.substring(0, 4)

        // Swaps the two byte pairs, so bytes 0x12 0x34 give "1234" and then "3412".
        val hexReversed =  if (prefixHex.length >2) prefixHex.chunked(2).reversed().joinToString(separator = "") { it }
                           else prefixHex

        return hexReversed
    }

    override fun isCrcSupported(bytes: ByteArray?): Boolean {
        val modelCode = extractHexPrefix(bytes)
        if (modelCode.isNullOrBlank()) {
            return false
        }

        // Passing any one of the three config lookups is enough.
        return ProductConfigHelper.isAvailableInRegion(modelCode) ||
               ProductConfigHelper.isProductSupported(modelCode) ||
               ProductConfigHelper.isProductAvailable(modelCode)
    }


    override fun getCrcType(pid: String): EnumOtaCrcType? {
        if (pid.isBlank()) return null

        val fileUrl = ProductConfigHelper.getDeviceImageUrl(pid)
        return EnumOtaCrcType.fromName(fileUrl)
    }
}
