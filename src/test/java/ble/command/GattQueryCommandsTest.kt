package ble.command

import org.junit.Assert.assertArrayEquals
import org.junit.Test

/** The GATT queries frame as 'P' 'L', the id (little-endian), a zero length and no payload. */
class GattQueryCommandsTest {
    private fun frame(id: Int) =
        byteArrayOf('P'.code.toByte(), 'L'.code.toByte(), (id and 0xFF).toByte(), (id shr 8).toByte(), 0, 0)

    @Test
    fun queriesFrameWithTheirIdsAndNoPayload() {
        assertArrayEquals(frame(6185), GetSmartModeCommand().toFrame())
        assertArrayEquals(frame(6156), GetSmartBtnConfigCommand().toFrame())
        assertArrayEquals(frame(4617), GetAlexaCblStatusCommand().toFrame())
        assertArrayEquals(frame(6415), CancelCalibrationCommand().toFrame())
    }
}
