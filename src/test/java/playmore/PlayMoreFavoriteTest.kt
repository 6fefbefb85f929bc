/*
 * Runs the favorite-add action of the more-menu manager chosen for TidalManager's account source
 * against a local MockWebServer, then checks both the request it sends and how a refusal reaches
 * the callback. Setup points TidalUrls at the server and seeds TidalManager's preferences with a
 * signed-in user whose token expires an hour from now. The action therefore has a user id and a
 * bearer token without any sign-in call. Each addThePlayingTrack call blocks on a latch until a
 * callback fires, so enqueued replies are used in call order.
 */
package playmore

import api.TidalUrls
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DeviceItem
import com.zentalia.lpmstidal.TidalManager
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
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The player's "more" menu on a music service's track (PlayMorePopup's manager for the speaker's track
 * source): "add" saves the playing track to the signed-in user's favorites at a local stand-in of
 * the service's API.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the menu alone: not the app's start
class PlayMoreFavoriteTest {

    private val server = MockWebServer()
    /**
     * Keeps the API base from before the test so restore can put it back once the server is shut
     * down.
     */
    private var saved = ""

    @Before
    fun signedInAndPlayingATrack() {
        server.start()
        saved = TidalUrls.apiBase()
        TidalUrls.setApiBase(server.url("/").toString())
        // A fresh application object for each test; restore sets it back to null.
        ZentaliaApplication.instance = ZentaliaApplication()
        TidalManager.getInstance().init(RuntimeEnvironment.getApplication(), null)
        // what the speaker's sign-in reply left in the service's store: a token good for another hour
        TidalManager.getInstance().preferences.edit()
            .putString("tidal_user_info", """{"access_token":"tok","expires_in":3600,"user":{"userId":42}}""")
            .putLong("tidal_token_expires", System.currentTimeMillis() / 1000 + 3600)
            .commit()
    }

    @After
    fun restore() {
        TidalUrls.setApiBase(saved)
        ZentaliaApplication.instance = null
        server.shutdown()
    }

    /**
     * Returns the callback's answer paired with its error; whichever callback fires first releases
     * the latch, so normally one side is null.
     */
    private fun addThePlayingTrack(): Pair<Boolean?, Throwable?> {
        val speaker = DeviceItem().apply { uuid = "uuid:tidal-test" }
        speaker.devInfoExt.albumInfo.song_id = 11
        // The second argument false is the non-album case; with true, the factory test shows
        // DevicePlayMoreManager answers instead.
        val menu = PlayMoreManagerFactory.resolveManager(TidalManager.getInstance().account.source, false)
        menu.setDevice(speaker)
        var saved: Boolean? = null
        var failure: Throwable? = null
        val done = CountDownLatch(1)
        menu.addToPlaylist(object : PlayMoreCallback {
            override fun onResult(isFavorite: Boolean) { saved = isFavorite; done.countDown() }
            override fun onError(e: Throwable) { failure = e; done.countDown() }
        })
        // The wait gives up after five seconds and fails with "no answer" if neither callback ran.
        assertTrue("no answer", done.await(5, TimeUnit.SECONDS))
        return saved to failure
    }

    @Test
    fun thePlayingTrackIsSavedToTheUsersFavoritesAndARefusalFails() {
        server.enqueue(MockResponse().setResponseCode(200).setBody("{}"))
        assertEquals(true, addThePlayingTrack().first)
        // takeRequest with a timeout returns null when nothing arrived, and the !! then fails the
        // test.
        val request = server.takeRequest(1, TimeUnit.SECONDS)!!
        assertEquals("POST", request.method)
        assertEquals("/users/42/favorites/tracks", request.requestUrl!!.encodedPath)
        assertEquals("Bearer tok", request.getHeader("Authorization"))
        // The song_id 11 set on the device's album info travels as the form field trackIds=11 in
        // the body.
        assertTrue(request.body.readUtf8().contains("trackIds=11"))

        // Second call: a 401 reply reaches onError with the status code in its message, so the
        // answer side stays null.
        server.enqueue(MockResponse().setResponseCode(401).setBody("denied"))
        val (none, failure) = addThePlayingTrack()
        assertEquals(null, none)
        assertTrue(failure!!.message!!.contains("401"))
    }
}
