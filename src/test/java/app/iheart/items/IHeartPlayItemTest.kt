package app.iheart.items

import app.parser.ApiEndpoints
import com.galsaza.action.lpmsdblib.bean.jalsalin.LPiHeartPlayItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** iHeart items handed to the play queue: a live station plays as radio, an episode as a track, each on its URL. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the items' conversion alone: not the app's start
class IHeartPlayItemTest {

    @Test
    fun liveStationIsRadioOnTheLiveUrlAndEpisodeIsNot() {
        val live = LiveRadioItem().apply { trackId = "555"; trackName = "Live One" }.toPlayItem() as LPiHeartPlayItem
        assertTrue(live.isRadio)
        assertEquals(String.format(ApiEndpoints.getLiveUrlFormat(), "555"), live.trackUrl)
        assertEquals("LiveRadio", live.itemRealName)

        val episode = EpisodeItem().apply { trackId = "77"; artistId = "9" }.toPlayItem() as LPiHeartPlayItem
        assertFalse(episode.isRadio)
        assertEquals(String.format(ApiEndpoints.getEpisodeUrlFormat(), "77"), episode.trackUrl)
        assertEquals("Episode", episode.itemRealName)
        assertEquals("9", episode.artistId)
    }
}
