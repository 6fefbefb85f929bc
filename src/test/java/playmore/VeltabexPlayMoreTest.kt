/*
 * Runs the favorite query and the favorite add of the more-menu manager for the "Veltabex" source
 * against a local MockWebServer whose dispatcher answers by path. It then checks the query
 * parameters each call sent. Setup points VeltabexUrls.baseUrl at the server and installs a fresh
 * application object; restore undoes both. The answer helper waits for each action to finish
 * before the next starts, so the recorded requests can be taken in the same order.
 */
package playmore

import android.os.Looper
import app.veltabex.VeltabexUrls
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DeviceItem
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * The player's "more" menu on a Veltabex track (PlayMorePopup's manager for the speaker's track
 * source) against a local stand-in of the service: the heart asks whether the playing track is a
 * favorite, and a tap adds it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the menu alone: not the app's start
class VeltabexPlayMoreTest {

    private val server = MockWebServer()
    private var saved = ""

    @Before
    fun pointAtTheStandIn() {
        // A dispatcher answers any number of requests, unlike a queue. Status always reports not a
        // favorite, create returns an empty object, and any other path gets 404.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl!!.encodedPath) {
                "/favorite/status" -> MockResponse().setBody("""{"status":false}""")
                "/favorite/create" -> MockResponse().setBody("{}")
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        saved = VeltabexUrls.baseUrl
        VeltabexUrls.baseUrl = server.url("/").toString()
        ZentaliaApplication.instance = ZentaliaApplication()
    }

    @After
    fun restore() {
        VeltabexUrls.baseUrl = saved
        ZentaliaApplication.instance = null
        server.shutdown()
    }

    /** Runs one action of the menu and waits for its answer (true: the track is a favorite). */
    private fun answer(action: (PlayMoreCallback) -> Unit): Boolean? {
        var result: Boolean? = null
        var done = false
        action(object : PlayMoreCallback {
            override fun onResult(isFavorite: Boolean) { result = isFavorite; done = true }
            // An error ends the wait but leaves the result null, so a failed action reads as null,
            // not false.
            override fun onError(e: Throwable) { done = true }
        })
        // Up to 300 rounds of a 10 ms sleep followed by a main-looper idle, about three seconds,
        // so work posted to the main thread gets run; once done is set, the remaining rounds do
        // nothing.
        repeat(300) { if (!done) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        assertTrue("no answer", done)
        return result
    }

    @Test
    fun thePlayingTrackIsLookedUpAndAddedToTheFavoritesByItsSongId() {
        val speaker = DeviceItem().apply { uuid = "uuid:more-test" }
        // Both requests carry this song id: 11 shows up as item_id on the status call and as
        // track_ids on the create call.
        speaker.devInfoExt.albumInfo.song_id = 11
        val menu = PlayMoreManagerFactory.resolveManager("Veltabex", false)
        menu.setDevice(speaker)

        // The dispatcher's {"status":false} comes back as false; the add that follows reports
        // true.
        assertEquals(false, answer { menu.queryFavorite(it) })
        assertEquals(true, answer { menu.addFavorite(it) })

        // Requests are taken in arrival order, status first, because answer waited for the query
        // to finish before the add began.
        val status = server.takeRequest(1, TimeUnit.SECONDS)!!.requestUrl!!
        assertEquals("/favorite/status", status.encodedPath)
        assertEquals("track", status.queryParameter("type"))
        assertEquals("11", status.queryParameter("item_id"))
        val create = server.takeRequest(1, TimeUnit.SECONDS)!!.requestUrl!!
        assertEquals("/favorite/create", create.encodedPath)
        assertEquals("11", create.queryParameter("track_ids"))
    }
}
