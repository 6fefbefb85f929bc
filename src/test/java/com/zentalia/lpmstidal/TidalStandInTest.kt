package com.zentalia.lpmstidal

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import api.TidalSettings
import app.account.MusicSourceManager
import app.tidal.TidalSessionManager
import app.upnp.AlarmService
import app.upnp.DlnaProviderPool
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DeviceItem
import com.galsaza.view.alarm.AlarmMusicSelectActivity
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.zentalia.lpmstidal.bean.TidalFavoriteResult
import com.zentalia.lpmstidal.bean.TidalPlayItem
import com.zentalia.lpmstidalui.page.FragTidalIndex
import core.AppContext
import hosts.music.MusicServers
import hosts.music.SpeakerSignIn
import listener.PlaylistCreateCallback
import listener.PlaylistLoadCallback
import listener.TidalResultCallback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import upnp.callback.ResultCallback

/**
 * The TIDAL pages against the service's stand-in: the sign-in page (the speaker trades the page's
 * code for the account), a search, and a track added to the favourites that My Music then lists.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the TIDAL pages alone: not the app's start
class TidalStandInTest {

    /** The speaker: signs in at the service as a speaker does. */
    private class Speaker(private val device: DeviceItem) : AlarmService(device) {
        /**
         * Empty start: only this speaker's login is used.
         */
        override fun start() {}
        /**
         * A non-null answer from SpeakerSignIn is passed on as the Result entry; null becomes an
         * error.
         */
        override fun login(source: String, user: String, password: String, extra: String, callback: ResultCallback) {
            SpeakerSignIn.login(source, user, password, device.devStatus.uuid)
                ?.let { callback.onSuccess(mapOf("Result" to it)) } ?: callback.onError(Exception("refused"))
        }
    }

    /**
     * uuid keys the provider pool, while devStatus.uuid is what SpeakerSignIn receives with each
     * login.
     */
    private val device = DeviceItem().apply { uuid = "uuid:tidal"; devStatus.uuid = "0123456789ABCDEF0123" }

    @Before
    fun joined() {
        MusicServers.start("tidal")
        val app = RuntimeEnvironment.getApplication()
        ZentaliaApplication.instance = ZentaliaApplication().apply { currentDevice = device }
        DlnaProviderPool.getInstance().addProvider(device.uuid, Speaker(device))
        AppContext.init(app, MusicSourceManager.getInstance())
        TidalManager.getInstance().init(app, null)
    }

    @After
    fun restore() {
        DlnaProviderPool.getInstance().removeProvider(device.uuid)
        ZentaliaApplication.instance = null
        MusicServers.stop()
    }

    /**
     * Checks up to 300 times with a 10 ms sleep and a main-looper idle between checks, about 3 s
     * in all, then asserts the condition.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(300) { if (!done()) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        assertTrue("no answer", done())
    }

    /**
     * Searches the view tree depth first for the first WebView and returns null when there is
     * none, which the callers' !! turns into a failure.
     */
    private fun webView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    /** The user's browser on the sign-in page: posts the form and goes where the page sends it. */
    private fun signInOnThePage(web: WebView, password: String) {
        // The last loaded URL carries redirect_uri as a query parameter. The form sends it back,
        // and the POST goes to the same URL with its query removed.
        val page = shadowOf(web).lastLoadedUrl
        val form = FormBody.Builder().add("username", "ann").add("password", password)
            .add("redirect_uri", Uri.parse(page).getQueryParameter("redirect_uri")!!).build()
        val http = OkHttpClient.Builder().followRedirects(false).build()
        http.newCall(Request.Builder().url(page.substringBefore('?')).post(form).build()).execute().use {
            // Without a Location header the client is not called at all.
            it.header("Location")?.let { next -> shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, next) }
        }
        // Runs the work the client posted to the main looper before the caller checks the session.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aKnownUserSignsInOnThePageSearchesAndKeepsAFavouriteTrack() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AlarmMusicSelectActivity::class.java).putExtra("MusicSourceType", "Tidal")
        val activity = Robolectric.buildActivity(AlarmMusicSelectActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // the page loads after its delay
        val web = webView(activity.window.decorView)!!

        // Both attempts use the same WebView and the same loaded page URL.
        signInOnThePage(web, "wrong")
        assertNull(TidalSessionManager.getUserInfo())
        signInOnThePage(web, "secret")
        // The index fragment appearing marks the end of the sign-in; the user info is read only
        // after it.
        waitFor { activity.supportFragmentManager.fragments.any { it is FragTidalIndex } }
        assertEquals("ann", TidalSessionManager.getUserInfo().user.username)

        var found: List<LPPlayMusicList>? = null
        TidalManager.getInstance().search("harbour", "tracks", 0, 50, object : PlaylistLoadCallback {
            override fun onLoaded(lists: List<LPPlayMusicList>) { found = lists }
            // An error sets an empty list, so waitFor ends and single() below fails with its own
            // message.
            override fun onError(e: Exception) { found = emptyList() }
        })
        waitFor { found != null }
        assertEquals(listOf("Harbour Lights"), found!!.single().list.map { it.trackName })

        var added = false
        // Track "302" is the one that My Music is then expected to list as "Salt and Brass".
        TidalManager.getInstance().addFavorites("tracks", "302", object : PlaylistCreateCallback {
            override fun onSuccess(data: String?, tag: String?) { added = true }
            override fun onError(e: Exception) {}
        })
        waitFor { added }
        var mine: TidalFavoriteResult? = null
        // This callback overrides only onSuccess, so any other outcome leaves mine null and
        // waitFor fails with "no answer".
        TidalManager.getInstance().fetchMyMusic(0, 50, activity, object : TidalResultCallback {
            override fun onSuccess(result: TidalFavoriteResult) { mine = result }
        }, 5)
        waitFor { mine != null }
        assertEquals(listOf("Salt and Brass"), mine!!.tracks.list.map { it.trackName })
    }

    @Test
    fun aSearchWithAnAmpersandReachesTheServiceAsTheWholeQuery() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AlarmMusicSelectActivity::class.java).putExtra("MusicSourceType", "Tidal")
        val activity = Robolectric.buildActivity(AlarmMusicSelectActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // the page loads after its delay
        signInOnThePage(webView(activity.window.decorView)!!, "secret")
        waitFor { activity.supportFragmentManager.fragments.any { it is FragTidalIndex } }

        var found: List<LPPlayMusicList>? = null
        TidalManager.getInstance().search("rock & roll", "tracks", 0, 50, object : PlaylistLoadCallback {
            override fun onLoaded(lists: List<LPPlayMusicList>) { found = lists }
            override fun onError(e: Exception) { found = emptyList() }
        })
        waitFor { found != null }
        val asked = MusicServers.server("tidal")!!.seen.last { it.startsWith("GET /search?") }
        assertEquals("rock & roll", Uri.parse(asked.substringAfter(' ')).getQueryParameter("query"))
    }

    @Test
    fun myPlaylistsShowAPlaylistMadeAfterTheFirstVisit() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AlarmMusicSelectActivity::class.java).putExtra("MusicSourceType", "Tidal")
        val activity = Robolectric.buildActivity(AlarmMusicSelectActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // the page loads after its delay
        signInOnThePage(webView(activity.window.decorView)!!, "secret")
        waitFor { activity.supportFragmentManager.fragments.any { it is FragTidalIndex } }
        TidalSettings.setIntSetting("tidal_my_music_playlist_filter", 0) // listed by recent, as the sort popup offers
        val myPlaylists = TidalPlayItem().apply { myMusicType = 1; layoutType = "intact" }
        // what the page is handed: the stored page (from the second visit on), and the service's
        fun visit(answers: Int): List<List<String>> {
            // A synchronized list, because the callbacks add to it while waitFor reads its size.
            val lists = java.util.Collections.synchronizedList(mutableListOf<List<String>>())
            TidalManager.getInstance().fetchUserPlaylists(myPlaylists, "", object : PlaylistLoadCallback {
                // Each answer adds the track names of its single list, and an error adds the
                // marker "error".
                override fun onLoaded(loaded: List<LPPlayMusicList>) { lists += loaded.single().list.orEmpty().map { it.trackName } }
                override fun onError(e: Exception) { lists += listOf("error") }
            })
            // visit(n) waits for n answers: one on the first visit, and on the second both the
            // stored page and the service's list.
            waitFor { lists.size == answers }
            return lists
        }
        fun make(title: String) {
            var made = false
            TidalManager.getInstance().createPlaylist(title, object : PlaylistCreateCallback {
                override fun onSuccess(data: String?, tag: String?) { made = true }
                override fun onError(e: Exception) {}
            })
            waitFor { made }
        }

        // "Road trip" is made before the first visit, so a page gets stored. "Night drive" comes
        // after it, so only the service's answer on the second visit can hold it.
        make("Road trip")
        visit(1)
        make("Night drive")
        assertTrue(visit(2).any { "Night drive" in it })
    }
}
