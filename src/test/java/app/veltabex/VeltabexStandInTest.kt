package app.veltabex

import android.net.Uri
import android.os.Looper
import app.account.MusicSourceManager
import app.async.ErrorCallback
import app.locale2.JsonUtils
import app.upnp.AlarmService
import calvolin.lightshow.DatabaseHelper
import auth.AmazonTokenListener
import com.galsaza.model.DeviceStreamServices
import app.upnp.DlnaProviderPool
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DeviceItem
import com.galsaza.model.veltabex.artist.ArtistAlbumItem
import com.galsaza.model.veltabex.VeltabexCredentialItem
import com.galsaza.model.veltabex.VeltabexGetUserInfoItem
import com.galsaza.model.veltabex.search.SearchAlbumsData
import com.galsaza.model.veltabex.search.SearchAlbumsItem
import com.galsaza.model.veltabex.VeltabexBaseItem
import com.zentalia.lpmdpkit.bean.LPAccount
import core.AppContext
import hosts.music.MusicServers
import hosts.music.SpeakerSignIn
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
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
import upnp.callback.ResultCallback
import veltabex.VeltabexManager

/**
 * The Veltabex pages of a speaker that signs in with the service's web page, against the service's
 * stand-in: the page's code signs the speaker in, an album search, and an album kept as a favourite.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the service's pages alone: not the app's start
class VeltabexStandInTest {

    /** The app object on this test's context (its preferences and database), without the app's start. */
    private class Host : ZentaliaApplication() {
        init {
            attachBaseContext(RuntimeEnvironment.getApplication())
            database = DatabaseHelper.openDatabase(RuntimeEnvironment.getApplication())
        }
    }

    /** The speaker: signs in at the service as a speaker does. */
    private class Speaker(private val device: DeviceItem) : AlarmService(device) {
        override fun start() {}
        override fun login(source: String, user: String, password: String, extra: String, callback: ResultCallback) {
            SpeakerSignIn.login(source, user, password, device.devStatus.uuid)
                ?.let { callback.onSuccess(mapOf("Result" to it)) } ?: callback.onError(Exception("refused"))
        }
        override fun getUserInfo(source: String, refresh: Boolean, callback: ResultCallback) =
            callback.onSuccess(mapOf("Result" to SpeakerSignIn.userInfo(source, device.devStatus.uuid)))
    }

    /** A speaker whose Veltabex service (version 1.4) signs in on the service's web page. */
    private val device = DeviceItem().apply {
        uuid = "uuid:veltabex"; devStatus.uuid = "0123456789ABCDEF0123"
        servicesCapability = JsonUtils.fromJson("""{"streamServices":[{"id":"Veltabex","version":"1.4"}]}""", DeviceStreamServices::class.java)
    }

    @Before
    fun joined() {
        MusicServers.start("veltabex")
        ZentaliaApplication.instance = Host().apply { currentDevice = device }
        DlnaProviderPool.getInstance().addProvider(device.uuid, Speaker(device))
        AppContext.init(RuntimeEnvironment.getApplication(), MusicSourceManager.getInstance())
        var asked = false // the service's page first asks the speaker for its account: none yet
        VeltabexManager.fetchUserInfo(device, object : AmazonTokenListener {
            override fun onNotLoggedIn(url: String?) { asked = true }
        })
        waitFor { asked }
    }

    @After
    fun restore() {
        VeltabexManager.fetchUserInfo(DeviceItem(), null) // a speaker without the web sign-in: the flag as at the start
        VeltabexSession.getInstance().saveUserInfo(null)
        DlnaProviderPool.getInstance().removeProvider(device.uuid)
        ZentaliaApplication.instance = null
        MusicServers.stop()
    }

    private fun waitFor(done: () -> Boolean) {
        repeat(300) { if (!done()) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        assertTrue("no answer", done())
    }

    /** The web page's code for the user and password ("" when the page refuses), handed to the player's login. */
    private fun signIn(password: String): Boolean {
        val page = VeltabexUrls.getLoginUrl()
        val form = FormBody.Builder().add("username", "ann").add("password", password).add("redirect_uri", "app://veltabex").build()
        val http = OkHttpClient.Builder().followRedirects(false).build()
        val code = http.newCall(Request.Builder().url(page.substringBefore('?')).post(form).build()).execute()
            .use { Uri.parse(it.header("Location") ?: "app://veltabex").getQueryParameter("code") ?: "" }
        var signedIn: Boolean? = null
        AppContext.playerManager.login(LPAccount().apply { source = "Veltabex" }, code, object : ErrorCallback {
            override fun onResult(sourceName: String, result: String) { signedIn = true }
            override fun onError(error: Exception) { signedIn = false }
        })
        waitFor { signedIn != null }
        return signedIn!!
    }

    private fun items(load: (VeltabexApi.ItemsCallback) -> Unit): List<VeltabexBaseItem> {
        var items: List<VeltabexBaseItem>? = null
        load(object : VeltabexApi.ItemsCallback {
            override fun onSuccess(list: List<VeltabexBaseItem>?) { items = list.orEmpty() }
            override fun onError(e: Throwable, errorCode: Int) { items = emptyList() }
        })
        waitFor { items != null }
        return items!!
    }

    @Test
    fun theSignedInUserFindsAnAlbumAndKeepsItAsAFavourite() {
        assertEquals(false, signIn("wrong"))
        assertEquals(true, signIn("secret"))
        assertEquals("ann", VeltabexSession.getInstance().getUserInfo().login)

        val found = items { VeltabexApi.searchAlbums("paper", 0, 50, it) }.single() as SearchAlbumsData
        assertEquals(listOf("Paper Lights"), found.mAlbumItemsList.map { it.title })

        assertEquals(emptyList<Any>(), items { VeltabexApi.getUserFavorites("albums", 0, 50, it) })
        items { VeltabexApi.createFavorites("album_ids", "203", it) }
        val kept = items { VeltabexApi.getUserFavorites("albums", 0, 50, it) }
        assertEquals(listOf("203"), kept.map { (it as SearchAlbumsItem).id })
    }

    @Test
    fun anArtistsPageListsItsAlbumsAndSimilarArtists() {
        VeltabexSession.getInstance().saveUserInfo(VeltabexGetUserInfoItem().apply { credentialItem = VeltabexCredentialItem() })
        // as the artist's page asks them: from offset 0, 50 at most
        val artist = items { VeltabexApi.fetchArtistAlbums("102", "albums", 0, 50, it) }.single() as ArtistAlbumItem
        assertEquals(listOf("Paper Lights"), artist.mArtistAlbumTrackses.map { it.title })
        assertEquals(listOf("Mira Sol"), items { VeltabexApi.searchSimilarArtists("102", 0, 50, it) }.map { it.name })
    }
}
