package com.quavorio.multiroom

import com.quavorio.standin.StandInWsSpeaker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The multiroom page: tapping a speaker outside the page's group joins it, which asks both the
 * page's own speaker and the tapped one (stand-in Wi-Fi speakers) to join with the page's speaker
 * as the primary, at its address.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // one page's model: not the app's start
class MultiroomJoinTest {

    @Test
    fun tappingAnotherSpeakerJoinsBothUnderThePagesSpeaker() {
        StandInWsSpeaker().use { speakers ->
            val self = speakers.connect("uuid-room-self")
            val other = speakers.connect("uuid-room-other")
            val model = MultiroomViewModel(self)

            model.handleMultiroomAction(other)

            repeat(2) {
                val primary = speakers.next("joinMultiroom")!!["params"].asJsonObject["primary_device"].asJsonObject
                assertEquals(self.wiFiDevice?.deviceItem?.IP, primary["ipv4"].asString)
            }
            assertNull(speakers.next("joinMultiroom", timeoutMs = 500))
        }
    }
}
