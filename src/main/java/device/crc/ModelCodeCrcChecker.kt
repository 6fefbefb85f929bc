/*
 * Reads a model code starting at byte 1 of the advertisement, renders it in base 16 and accepts it
 * when the region or product availability lookup passes.
 */
package device.crc

import app.productconfig.ProductConfigHelper
import ble.bytes.ByteUtils
import com.quavorio.discover.info.EnumOtaCrcType

object ModelCodeCrcChecker : CrcChecker {
    private fun extractModelCode(bytes: ByteArray?): String? {
        if (bytes == null) return null

        if (bytes.size < 3) return null

        val modelCode = ByteUtils.subBytes(bytes, 1, 2)
        // Base-16 text carries no leading zeros, so an int value of 0x0A12 becomes "a12".
        return ByteUtils.bytesToInt(modelCode).toString(radix = 16)
    }

    override fun isCrcSupported(bytes: ByteArray?): Boolean {
        val modelCode = extractModelCode(bytes)
        if (modelCode.isNullOrBlank()) {
            return false
        }

        return ProductConfigHelper.isAvailableInRegion(modelCode) || ProductConfigHelper.isProductAvailable(modelCode)
    }

    /**
     * Falls back to the interface default, which gives null.
     */
    override fun getCrcType(pid: String): EnumOtaCrcType? {
        return super.getCrcType(pid)
    }
}
