/*
 * Contract whose defaults accept every advertisement and report no CRC type.
 */
package device.crc

import com.quavorio.discover.info.EnumOtaCrcType

interface CrcChecker {

    fun isCrcSupported(bytes: ByteArray?): Boolean = true

    fun getCrcType(pid: String): EnumOtaCrcType? = null

}
