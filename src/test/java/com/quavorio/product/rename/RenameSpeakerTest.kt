package com.quavorio.product.rename

import com.quavorio.standin.StandInWsSpeaker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The rename page's save on a Wi-Fi speaker (a stand-in): the new name reaches the speaker cut to
 * the speaker's byte limit (26 bytes) at a whole character, and the page then shows it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // one page's model: not the app's start
class RenameSpeakerTest {

    @Test
    fun newNameReachesTheSpeakerCutToItsByteLimit() {
        StandInWsSpeaker().use { speaker ->
            val model = RenameDeviceViewModel(speaker.connect("uuid-rename"))
            val kept = "a".repeat(25)

            model.setDeviceName(kept + "é") // 27 bytes: the two-byte letter does not fit

            assertEquals(kept, speaker.next("setDeviceName")!!["params"].asJsonObject["device_name"].asString)
            assertEquals(kept, model.getCurrentDeviceName().name)
        }
    }
}
