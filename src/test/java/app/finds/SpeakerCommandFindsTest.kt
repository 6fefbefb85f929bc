package app.finds

import com.quavorio.command.portable.CreateStereoCommand
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpeakerCommandFindsTest {

    /** A stereo group's name field (0x06) gives the length of the name bytes that follow it. */
    @Test
    fun stereoGroupNameLengthCountsItsBytes() {
        val name = "Küche".toByteArray()
        val payload = CreateStereoCommand(1, 1, 1, 1, "", "Küche", ByteArray(6)).payload!!
        // after the four one-byte fields: 0x06, the name's length, the name, then the MAC's 0x07
        assertArrayEquals(byteArrayOf(0x06, name.size.toByte()) + name + 0x07.toByte(), payload.copyOfRange(12, 15 + name.size))
    }
}
