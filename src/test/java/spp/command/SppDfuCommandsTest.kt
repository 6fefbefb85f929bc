/*
 * Checks the byte frames that DfuInfoCommand and SoftwareTypeCommand build, by comparing their
 * uppercase hex with expected strings.
 */
package spp.command

import com.quavorio.command.calvolin.bean.EnumBtType
import com.quavorio.command.calvolin.bean.EnumSoftwareType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The SPP DFU frames: 0xAA, the GATT DFU command id, the length, the payload. */
@RunWith(RobolectricTestRunner::class)
class SppDfuCommandsTest {

    /**
     * Masks each byte with 0xFF so negative bytes print as two digits; for example, -1 prints as
     * FF, not FFFFFFFF.
     */
    private fun hex(bytes: ByteArray) = bytes.joinToString("") { String.format("%02X", it.toInt() and 0xFF) }

    @Test
    fun dfuStartCarriesCrcSizeVersionAndBtType() {
        val bytes = DfuInfoCommand(0x01020304, 0x100, "1.2.3", EnumBtType.RESUME_FROM_BREAKPOINT, null).toBytes()
        // The length 0x0C is 12 payload bytes: 4 for 0x01020304, 4 for 0x100 written big-endian as
        // 00000100, 3 for "1.2.3" at one byte per part, and 1 for the BT type.
        assertEquals("AA250C" + "01020304" + "00000100" + "010203" + "01", hex(bytes))
    }

    @Test
    fun softwareInfoIsTheDfuInfoExchange() {
        val type = EnumSoftwareType.entries.first()
        assertEquals("AA2301" + String.format("%02X", type.value), hex(SoftwareTypeCommand(type).toBytes()))
        // With no type, the length byte is 00 and no payload follows.
        assertEquals("AA2300", hex(SoftwareTypeCommand(null).toBytes()))
    }
}
