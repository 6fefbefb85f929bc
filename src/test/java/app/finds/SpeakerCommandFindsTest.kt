package app.finds

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.portable.CreateStereoCommand
import com.quavorio.command.portable.ReqFeedbackToneCommand
import com.quavorio.discover.bean.bt.V2BTDevice
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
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

    /** The portable's feedback tone reply is read as hex, so a byte of ten or more is taken. */
    @Test
    fun feedbackToneReplyWithALetterDigitIsRead() {
        val device = V2BTDevice.Builder(vendorID = "0ecb", macAddressCRC = "0000").build()
        val reply = GeneralGattCommand().apply { commandID = 0x66.toByte(); payload = byteArrayOf(0x0A) }
        assertTrue(ReqFeedbackToneCommand().onNotify(device, reply))
        assertTrue(device.getIsRegistered())
    }
}
