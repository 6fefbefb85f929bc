package app.broadcast

import app.protocol.ConfigFrame3
import app.protocol.PlaybackFrame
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
}
