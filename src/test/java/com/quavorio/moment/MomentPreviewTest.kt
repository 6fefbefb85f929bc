package com.quavorio.moment

import com.quavorio.standin.StandInWsSpeaker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The moments page's preview reaches the speaker (a stand-in Wi-Fi speaker) as a soundscape
 * control: a sound moment's preview plays under its id, the playlist moment's stops the preview.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // one page's model: not the app's start
class MomentPreviewTest {

    @Test
    fun previewPlaysASoundMomentAndThePlaylistMomentStopsIt() {
        StandInWsSpeaker().use { speaker ->
            val model = MomentViewModel(speaker.connect("uuid-moment"))

            model.previewSoundscape(EnumMoment.MOMENT_FOREST)
            val play = speaker.next("controlSoundscapeV2")!!["params"].asJsonObject
            assertEquals(6, play["action_id"].asInt) // preview play
            assertEquals(EnumMoment.MOMENT_FOREST.id, play["soundscape_id"].asInt)

            model.previewSoundscape(EnumMoment.MOMENT_PLAYLIST)
            val stop = speaker.next("controlSoundscapeV2")!!["params"].asJsonObject
            assertEquals(7, stop["action_id"].asInt) // preview stop
            assertEquals(EnumMoment.MOMENT_PLAYLIST.id, stop["soundscape_id"].asInt)
        }
    }
}
