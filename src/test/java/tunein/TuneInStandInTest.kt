/*
 * Walks the radio service's flow against the local servers from MusicServers.start("tunein"):
 * sign-in, the home page, a search, following a station, and reading it back from the favorites
 * stations row. signIn opens TuneInManager's login page in a layout and reads the URL the web view
 * loaded. It then hands a chosen redirect to the web view's client, and the result depends on
 * which LoadingCallback method fires. Browsing, searching and following all come after the
 * successful sign-in.
 */
package tunein

import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import android.widget.RelativeLayout
import app.callbacks2.LoadingCallback
import app.callbacks2.MusicListCallback
import app.callbacks2.StartStopCallback
import com.zentalia.linkplaytuneinsdk.TuneInManager
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import hosts.music.MusicServers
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
import playlist.PlaylistCallback

/**
 * The radio service's pages against its stand-in: the sign-in page's web client trades the page's
 * code for the account's token, the home page and a search list the stations, and a followed
 * station is in the favourites page's stations row.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the radio pages alone: not the app's start
class TuneInStandInTest {

    @Before
    fun joined() {
        MusicServers.start("tunein")
        TuneInManager.getInstance().init(RuntimeEnvironment.getApplication(), null)
    }

    @After
    fun restore() = MusicServers.stop()

    /**
     * Polls done up to 300 times, sleeping 10 ms and idling the main looper each time, then fails
     * if it is still false.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(300) { if (!done()) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        assertTrue("no answer", done())
    }

    /** The sign-in page in the app's web view: the page sends [redirect] on; true when signed in. */
    private fun signIn(redirect: (sent: String) -> String): Boolean {
        val layout = RelativeLayout(RuntimeEnvironment.getApplication())
        var signedIn: Boolean? = null
        TuneInManager.getInstance().openLoginPage(layout, object : LoadingCallback {
            override fun onLoading() {}
            // onStart counts as signed in; onComplete and onCancel both count as not signed in.
            override fun onStart() { signedIn = true }
            override fun onComplete() { signedIn = false }
            override fun onCancel() { signedIn = false }
        })
        // openLoginPage is expected to have added the WebView as the layout's first child.
        val web = layout.getChildAt(0) as WebView
        val page = shadowOf(web).lastLoadedUrl
        // Calling shouldOverrideUrlLoading directly plays the part of the web view navigating to
        // the redirect.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, redirect(page))
        waitFor { signedIn != null }
        return signedIn!!
    }

    /** What the user's browser does on the sign-in page: posts the form, and goes where it sends it. */
    private fun posted(page: String, password: String): String {
        // The form repeats the redirect_uri from the page's query string so the server's redirect
        // points back there.
        val form = FormBody.Builder().add("username", "ann").add("password", password)
            .add("redirect_uri", Uri.parse(page).getQueryParameter("redirect_uri")!!).build()
        // Redirects are not followed, so the Location header with the redirect target can be
        // returned; a reply without one yields "refused".
        val http = OkHttpClient.Builder().followRedirects(false).build()
        return http.newCall(Request.Builder().url(page.substringBefore('?')).post(form).build()).execute()
            .use { it.header("Location") ?: "refused" }
    }

    private fun lists(load: (MusicListCallback) -> Unit): List<LPPlayMusicList> {
        var lists: List<LPPlayMusicList>? = null
        load(object : MusicListCallback {
            override fun onResult(list: List<LPPlayMusicList>) { lists = list }
            // An error ends the wait with an empty list, so a failure shows up as a mismatch in
            // the assertions.
            override fun onError(e: Exception) { lists = emptyList() }
        })
        waitFor { lists != null }
        return lists!!
    }

    @Test
    fun theSignedInUserBrowsesSearchesAndFollowsAStation() {
        // A redirect with a made-up code is refused; only the redirect returned after posting the
        // right password signs in.
        assertEquals(false, signIn { page -> Uri.parse(page).getQueryParameter("redirect_uri") + "&code=made-up" })
        assertEquals(true, signIn { page -> posted(page, "secret") })

        val home = lists { TuneInManager.getInstance().getDataByUrl(urls.TuneInUrls.getHomeUrl(), it) }
        // Home returns one list per genre header, and the first list holds two stations.
        assertEquals(listOf("Jazz", "Pop", "Classical"), home.map { it.header.headTitle })
        assertEquals(listOf("Harbour Jazz FM", "Jazz After Dark"), home[0].list.map { it.trackName })
        val found = lists { TuneInManager.getInstance().search("quiet", it) }
        // single() also checks that the search returns exactly one list.
        assertEquals(listOf("s503"), found.single().list.map { it.trackId })

        var followed = false
        // onStart is taken to mean the follow was accepted.
        TuneInManager.getInstance().addFavorite("s503", object : StartStopCallback {
            override fun onStart() { followed = true }
            override fun onComplete() {}
        })
        waitFor { followed }
        var stations: LPPlayMusicList? = null
        // 4 is the stations row type, as in TuneInMusicLibraryTest.
        TuneInMusicLibrary.instance.loadFavorites(4, object : PlaylistCallback {
            override fun onSuccess(result: LPPlayMusicList?) { stations = result }
            override fun onError(e: Exception) {}
        })
        waitFor { stations != null }
        assertEquals(listOf("Quiet Keys"), stations!!.list.map { it.trackName })
    }
}
