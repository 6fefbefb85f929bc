/*
 * Points ElmeTecService at a local MockWebServer whose dispatcher answers by path from the replies
 * map, then runs ElmeTecManager's favorite calls and waits for their callbacks. baseUrl is a
 * shared static setting, so it is saved before each test and put back after it, and the manager's
 * init runs after the URL has been changed. replies is read again on each request, so a test can
 * change an answer partway through, as the empty-list case does.
 */
package com.zentalia.lpmscalmradio

import android.os.Looper
import callback2.IdListCallback
import com.zentalia.lpmscalmradio.utils.ElmeTecService
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * The ElmeTec radio detail page's heart (FragElmeTecDetail → ElmeTecManager) against a local
 * stand-in of the service: a channel is added to the favorites, and the favorites are read back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the favorites alone: not the app's start
class ElmeTecFavoritesTest {

    private val server = MockWebServer()
    private var saved = ""
    /**
     * Keys are encoded paths without the query string, so /add_favorite matches whatever channel
     * is passed.
     */
    private val replies = mutableMapOf("/favorites" to """["34","12"]""", "/add_favorite" to "{}")

    @Before
    fun pointAtTheStandIn() {
        server.dispatcher = object : Dispatcher() {
            // A path missing from replies is answered with 404.
            override fun dispatch(request: RecordedRequest): MockResponse =
                replies[request.requestUrl!!.encodedPath]?.let { MockResponse().setBody(it) }
                    ?: MockResponse().setResponseCode(404).setBody("not found")
        }
        server.start()
        saved = ElmeTecService.baseUrl
        ElmeTecService.baseUrl = server.url("/").toString()
        ElmeTecManager.getInstance().init(RuntimeEnvironment.getApplication())
    }

    @After
    fun restore() {
        ElmeTecService.baseUrl = saved
        server.shutdown()
    }

    /** Runs one request of the page and waits for its answer: the ids, or the failure. */
    private fun ask(request: (IdListCallback) -> Unit): Pair<List<Int>?, Exception?> {
        var ids: List<Int>? = null
        var failure: Exception? = null
        var done = false
        request(object : IdListCallback {
            override fun onResult(list: List<Int>?) { ids = list; done = true }
            override fun onError(e: Exception) { failure = e; done = true }
        })
        // Polls up to 300 times at 10 ms intervals, about three seconds in all, and idles the main
        // Looper each time so callbacks posted to it run; once done, the remaining passes do
        // nothing.
        repeat(300) { if (!done) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        // If no answer came in time, the assertion fails instead of returning two nulls.
        assertTrue("no answer", done)
        return ids to failure
    }

    @Test
    fun aChannelIsAddedToTheFavoritesAndTheListIsReadBackAnEmptyOneFails() {
        assertNull(ask { ElmeTecManager.getInstance().addFavorite("12", it) }.second)
        // takeRequest waits up to one second for each request; the sequence skips other requests
        // until the add_favorite one arrives, and if a wait times out the sequence ends and first
        // throws.
        val add = generateSequence { server.takeRequest(1, TimeUnit.SECONDS) }.first { it.path!!.startsWith("/add_favorite") }
        // The channel id is sent as a query parameter.
        assertEquals("12", add.requestUrl!!.queryParameter("channel"))

        // The served strings "34" and "12" come back as Ints, in the same order.
        assertEquals(listOf(34, 12), ask { ElmeTecManager.getInstance().loadFavorites(it) }.first)

        // An empty list is reported through onError, not as an empty result.
        replies["/favorites"] = "[]"
        val (none, failure) = ask { ElmeTecManager.getInstance().loadFavorites(it) }
        assertNull(none)
        assertTrue(failure != null)
    }
}
