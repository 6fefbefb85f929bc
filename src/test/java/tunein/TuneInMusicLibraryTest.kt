/*
 * Loads favorite rows through TuneInMusicLibrary.loadFavorites against a local MockWebServer that
 * returns one follows document holding a playable station and a program. Setup points
 * TuneInUrls.apiBase at the server and initializes TuneInManager; restore puts the base back. The
 * header type decides the row: 4 keeps the items with a Play action and 7 keeps the rest. Type 3
 * gives an empty-row error, and type 5 is rejected before any request is sent.
 */
package tunein

import android.os.Looper
import com.zentalia.linkplaytuneinsdk.TuneInManager
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import playlist.PlaylistCallback
import urls.TuneInUrls

/**
 * The favorites page's radio row (LPMSFavoriteManager → TuneInMusicLibrary → TuneInManager.getFavorites)
 * against a local stand-in of the radio service's API.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the favorites job alone: not the app's start
class TuneInMusicLibraryTest {

    private val server = MockWebServer()
    private var saved = ""

    @Before
    fun pointAtTheStandIn() {
        server.start()
        saved = TuneInUrls.apiBase
        TuneInUrls.apiBase = server.url("/").toString()
        TuneInManager.getInstance().init(RuntimeEnvironment.getApplication(), null)
    }

    @After
    fun restore() {
        TuneInUrls.apiBase = saved
        server.shutdown()
    }

    /**
     * Returns the list or the error message, waiting up to 200 rounds of a 10 ms sleep plus a
     * main-looper idle for either.
     */
    private fun load(headerType: Int): Pair<LPPlayMusicList?, String?> {
        var list: LPPlayMusicList? = null
        var failure: String? = null
        var done = false
        TuneInMusicLibrary.instance.loadFavorites(headerType, object : PlaylistCallback {
            override fun onSuccess(result: LPPlayMusicList?) { list = result; done = true }
            override fun onError(e: Exception) { failure = e.message; done = true }
        })
        repeat(200) {
            if (!done) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        }
        assertTrue("no answer", done)
        return list to failure
    }

    /**
     * One follows reply: s1 is a Station with a Play action, and p1 is a Program with only a
     * Profile action.
     */
    private val follows = """{"Items":[{"Title":"Favorites","Children":[
        {"GuideId":"s1","Title":"Jazz FM","Type":"Station","Actions":{"Play":{}}},
        {"GuideId":"p1","Title":"Morning Show","Type":"Program","Actions":{"Profile":{}}}]}]}"""

    @Test
    fun theStationsRowHoldsThePlayableFollowsAndTheShowsRowTheRest() {
        // Two identical replies are queued because each load sends its own request.
        server.enqueue(MockResponse().setBody(follows))
        server.enqueue(MockResponse().setBody(follows))

        val (stations, _) = load(4)
        val (shows, _) = load(7)

        // Only the first request is checked; it goes to /profiles/me/follows with a query string.
        assertTrue(server.takeRequest().path!!.startsWith("/profiles/me/follows?"))
        assertEquals(listOf("s1"), stations!!.list.map { it.trackId })
        assertEquals(4, stations.header.headType)
        // Rows loaded this way are tagged with mediaSource "newTuneIn".
        assertEquals("newTuneIn", stations.header.mediaSource)
        assertEquals(listOf("p1"), shows!!.list.map { it.trackId })
        assertEquals(7, shows.header.headType)
    }

    @Test
    fun aRowWithNothingInItAndAnUnknownTypeFail() {
        server.enqueue(MockResponse().setBody(follows))

        // Type 3 uses the single queued reply and fails with "error result" because nothing in it
        // fits that row. Type 5 fails with "error type" and sends nothing, so the server counts
        // only one request.
        assertEquals("error result", load(3).second)
        assertEquals("error type", load(5).second)
        assertEquals(1, server.requestCount)
    }
}
