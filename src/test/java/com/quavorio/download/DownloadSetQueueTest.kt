/*
 * Runs DownloadSetQueue.downloadAsFile and fetchConfigString against a local MockWebServer that is
 * started and shut down around each test. The first two tests queue responses in order and call
 * downloadAsFile with supportETag, so each later call sends the tag kept from the last whole
 * download as If-None-Match. A 304 then hands back the file already on disk. The third test checks
 * fetchConfigString's text and error results and counts how many requests actually reached the
 * server.
 */
package com.quavorio.download

import com.ralteto.one.configuration.impl.fetchConfigString
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/**
 * The download job: DownloadSetQueue fetches over HTTP (a MockWebServer on loopback), saves the
 * file, keeps its ETag and sends it back, and a 304 hands back the file already saved.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the download job alone, without the app's start
class DownloadSetQueueTest {

    @get:Rule
    val tmp = TemporaryFolder()

    private val server = MockWebServer()

    @Before
    fun setUp() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        server.start()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun fileIsSavedAndItsETagSentBackFor304() = runBlocking {
        val url = server.url("/config/package.zip").toString()
        val target = File(tmp.root, "cfg/package.zip")
        server.enqueue(MockResponse().setBody("zip-bytes").setHeader("ETag", "\"v1\""))
        server.enqueue(MockResponse().setResponseCode(304))
        var lastProgress: Pair<Long, Boolean>? = null
        // The listener keeps only the last callback's bytes read and done flag; for the nine-byte
        // body "zip-bytes" that is 9 and true.
        val listener = DownloadProgressListener { _, read, _, done -> lastProgress = read to done }

        val first = DownloadSetQueue.downloadAsFile(url, target.absolutePath, listener, supportETag = true)
        assertTrue(first is DownloadResult.SuccessResult)
        assertEquals("zip-bytes", target.readText())
        assertEquals(9L to true, lastProgress)
        // takeRequest hands back recorded requests in the order they arrived, so this is the first
        // download, which had no kept tag to send yet.
        assertNull(server.takeRequest().getHeader("If-None-Match"))

        val second = DownloadSetQueue.downloadAsFile(url, target.absolutePath, null, supportETag = true)
        assertEquals("\"v1\"", server.takeRequest().getHeader("If-None-Match"))
        assertTrue(second is DownloadResult.NotModifiedResult)
        // A 304 result still gives the target file through getOrNull, and the file's content is
        // unchanged from the first download.
        assertEquals(target, second.getOrNull())
        assertEquals("zip-bytes", target.readText())
    }

    @Test
    fun aBrokenDownloadKeepsTheSavedFileAndItsETag() = runBlocking {
        val url = server.url("/config/broken.zip").toString()
        val target = File(tmp.root, "cfg/broken.zip")
        server.enqueue(MockResponse().setBody("zip-bytes").setHeader("ETag", "\"v1\""))
        // DISCONNECT_DURING_RESPONSE_BODY cuts this body partway through, so the second call ends
        // in an ErrorResult even though a new ETag header was sent.
        server.enqueue(MockResponse().setBody("new-zip-bytes").setHeader("ETag", "\"v2\"")
            .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY))
        server.enqueue(MockResponse().setResponseCode(304))

        assertTrue(DownloadSetQueue.downloadAsFile(url, target.absolutePath, null, supportETag = true) is DownloadResult.SuccessResult)
        val broken = DownloadSetQueue.downloadAsFile(url, target.absolutePath, null, supportETag = true)
        assertTrue(broken is DownloadResult.ErrorResult)
        // the saved file stays whole, and the next request still names its tag, not the broken one's
        assertEquals("zip-bytes", target.readText())
        DownloadSetQueue.downloadAsFile(url, target.absolutePath, null, supportETag = true)
        server.takeRequest()
        server.takeRequest()
        // The first two recorded requests belong to the earlier downloads; this third one follows
        // the broken attempt and must still carry "v1", not the cut response's "v2".
        assertEquals("\"v1\"", server.takeRequest().getHeader("If-None-Match"))
    }

    @Test
    fun configTextAndItsErrors() = runBlocking {
        server.enqueue(MockResponse().setBody("{\"version\":\"3\"}"))
        // Queued responses are served in order: the JSON body goes to a.json and the 404 to
        // b.json.
        server.enqueue(MockResponse().setResponseCode(404))

        assertEquals("{\"version\":\"3\"}", fetchConfigString(server.url("/a.json").toString()).getOrNull())
        val missing = fetchConfigString(server.url("/b.json").toString())
        assertTrue(missing is DownloadResult.ErrorResult)
        // An ErrorResult from a 404 carries no data, so hasData is false.
        assertFalse(missing.hasData())
        // a blank URL fails before any request is sent
        assertTrue(fetchConfigString(" ") is DownloadResult.ErrorResult)
        assertEquals(2, server.requestCount)
    }
}
