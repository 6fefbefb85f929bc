package com.zentalia.lpmscalmradio

import android.os.Looper
import app.account.MusicSourceManager
import app.async.ErrorCallback
import app.upnp.AlarmService
import app.upnp.DlnaProviderPool
import callback2.IdListCallback
import callback2.PlayListCallback
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DeviceItem
import com.zentalia.lpmdpkit.bean.LPAccount
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import core.AppContext
import hosts.music.MusicServers
import hosts.music.SpeakerSignIn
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
import upnp.callback.ResultCallback

/**
 * The calm radio pages against the service's stand-in: the sign-in page's login (the speaker signs
 * in at the service), the home page's lists, and a channel's heart adding it to the favourites.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the radio pages alone: not the app's start
class ElmeTecStandInTest {

    /** The speaker: signs in at the service as a speaker does. */
    private class Speaker(private val device: DeviceItem) : AlarmService(device) {
        /**
         * Empty start: the tests use this speaker only for its login.
         */
        override fun start() {}
        /**
         * A non-null answer from SpeakerSignIn is passed on as the map's Result entry, and null
         * becomes an error, which the test expects to end as a false signIn.
         */
        override fun login(source: String, user: String, password: String, extra: String, callback: ResultCallback) {
            SpeakerSignIn.login(source, user, password, device.devStatus.uuid)
                ?.let { callback.onSuccess(mapOf("Result" to it)) } ?: callback.onError(Exception("refused"))
        }
    }

    /**
     * The two ids do different jobs: uuid keys the provider pool, and devStatus.uuid goes with
     * each login to SpeakerSignIn.
     */
    private val device = DeviceItem().apply { uuid = "uuid:calm-radio"; devStatus.uuid = "0123456789ABCDEF0123" }

    @Before
    fun joined() {
        MusicServers.start("calmradio")
        val app = RuntimeEnvironment.getApplication()
        // Setting the companion instance makes this device the current one; restore sets it back
        // to null so one test's device is not seen by the next.
        ZentaliaApplication.instance = ZentaliaApplication().apply { currentDevice = device }
        // Registered under device.uuid, the same key that restore removes.
        DlnaProviderPool.getInstance().addProvider(device.uuid, Speaker(device))
        AppContext.init(app, MusicSourceManager.getInstance())
        ElmeTecManager.getInstance().init(app)
    }

    @After
    fun restore() {
        DlnaProviderPool.getInstance().removeProvider(device.uuid)
        ZentaliaApplication.instance = null
        MusicServers.stop()
    }

    /**
     * Checks up to 300 times, sleeping 10 ms and then running the main looper's queued work
     * between checks, so about 3 s in all. The sleep gives background threads time, and the idle
     * delivers callbacks posted to the main thread. A condition that is still false at the end
     * fails with "no answer".
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(300) { if (!done()) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        assertTrue("no answer", done())
    }

    /** The sign-in page's login, as the page remembers the account: true when signed in. */
    private fun signIn(password: String): Boolean {
        // The account goes into the session before the login, in the same order as the sign-in
        // page.
        val account = LPAccount().apply { source = "ElmeTec"; userName = "ann"; userPassword = password }
        ElmeTecSession.saveAccount(account)
        // Stays null until a callback runs; only which callback ran counts, and the text passed to
        // onResult is ignored.
        var result: Boolean? = null
        AppContext.playerManager.login(account, "", object : ErrorCallback {
            override fun onResult(sourceName: String, result2: String) { result = true }
            override fun onError(error: Exception) { result = false }
        })
        waitFor { result != null }
        // waitFor has already asserted that result is set, so this !! cannot throw.
        return result!!
    }

    @Test
    fun aKnownUserSignsInSeesTheChannelsAndAHeartedChannelIsAFavourite() {
        assertEquals(false, signIn("wrong"))
        // A refused password leaves no signed-in user.
        assertNull(ElmeTecSession.getUserInfo())
        assertEquals(true, signIn("secret"))
        assertEquals("ann", ElmeTecSession.getUserInfo().userName)
        assertEquals(1, ElmeTecSession.getLocalQuality()) // no licence: the free quality

        var lists: List<LPPlayMusicList>? = null
        ElmeTecManager.getInstance().preloadAll(RuntimeEnvironment.getApplication(), object : PlayListCallback {
            override fun onResult(list: List<LPPlayMusicList>) { lists = list }
            override fun onError(e: Exception) {}
        })
        waitFor { lists != null }
        // the recently played channels, the browse groups (a signed-in subscriber's favourites first), the videos
        assertEquals(listOf("Sleep Piano", "Shoreline"), lists!![0].list.map { it.trackName })
        // takeLast(2) checks only the tail of the browse groups, which leaves out the favourites
        // listed before them.
        assertEquals(listOf("Nature", "Instruments"), lists!![1].list.map { it.trackName }.takeLast(2))
        assertEquals(listOf("Forest Stream", "Fireplace"), lists!![2].list.map { it.trackName })

        var added = false
        // The channel id goes in as the string "2201" and is read back from loadFavorites as the
        // Int 2201.
        ElmeTecManager.getInstance().addFavorite("2201", object : IdListCallback {
            override fun onResult(list: List<Int>?) { added = true }
            override fun onError(e: Exception) {}
        })
        waitFor { added }
        var favourites: List<Int>? = null
        ElmeTecManager.getInstance().loadFavorites(object : IdListCallback {
            override fun onResult(list: List<Int>?) { favourites = list }
            // An error sets an empty list, so waitFor ends and the assertion below reports the
            // difference instead of "no answer".
            override fun onError(e: Exception) { favourites = emptyList() }
        })
        waitFor { favourites != null }
        assertEquals(listOf(2201), favourites)
    }
}
