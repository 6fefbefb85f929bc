/*
 * Drives the radio API and session against a music server started for the service, with the
 * speaker's part played by an AlarmService subclass in DlnaProviderPool. Before each case, the
 * server starts, a Host app with the test device as its current device becomes the
 * ZentaliaApplication instance, and the speaker is registered; after each case these are undone in
 * reverse order. Every call goes through answer, which turns a callback into a return value. The
 * main case signs in, fetches and saves the user, then lists genres, searches, adds a favourite
 * and reads it back. The other cases cover a login answer that is not JSON, and loading favourites
 * when none is a live station.
 */
package app.jalsalin

import android.os.Looper
import app.iheart.items.FavoriteItem
import app.iheart.items.RadioInfo2
import app.iheart.items.SearchStationItem
import app.net.https.HttpClient2
import app.net.https.HttpResult
import app.parser.JalsaLinApi as RadioApi
import app.upnp.AlarmService
import app.upnp.DlnaProviderPool
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DeviceItem
import com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import hosts.music.MusicServers
import hosts.music.SpeakerSignIn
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
import playlist2.PlaylistLauncher
import sh.BaseResult
import sh.LoginResult
import upnp.callback.ResultCallback

/**
 * The iHeart-style radio pages against the service's stand-in: the sign-in page's login (the
 * speaker signs in, then hands its account to the app), the live genres, a station search, and a
 * station's heart that the favourites list then holds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the radio pages alone: not the app's start
class JalsaLinStandInTest {

    /** The app object on this test's context (its preferences), without the app's start. */
    private class Host : ZentaliaApplication() {
        /**
         * attachBaseContext gives the app object the test application's context, so preferences
         * work without running the app's start.
         */
        init { attachBaseContext(RuntimeEnvironment.getApplication()) }
    }

    /** The speaker: signs in at the service and hands over the account, as a speaker does. */
    private class Speaker(private val device: DeviceItem) : AlarmService(device) {
        /**
         * start does nothing here.
         */
        override fun start() {}
        /**
         * SpeakerSignIn gives back the account, or null when it refuses; null becomes onError, and
         * any other value is handed on as the Result entry.
         */
        override fun login(source: String, user: String, password: String, extra: String, callback: ResultCallback) {
            SpeakerSignIn.login(source, user, password, device.devStatus.uuid)
                ?.let { callback.onSuccess(mapOf("Result" to it)) } ?: callback.onError(Exception("refused"))
        }
        /**
         * Always succeeds, with whatever user info SpeakerSignIn holds for this speaker's status
         * uuid.
         */
        override fun getUserInfo(source: String, refresh: Boolean, callback: ResultCallback) =
            callback.onSuccess(mapOf("Result" to SpeakerSignIn.userInfo("jalsaLin", device.devStatus.uuid)))
    }

    /**
     * uuid keys the provider pool and the saved session; devStatus.uuid is the id the speaker
     * signs in with.
     */
    private val device = DeviceItem().apply { uuid = "uuid:radio"; devStatus.uuid = "0123456789ABCDEF0123" }

    @Before
    fun joined() {
        MusicServers.start("iheart")
        // Replaces the shared application instance; restore sets it back to null.
        ZentaliaApplication.instance = Host().apply { currentDevice = device }
        DlnaProviderPool.getInstance().addProvider(device.uuid, Speaker(device))
    }

    @After
    fun restore() {
        // Undoes joined in reverse order.
        DlnaProviderPool.getInstance().removeProvider(device.uuid)
        ZentaliaApplication.instance = null
        MusicServers.stop()
    }

    /**
     * Unit marks "no answer yet", because null is a real answer, such as a refusal. The loop makes
     * up to 300 rounds of a 10 ms sleep and a looper idle, and the assert fails if the callback
     * never ran.
     */
    private fun <T> answer(ask: ((T?) -> Unit) -> Unit): T? {
        var answer: Any? = Unit
        ask { answer = it }
        repeat(300) { if (answer == Unit) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        assertTrue("no answer", answer != Unit)
        // Unchecked: T must match what the callback passed.
        @Suppress("UNCHECKED_CAST") return answer as T?
    }

    /** The sign-in page's login: the speaker's answer, or null when refused. */
    private fun login(password: String): LoginResult? = answer { done ->
        JalsaLinApi.getInstance().login(device, "jalsaLin", "ann@example.com", password, "", object : JalsaLinApi.LoginCallback {
            // The cast throws if success carries some other BaseResult.
            override fun onSuccess(item: BaseResult) = done(item as LoginResult)
            override fun onFailure(error: Throwable) = done(null)
        })
    }

    @Test
    fun theSignedInUserBrowsesSearchesAndKeepsAStation() {
        // A wrong password is refused, so login yields null.
        assertEquals(null, login("wrong"))
        assertTrue(login("secret")!!.accessToken.isNotEmpty())
        val user = answer<NIHeartRadioGetUserInfoItem> { done ->
            JalsaLinApi.getInstance().fetchUserInfo(device, device.uuid, object : JalsaLinApi.UserInfoCallback {
                override fun onSuccess(item: NIHeartRadioGetUserInfoItem) = done(item)
                override fun onFailure(error: Throwable) = done(null)
            })
        }!!
        assertEquals("Auto_Define", user.msg)
        JalsaLinSession.getInstance().saveUserInfo(user, device.uuid) // as the sign-in page keeps it

        val genres = answer<List<RadioInfo2>> { done ->
            RadioApi.fetchLiveRadioGenres(false, object : RadioApi.ListListener<RadioInfo2> {
                override fun onSuccess(items: List<RadioInfo2>, flag: Boolean) = done(items)
                override fun onFailure(error: Throwable) = done(null)
            })
        }
        assertEquals(listOf("Classical", "Jazz", "Pop"), genres!!.map { it.name }) // in the order of their names
        val found = answer<List<SearchStationItem>> { done ->
            RadioApi.searchStations(user, "night", 0, 20, false, object : RadioApi.ResultListener<SearchStationItem, String> {
                override fun onSuccess(key: String, items: List<SearchStationItem>, flag: Boolean) = done(items)
                override fun onFailure(key: String, error: Throwable) = done(null)
            })
        }
        assertEquals(listOf("Night Drive 24"), found!!.map { it.trackName })

        // Hearts live station s504; the boolean records which callback ran.
        val added = answer<Boolean> { done ->
            RadioApi.addLiveStationFavorite("s504", object : HttpClient2.ResultCallback<HttpResult>() {
                override fun onSuccess2(result: HttpResult?) = done(true)
                override fun onError2(e: Exception?) = done(false)
            })
        }
        assertEquals(true, added)
        // Reading the favourites back must give only s504, showing the heart was kept for this
        // user.
        val kept = answer<List<FavoriteItem>> { done ->
            RadioApi.fetchFavoriteStations(device.uuid, 20, 0, false, object : RadioApi.ListListener<FavoriteItem> {
                override fun onSuccess(items: List<FavoriteItem>, flag: Boolean) = done(items)
                override fun onFailure(error: Throwable) = done(null)
            })
        }
        assertEquals(listOf("s504"), kept!!.map { it.liveId })
    }

    @Test
    fun aLoginAnswerThatIsNotJsonIsARefusal() {
        // Swaps in a speaker whose login answer is the plain string Failed, which must count as a
        // refusal and give null.
        DlnaProviderPool.getInstance().removeProvider(device.uuid)
        DlnaProviderPool.getInstance().addProvider(device.uuid, object : AlarmService(device) {
            override fun start() {}
            override fun login(source: String, user: String, password: String, extra: String, callback: ResultCallback) =
                callback.onSuccess(mapOf("Result" to "Failed"))
        })
        assertEquals(null, login("secret"))
    }

    @Test
    fun myStationsLoadWhenNoneIsALiveStation() {
        // Signs in and saves the user, as the main case does, before a favourite can be added.
        login("secret")
        JalsaLinSession.getInstance().saveUserInfo(answer<NIHeartRadioGetUserInfoItem> { done ->
            JalsaLinApi.getInstance().fetchUserInfo(device, device.uuid, object : JalsaLinApi.UserInfoCallback {
                override fun onSuccess(item: NIHeartRadioGetUserInfoItem) = done(item)
                override fun onFailure(error: Throwable) = done(null)
            })
        }!!, device.uuid)
        // Adds a favourite of type CT with id p601, not a live station, so the favourites hold no
        // live station.
        answer<Boolean> { done ->
            RadioApi.addStationFavorite("CT", "p601", object : HttpClient2.ResultCallback<HttpResult>() {
                override fun onSuccess2(result: HttpResult?) = done(true)
                override fun onError2(e: Exception?) = done(false)
            })
        }
        // The list must still load, holding the one station that was added.
        val stations = answer<LPPlayMusicList> { done ->
            PlaylistLauncher.INSTANCE.loadFavorites(4, object : PlaylistCallback {
                override fun onSuccess(result: LPPlayMusicList?) = done(result)
                override fun onError(e: Exception) = done(null)
            })
        }
        assertEquals(listOf("The Morning Table"), stations!!.list.map { it.trackName })
    }
}
