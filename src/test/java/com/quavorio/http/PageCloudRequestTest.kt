/*
 * Sends hybrid-page request JSON through ApiHelper.request to a MockWebServer and checks what
 * arrives there and what comes back. Setup initialises MMKV and ApiClient with the Robolectric
 * application before the server starts. Each test queues one response, makes one request, and then
 * reads the single recorded request or the returned result.
 */
package com.quavorio.http

import com.google.gson.JsonParser
import com.quavorio.webview.models.protocol.ApiHelper
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A hybrid page's cloud request sent by ApiClient to a stand-in cloud server: the page's method,
 * headers and JSON body reach the server and its reply body comes back; a refused request is a
 * failure.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PageCloudRequestTest {

    private val server = MockWebServer()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        ApiClient.initialize(app)
        server.start()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    /**
     * Parses the page JSON into a JsonObject and passes the runBlocking scope to
     * ApiHelper.request; runBlocking keeps the calling thread until the result is returned.
     */
    private fun request(json: String) = runBlocking {
        ApiHelper.request(JsonParser.parseString(json).asJsonObject, this)
    }

    @Test
    fun postReachesTheServerWithItsHeadersAndBodyAndTheReplyComesBack() {
        server.enqueue(MockResponse().setBody("""{"id":42}"""))
        val url = server.url("/v1/rooms")

        // The header object carries two custom headers that must reach the server unchanged, and
        // the body object is sent as the JSON request body.
        val result = request(
            """{"url":"$url","type":0,"method":"POST","bodyEncode":"json",
               "header":{"x-api-key":"page-key","X-Trace":"7"},"body":{"name":"Kitchen"}}"""
        )

        assertTrue(result.isSuccess)
        assertEquals("""{"id":42}""", result.body())
        val sent = server.takeRequest()
        assertEquals("POST", sent.method)
        assertEquals("/v1/rooms", sent.path)
        assertEquals("page-key", sent.getHeader("x-api-key"))
        assertEquals("7", sent.getHeader("X-Trace"))
        assertEquals("application/json; charset=utf-8", sent.getHeader("Content-Type"))
        // The sent body is parsed back as JSON rather than compared as text, so key order and
        // spacing in the encoded body do not matter.
        assertEquals("Kitchen", JsonParser.parseString(sent.body.readUtf8()).asJsonObject["name"].asString)
    }

    @Test
    fun aRefusedRequestIsAFailure() {
        server.enqueue(MockResponse().setResponseCode(404).setBody("no room"))

        val result = request("""{"url":"${server.url("/v1/rooms/9")}","type":0,"method":"GET","header":{"x-api-key":"k"}}""")

        assertFalse(result.isSuccess)
        assertNull(result.body())
        // A 404 yields a null body even though the server sent "no room", and the error text
        // begins with the status code written as code[404].
        assertTrue(result.error()!!.startsWith("code[404]"))
    }
}
