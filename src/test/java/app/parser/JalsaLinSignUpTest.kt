/*
 * Runs JalsaLinApi.createUser against a MockWebServer, which ApiEndpoints.API_URL points to for
 * each test. The tests check the form-encoded POST and how a refused sign-up and an HTTP 500 reach
 * the listener. signUp turns the callback into a blocking call by polling a done flag and idling
 * the main looper between sleeps.
 */
package app.parser

import android.os.Looper
import com.galsaza.model.newiheartradio.NIHRSignUpItem
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The sign-up page's account creation (NFragTabSignUp → JalsaLinApi.createUser) against a local
 * stand-in of the radio service's web API.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JalsaLinSignUpTest {

    private val server = MockWebServer()
    private var saved = ""

    @Before
    fun pointAtTheStandIn() {
        server.start()
        // The shared endpoint is saved here so that restore can put it back and later tests see
        // the original value.
        saved = ApiEndpoints.API_URL
        // trimEnd drops the slash that the server's root URL ends with.
        ApiEndpoints.API_URL = server.url("").toString().trimEnd('/')
    }

    @After
    fun restore() {
        ApiEndpoints.API_URL = saved
        server.shutdown()
    }

    private fun signUp(): Pair<NIHRSignUpItem?, String?> {
        var item: NIHRSignUpItem? = null
        var failure: String? = null
        var done = false
        JalsaLinApi.createUser("ann@example.org", "pa ss", "10001", "1990", object : JalsaLinApi.SignUpListener {
            override fun onSuccess(i: NIHRSignUpItem) { item = i; done = true }
            override fun onFailure(description: String?) { failure = description; done = true }
        })
        // Up to 200 rounds of 10 ms give the answer about two seconds. Idling the main looper lets
        // a callback posted there run.
        repeat(200) {
            if (!done) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        }
        assertTrue("no answer", done)
        return item to failure
    }

    @Test
    fun theFormCarriesTheFourFieldsAndARefusalKeepsTheServersReason() {
        server.enqueue(MockResponse().setBody("""{"success":false,"errors_description":"email taken"}"""))

        val (item, _) = signUp()

        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("/users", request.path)
        // The email's @ is encoded as %40 and the password's space as %20, not "+".
        assertEquals("email=ann%40example.org&password=pa%20ss&zipCode=10001&birthYear=1990", request.body.readUtf8())
        // A success:false body still arrives through onSuccess as an item that carries the
        // server's reason.
        assertFalse(item!!.success)
        assertEquals("email taken", item.errors_description)
    }

    @Test
    fun aServerErrorReachesTheFailureBranch() {
        server.enqueue(MockResponse().setResponseCode(500).setBody("down"))

        val (item, failure) = signUp()

        assertEquals(null, item)
        // The failure description starts with the HTTP status code.
        assertTrue(failure!!.startsWith("500"))
    }
}
