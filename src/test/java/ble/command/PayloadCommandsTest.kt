/*
 * Checks the byte frames of commands that carry a JSON body: the helper builds the expected frame
 * from the id and body text, and each command's toFrame must match it byte for byte.
 */
package ble.command

import com.quavorio.command.one.bean.StatusReq
import org.junit.Assert.assertArrayEquals
import org.junit.Test

/** Commands with a body frame as 'P' 'L', the id and the body's length (little-endian), then the body. */
class PayloadCommandsTest {
    private fun frame(id: Int, body: String): ByteArray {
        val b = body.toByteArray()
        return byteArrayOf('P'.code.toByte(), 'L'.code.toByte(), (id and 0xFF).toByte(), (id shr 8).toByte(),
            (b.size and 0xFF).toByte(), (b.size shr 8).toByte()) + b
    }

    @Test
    fun personalListeningModeSendsTheStatusAsJsonUnder0x1826() {
        // The 15-byte body gives length bytes 0x0F, 0x00, and id 0x1826 is written as 0x26, 0x18.
        assertArrayEquals(frame(0x1826, "{\"status\":\"on\"}"), StatusCommand(StatusReq("on")).toFrame())
    }

    @Test
    fun lightWandEffectAndSleepTimerFillTheirMappingFormats() {
        assertArrayEquals(frame(6203, "{\"light_pattern_id\":7}"), SetLightWandEffectCommand(7).toFrame())
        assertArrayEquals(frame(6151, "{\"sleep_timer\": 900}"), SetSleepTimerCommand(900).toFrame())
    }
}
