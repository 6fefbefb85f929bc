/*
 * Checks the two reply tests that end a party speaker's waits: the identify reply match and the
 * mic info ack check, each fed frames built from plain integers.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The replies that end a party speaker's identify and mic info waits. */
@RunWith(RobolectricTestRunner::class)
class IdentifyAndMicInfoRepliesTest {

    /**
     * Narrows each Int to a byte, so values above 0x7F such as 0xAA and 0xFF become negative
     * bytes; the frame holds the whole command, leading 0xAA included.
     */
    private fun frame(vararg bytes: Int) = GeneralGattCommand(ByteArray(bytes.size) { bytes[it].toByte() })

    @Test
    fun identifyIsMatchedByAZeroStatusAckOfItsId() {
        assertTrue(IdentifyDeviceCommand.matches(frame(0xAA, 0x00, 0x02, 0xFF, 0x00)))
        // Same frame with a nonzero last byte, so a failed status must not match.
        assertFalse(IdentifyDeviceCommand.matches(frame(0xAA, 0x00, 0x02, 0xFF, 0x01)))
        // Zero status but a different fourth byte, so another id's ack must not match.
        assertFalse(IdentifyDeviceCommand.matches(frame(0xAA, 0x00, 0x02, 0x13, 0x00)))
    }

    @Test
    fun micInfoAckIsC2OrC3() {
        assertTrue(ReqMicInfoCommand.isMicInfoAck(frame(0xAA, 0xC2, 0x00)))
        assertTrue(ReqMicInfoCommand.isMicInfoAck(frame(0xAA, 0xC3, 0x00)))
        // 0xD2 in the second position is refused, so only C2 and C3 count.
        assertFalse(ReqMicInfoCommand.isMicInfoAck(frame(0xAA, 0xD2, 0x00)))
    }
}
