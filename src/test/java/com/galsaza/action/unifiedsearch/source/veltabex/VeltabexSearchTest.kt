package com.galsaza.action.unifiedsearch.source.veltabex

import android.os.Looper
import app.search.MusicListState
import app.search.SearchRequest
import app.veltabex.VeltabexSession
import app.veltabex.VeltabexUrls
import callback.LoadCallback
import com.galsaza.action.unifiedsearch.UnifiedSearchManager
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.veltabex.VeltabexCredentialItem
import com.galsaza.model.veltabex.VeltabexGetUserInfoItem
import com.galsaza.model.veltabex.search.SearchTracksItem
import com.quavorio.music.service.MusicServiceProvider
import com.quavorio.support.DefaultMusicUiBridge
import com.quavorio.support.UpnpNotifyProxy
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
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The music search page's Veltabex results (UnifiedSearchManager's Veltabex source) for a signed-in
 * user against a local stand-in of the service's API.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the search alone: not the app's start
class VeltabexSearchTest {

    /** The app object on this test's context (its preferences), without the app's start. */
    private class Host : ZentaliaApplication() {
        init { attachBaseContext(RuntimeEnvironment.getApplication()) }
    }

    private val server = MockWebServer()
    private var saved = ""

    @Before
    fun signedInWithTheServiceOpen() {
        server.start()
        saved = VeltabexUrls.baseUrl
        VeltabexUrls.baseUrl = server.url("/").toString()
        // the menus as the Application joins them, with the service switched on in the menu
        ZentaliaApplication.instance = Host().apply { mediaBridge = UpnpNotifyProxy }
        UpnpNotifyProxy.setDelegate(DefaultMusicUiBridge)
        MusicServiceProvider.saveOpenStatus(com.galsaza.model.local_music.MainItem().apply { Key = 0x1B; bOpen = true })
        VeltabexSession.getInstance().saveUserInfo(VeltabexGetUserInfoItem().apply {
            id = "user-1"; auth_token = "token-1"; credentialItem = VeltabexCredentialItem()
        })
    }

    @After
    fun restore() {
        VeltabexSession.getInstance().saveUserInfo(null)
        VeltabexUrls.baseUrl = saved
        ZentaliaApplication.instance = null
        server.shutdown()
    }

    private fun albums(total: Int, vararg ids: String) = MockResponse().setBody(
        """{"albums":{"limit":50,"total":$total,"items":[${ids.joinToString(",") { "{\"id\":\"$it\"}" }}]}}""")

    /** One search of the page (the first one, or the next page from [startIndex]) and its answer. */
    private fun answer(keywords: String, startIndex: Int = -1): Pair<MusicListState?, Throwable?> {
        var state: MusicListState? = null
        var failure: Throwable? = null
        val done = CountDownLatch(1)
        val callback = object : LoadCallback {
            override fun onResult(result: MusicListState?) { state = result; done.countDown() }
            override fun onError(e: Throwable, sourceType: String) { failure = e; done.countDown() }
        }
        if (startIndex < 0) UnifiedSearchManager.searchMap["Veltabex"]!!.search(SearchRequest(keywords, 2, "uuid:speaker"), callback)
        else UnifiedSearchManager.search("Veltabex", startIndex, callback)
        repeat(500) { // the client answers on the main thread
            if (done.count > 0) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        }
        assertTrue("no answer", done.count == 0L)
        return state to failure
    }

    @Test
    fun aKeywordSearchAsksForTheFirstPageAndListsTheAlbums() {
        server.enqueue(albums(2, "a1", "a2"))
        val (state, failure) = answer("blue")

        val asked = server.takeRequest(1, TimeUnit.SECONDS)!!.requestUrl!!
        assertEquals("/catalog/search", asked.encodedPath)
        assertEquals("blue", asked.queryParameter("query"))
        assertEquals("0", asked.queryParameter("offset"))
        assertEquals("50", asked.queryParameter("limit"))
        assertEquals(null, failure)
        assertEquals(listOf("a1", "a2"), state!!.playlist!!.list.map { it.trackId })
        assertEquals("Veltabex", state.playlist!!.header.mediaSource)
    }

    @Test
    fun theNextPageStartsFiftyOnAndPastTheTotalTheListIsDone() {
        server.enqueue(albums(120, "a1"))
        server.enqueue(albums(120, "a51"))
        server.enqueue(albums(120, "a101"))
        answer("green") // a new search: the first page is not in the cache
        val (next, _) = answer("green", 50)
        assertEquals(listOf("a51"), next!!.playlist!!.list.map { it.trackId })
        // the last page holds fewer than fifty
        assertEquals(listOf("a101"), answer("green", 100).first!!.playlist!!.list.map { it.trackId })
        assertEquals("done", answer("green", 150).first!!.subtitle)

        server.takeRequest(1, TimeUnit.SECONDS)
        assertEquals("50", server.takeRequest(1, TimeUnit.SECONDS)!!.requestUrl!!.queryParameter("offset"))
        assertEquals("100", server.takeRequest(1, TimeUnit.SECONDS)!!.requestUrl!!.queryParameter("offset"))
        assertEquals(3, server.requestCount)
    }

    /** A searched track's song options carry that track's own play URI. */
    @Test
    fun aSearchedTracksPlayUriCarriesItsId() {
        val track = SearchTracksItem().apply { id = "52814721"; title = "Song" }
        assertEquals("wiimu_search://52814721", track.convertAlbums(track).playUri)
    }
}
