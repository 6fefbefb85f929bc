package app.broadcast

import app.calvolin.ui.CalvoLinStereoUIBean
import app.protocol.CommandFrame
import app.protocol.ConfigFrame2
import app.protocol.ConfigFrame3
import app.protocol.ConfigFrame5
import app.protocol.PlayToneFrame
import app.protocol.ResponseFrame6
import app.protocol.StatusFrame12
import app.protocol.PlaybackFrame
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.CalvoLinSecondaryInfo
import com.quavorio.discover.info.GeneralRole
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageAndStereoFindsTest {

    private fun reply(command: String) =
        """{"header":{"version":"1","channel":"app","requestId":"1"},"payload":{"command":"$command","status":"success"}}"""

    /** A setVoiceLanguage reply and a getUniLightConfig reply parse into different frame classes. */
    @Test
    fun voiceLanguageReplyIsNotParsedAsUniLightConfigFrame() {
        val voiceLanguage = MessageParser.parseMessage(reply("setVoiceLanguage"))
        val uniLightConfig = MessageParser.parseMessage(reply("getUniLightConfig"))
        assertTrue("$voiceLanguage", voiceLanguage is ConfigFrame3)
        assertTrue("$uniLightConfig", uniLightConfig is PlaybackFrame)
    }

    /** Each of these replies parses into the frame whose payload is its own, so its fields are kept. */
    @Test
    fun repliesParseIntoTheFrameOfTheirOwnPayload() {
        mapOf(
            "playTone" to PlayToneFrame::class, "setGroupEQ" to ConfigFrame5::class,
            "playGroupDemoSound" to CommandFrame::class, "setCustomerID" to StatusFrame12::class,
            "getGroupDevicesOTAStatus" to ResponseFrame6::class, "setUniLightConfig" to ConfigFrame2::class
        ).forEach { (command, frame) ->
            val parsed = MessageParser.parseMessage(reply(command))
            assertTrue("$command -> $parsed", frame.isInstance(parsed))
        }
    }

    /** A primary with no channel draws its image on the left, so its own battery shows on the left too. */
    @Test
    fun primaryWithNoChannelShowsItsOwnBatteryOnTheLeft() {
        val box = V4BTDevice.Builder(
            vendorID = "0ECB", macAddress = "00:11:22:33:44:55", role = GeneralRole.PRIMARY.value, batteryLv = 40
        ).build()
        Thread.sleep(5)
        box.secondaryInfo = CalvoLinSecondaryInfo().apply { batteryLv = 80 }
        val bean = CalvoLinStereoUIBean(CalvoLinDevice(box), false)
        assertEquals(listOf(40, 80), bean.deviceBattery.items.map { it.batteryLv })
    }
}
