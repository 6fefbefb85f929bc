/*
 * Accepts an advertisement only when its byte-swapped first two bytes name a product available in
 * the region, and maps a product id to a CRC type through its image URL.
 */
package device.crc

import app.productconfig.ProductConfigHelper
import ble.bytes.HexUtils
import com.quavorio.discover.info.EnumOtaCrcType

object PrefixCrcChecker : CrcChecker {

    private fun extractHexPrefix(bytes: ByteArray?): String? {
        if (bytes == null) return null

        val hex = HexUtils.encodeHexStr(bytes)
        if (hex.isBlank()) return null
        if (4 >hex.length) return null

        val prefixHex = hex.substring(0, 4)
        // Bytes 0x12 0x34 give "1234", returned as "3412".
        if (prefixHex.length > 2) return prefixHex.chunked(2).reversed().joinToString(separator = "") { it }
        return prefixHex
    }

    override fun isCrcSupported(bytes: ByteArray?): Boolean {
        val mfdPid = extractHexPrefix(bytes)
        if (mfdPid.isNullOrBlank()) return false

        // Unlike the other prefix checkers, only the region lookup is consulted.
        return ProductConfigHelper.isAvailableInRegion(mfdPid)
    }


    override fun getCrcType(pid: String): EnumOtaCrcType? {
        if (pid.isBlank()) return null

        val fileUrl = ProductConfigHelper.getDeviceImageUrl(pid)
        return EnumOtaCrcType.fromName(fileUrl)
    }

}
