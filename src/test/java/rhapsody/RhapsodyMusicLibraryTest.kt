/*
 * Checks the input guards of RhapsodyMusicLibrary.loadFavorites and LPMSFavoriteManager with no
 * server at all. The errors helper collects every callback call, so a list holding exactly one
 * message shows the callback ran once and never reported success.
 */
package rhapsody

import com.galsaza.action.lpmusiclibrary.LPMSFavoriteManager
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import playlist.PlaylistCallback

/**
 * The favorites page's routing rules (LPMSFavoriteManager) and the Rhapsody row's type check: each
 * wrong request ends in exactly one error, and no request is sent.
 */
class RhapsodyMusicLibraryTest {

    /**
     * The list is read as soon as load returns, so these rejections must be delivered
     * synchronously to be seen.
     */
    private fun errors(load: (PlaylistCallback) -> Unit): List<String?> {
        val seen = ArrayList<String?>()
        load(object : PlaylistCallback {
            override fun onSuccess(result: LPPlayMusicList?) { seen.add("success") }
            override fun onError(e: Exception) { seen.add(e.message) }
        })
        return seen
    }

    @Test
    fun aTypeThatTheServiceDoesNotListFailsAtOnce() {
        // Types 6 and 0 both fail at once with "error type".
        assertEquals(listOf("error type"), errors { RhapsodyMusicLibrary.instance.loadFavorites(6, it) })
        assertEquals(listOf("error type"), errors { RhapsodyMusicLibrary.instance.loadFavorites(0, it) })
    }

    @Test
    fun anEmptySourceIsAnErrorAndHasNoFavorites() {
        assertEquals(listOf("sourceType empty"), errors { LPMSFavoriteManager.loadSourceFavorites("", it) })
        assertEquals(listOf("sourceType empty"), errors { LPMSFavoriteManager.loadSourceFavorites(null, it) })
        // hasFavorites is false both for null and for "Rhapsody".
        assertFalse(LPMSFavoriteManager.hasFavorites(null))
        assertFalse(LPMSFavoriteManager.hasFavorites("Rhapsody"))
    }
}
