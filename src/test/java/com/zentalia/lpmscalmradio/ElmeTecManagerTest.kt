/*
 * Runs ElmeTecManager's home-page preload and a channel play against a local MockWebServer that
 * serves three fixed JSON files by path, with a recording AlarmService set as the app's service
 * provider. setUp assigns ZentaliaApplication.instance and initialises AppContext, the database
 * manager and the directory cache. It then clears the manager's instance field by reflection, so
 * init starts from a new instance. The test waits for preloadAll's callback and checks the lists
 * and their order. It then builds a play list for one channel, plays it through
 * AppContext.playerManager, and reads the queue text the speaker recorded.
 */
package com.zentalia.lpmscalmradio

import android.os.Looper
import app.account.MusicSourceManager
import app.cache.MusicDirectoryCache
import app.upnp.AlarmService
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DeviceItem
import com.zentalia.lpmsdbkit.LPDBManager
import core.AppContext
import callback2.PlayListCallback
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.zentalia.lpmscalmradio.bean.ElmeTecHeader
import com.zentalia.lpmscalmradio.bean.ElmeTecPlayItem
import com.zentalia.lpmscalmradio.utils.ElmeTecService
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The ElmeTec radio pages (FragElmeTecIndex, FragElmeTecDetail) through ElmeTecManager against a local
 * stand-in of the service: the home page's lists and a channel played on the speaker.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the radio pages alone: not the app's start
class ElmeTecManagerTest {

    /** The speaker's queue service: records the queues it is told to play. */
    private class Speaker(device: DeviceItem) : AlarmService(device) {
        val played = ArrayList<String>()
        override fun start() {}
        /**
         * Both play entry points record only the queue context text, so the test can read the
         * queue whichever entry the player uses.
         */
        override fun playQueueByContext(queueContext: String, vararg extras: Any?) { played.add(queueContext) }
        override fun playQueueWithName(queueContext: String, localContext: String, queueName: String, index: Int) {
            played.add(queueContext)
        }
    }

    private val speaker = Speaker(DeviceItem().apply { uuid = "uuid:radio-test" })
    private val server = MockWebServer()
    private var saved = ""
    /**
     * Paths missing from this map get 404. recently_played names 99, which matches no channel in
     * channels.json, while 12 is free and 34 is not.
     */
    private val replies = mapOf(
        "/channels.json" to """{"categories":[{"category":7,"channels":[
            {"id":12,"title":"Piano","free":true},{"id":34,"title":"Harp","free":false}]}]}""",
        "/recently_played" to """{"channels":[34,99,12]}""",
        "/categories.json" to """{"categories":[{"id":1,"name":"Relax","categories":[{"id":7,"name":"Strings"}]}]}""")

    @Before
    fun pointAtTheStandIn() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                replies[request.requestUrl!!.encodedPath]?.let { MockResponse().setBody(it) }
                    ?: MockResponse().setResponseCode(404).setBody("not found")
        }
        server.start()
        saved = ElmeTecService.baseUrl
        ElmeTecService.baseUrl = server.url("/").toString()
        val app = RuntimeEnvironment.getApplication()
        // A new ZentaliaApplication is put into the static instance so that setServiceProvider can
        // hold speaker; restore sets it back to null afterwards.
        ZentaliaApplication.instance = ZentaliaApplication()
        ZentaliaApplication.instance.setServiceProvider(speaker)
        AppContext.init(app, MusicSourceManager.getInstance())
        LPDBManager.getInstance().init(app)
        MusicDirectoryCache.getInstance().init(app)
        // the manager keeps the channel list it loaded once a process: an earlier test's list goes
        ElmeTecManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // init runs on the instance created after the reset, with baseUrl already pointing at the
        // server.
        ElmeTecManager.getInstance().init(app)
    }

    @After
    fun restore() {
        ZentaliaApplication.instance = null
        ElmeTecService.baseUrl = saved
        server.shutdown()
    }

    private fun waitFor(done: () -> Boolean) {
        // Same polling as for the favorites: up to 300 passes of 10 ms, idling the main Looper so
        // posted callbacks run.
        repeat(300) {
            if (!done()) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        }
        assertTrue("no answer", done())
    }

    @Test
    fun theHomePageListsThePlayedChannelsInTheirOrderAndAChannelPlaysOnTheSpeaker() {
        var lists: List<LPPlayMusicList>? = null
        // onError is empty, so a failed preload shows up only as the wait running out.
        ElmeTecManager.getInstance().preloadAll(RuntimeEnvironment.getApplication(), object : PlayListCallback {
            override fun onResult(list: List<LPPlayMusicList>) { lists = list }
            override fun onError(e: Exception) {}
        })
        waitFor { lists != null }

        // the videos list is not served: it is left out, the others keep their order
        assertEquals(2, lists!!.size)
        val played = lists!![0]
        // recently_played lists 34, 99 and 12; 99 matches no served channel, so only 34 and 12
        // remain, in the server's order.
        assertEquals(listOf("34", "12"), played.list.map { it.trackId })
        assertTrue((played.header as ElmeTecHeader).isPlayedChannels)
        // The second list holds one item for the top-level category id 1, not for its child 7.
        assertEquals(listOf("1"), lists!![1].list.map { it.trackId })

        // the detail page's play button on the free channel: the player hands it to the speaker
        val piano = played.list[1] as ElmeTecPlayItem
        val list = ElmeTecManager.getInstance().buildPlayMusicList(piano)
        // The cast gives null the Activity type, so Kotlin can pick the playFromList overload that
        // takes an Activity.
        AppContext.playerManager.playFromList(null as android.app.Activity?, list, piano.trackId)
        // single() requires exactly one play call to have reached the speaker.
        val queue = speaker.played.single()
        assertTrue(queue, queue.contains("<ListName>Piano</ListName>"))
        assertTrue(queue, queue.contains("<SourceName>ElmeTec</SourceName>"))
        // The queue's SearchUrl is the list header's searchUrl, and that URL ends with the channel
        // id 12.
        assertTrue(queue, queue.contains("<SearchUrl>${list.header.searchUrl}</SearchUrl>") && list.header.searchUrl.endsWith("12"))
    }
}
