/*
 * Calls JalsaLinService.registerRadioClient against a local MockWebServer and checks the POST it
 * sends. It also checks how a success, an HTTP error and an unparseable body reach the
 * RegistrationListener. Setup swaps ApiEndpoints.API_URL for the server's root without its
 * trailing slash, and restore puts the old value back. Each test enqueues replies in the order its
 * register calls use them.
 */
package radioapi

import android.os.Looper
import app.parser.ApiEndpoints
import iheartmodel.ClientInfo
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The radio service's index and sign-in pages register the app once, on the first launch
 * (NFragTabIndexPage / NFragTabLoginRequestPage → JalsaLinService.registerRadioClient), against a
 * local stand-in of the service's web API.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JalsaLinServiceTest {

    private val server = MockWebServer()
    private var saved = ""

    @Before
    fun pointAtTheStandIn() {
        server.start()
        saved = ApiEndpoints.API_URL
        // The base is stored without a trailing slash; the request is expected to arrive at
        // /clients.
        ApiEndpoints.API_URL = server.url("").toString().trimEnd('/')
    }

    @After
    fun restore() {
        ApiEndpoints.API_URL = saved
        server.shutdown()
    }

    private fun register(): Pair<ClientInfo?, Throwable?> {
        var info: ClientInfo? = null
        var error: Throwable? = null
        var done = false
        JalsaLinService.registerRadioClient(object : JalsaLinService.RegistrationListener {
            override fun onSuccess(clientInfo: ClientInfo) { info = clientInfo; done = true }
            override fun onFailure(e: Throwable) { error = e; done = true }
        })
        // Up to 200 rounds of a 10 ms sleep plus a main-looper idle, about two seconds, for either
        // listener method to run.
        repeat(200) {
            if (!done) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        }
        assertTrue("no answer", done)
        return info to error
    }

    @Test
    fun theRegistrationIsPostedAndItsAnswerReachesThePage() {
        server.enqueue(MockResponse().setBody("""{"msg":"registered"}"""))

        val (info, _) = register()

        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("/clients", request.path)
        // The msg field of the JSON body ends up in ClientInfo.msg.
        assertEquals("registered", info!!.msg)
    }

    @Test
    fun aRefusedOrUnreadableAnswerIsAFailure() {
        // A 503 yields no ClientInfo; this case checks only that success was absent, not which
        // error arrived.
        server.enqueue(MockResponse().setResponseCode(503))
        assertNull(register().first)

        server.enqueue(MockResponse().setBody("not json"))
        val (info, error) = register()
        assertNull(info)
        // A 200 reply that is not JSON fails in parsing, and the listener receives an org.json
        // JSONException.
        assertTrue(error is org.json.JSONException)
    }
}
