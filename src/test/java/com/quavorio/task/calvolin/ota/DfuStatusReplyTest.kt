package com.quavorio.task.calvolin.ota

import com.quavorio.command.calvolin.gatt.ota.EnumDfuOffsetStatus
import com.quavorio.command.common.EnumDfuStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The CalvoLin DFU status reply: byte 0 the status, bytes 1-4 the package index (big-endian),
 * byte 5 the breakpoint state; the bytes past what the payload holds read as 0 / none.
 */
class DfuStatusReplyTest {

    @Test
    fun decodesStatusPackageIndexAndBreakpointState() {
        val status = DfuStatus.fromPayload(byteArrayOf(0x02, 0x00, 0x00, 0x01, 0x02, 0x03))
        assertEquals(EnumDfuStatus.DOWNLOADING, status.dfuStatus)
        assertEquals(0x0102, status.pkgIndex)
        assertEquals(EnumDfuOffsetStatus.REFRESH_RESUME, status.dfuOffsetStatus)
    }

    @Test
    fun aShortReplyHasNoIndexNorBreakpointAndStatusZeroIsTheError() {
        val status = DfuStatus.fromPayload(byteArrayOf(0x00, 0x07))
        assertTrue(status.isError())
        assertEquals(0, status.pkgIndex)
        assertNull(status.dfuOffsetStatus)
    }
}
