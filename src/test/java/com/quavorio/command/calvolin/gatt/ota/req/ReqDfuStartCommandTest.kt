package com.quavorio.command.calvolin.gatt.ota.req

import com.quavorio.command.calvolin.bean.EnumBtType
import com.quavorio.command.calvolin.bean.EnumSoftwareType
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The DFU start (0x25): CRC, size, version and BP type, and a file-type byte only when one is given. */
@RunWith(RobolectricTestRunner::class)
class ReqDfuStartCommandTest {
    private val head = byteArrayOf(0x01, 0x02, 0x03, 0x04, 0, 0, 0x10, 0, 1, 2, 3, 0x01)

    @Test
    fun fileTypeByteFollowsOnlyWhenGiven() {
        assertArrayEquals(head, ReqDfuStartCommand(0x01020304, 4096, "1.2.3", EnumBtType.RESUME_FROM_BREAKPOINT).payload)
        assertArrayEquals(
            head + 0x01,
            ReqDfuStartCommand(0x01020304, 4096, "1.2.3", EnumBtType.RESUME_FROM_BREAKPOINT, EnumSoftwareType.AMBIENT_SOUND).payload
        )
    }
}
