/*
 * Signs in to the ElmeTec radio through the player's login, using a recording fake speaker and a
 * MockWebServer in place of the licence service. joined saves ElmeTecService.baseUrl, points it at
 * the server and registers the speaker; restore puts the URL back and shuts the server down. The
 * dispatcher answers /check with the licences pair, which a test may change before it signs in,
 * and every other path with 404. The tests then inspect what the speaker received and the requests
 * the server recorded.
 */
package elmetec

import android.os.Looper
import app.account.MusicSourceManager
import app.async.ErrorCallback
import app.upnp.AlarmService
import app.upnp.DlnaProviderPool
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DeviceItem
import com.zentalia.lpmdpkit.bean.LPAccount
import com.zentalia.lpmscalmradio.ElmeTecSession
import com.zentalia.lpmscalmradio.utils.ElmeTecService
import core.AppContext
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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
 * The ElmeTec radio sign-in page's login (FragElmeTecLogin → the player's login → ElmeTecManager.loginDevice):
 * the speaker signs in, then the account's licences are checked at a local stand-in of the
 * service, which answers that the account holds none.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the sign-in alone: not the app's start
class ElmeTecSignInTest {

    /** The speaker's account service: records the sign-in and answers it with a user and a token. */
    private class Speaker(device: DeviceItem) : AlarmService(device) {
        /**
         * Null until login runs, then the source, user and password as the speaker received them.
         */
        var login: List<String>? = null
        override fun start() {}
        override fun login(source: String, user: String, password: String, extra: String, callback: ResultCallback) {
            login = listOf(source, user, password)
            // Every login succeeds with the same user and token, whatever password arrives.
            callback.onSuccess(mapOf("Result" to """{"userName":"ann","accessToken":"token-1"}"""))
        }
    }

    private val server = MockWebServer()
    private var saved = ""
    private val device = DeviceItem().apply { uuid = "uuid:radio-login"; devStatus.uuid = "0123456789ABCDEF0123" }
    private val speaker = Speaker(device)
    /**
     * The status and body for /check, read again on each request, so changing them at the start of
     * a test changes every answer after that.
     */
    private var licences = 200 to """{"license_count":0}"""

    @Before
    fun joined() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path == "/check") MockResponse().setResponseCode(licences.first).setBody(licences.second)
                else MockResponse().setResponseCode(404)
        }
        server.start()
        // Saved because the base URL is shared, so restore can put it back for other tests.
        saved = ElmeTecService.baseUrl
        ElmeTecService.baseUrl = server.url("/").toString()
        val app = RuntimeEnvironment.getApplication()
        ZentaliaApplication.instance = ZentaliaApplication().apply { currentDevice = device }
        DlnaProviderPool.getInstance().addProvider(device.uuid, speaker)
        AppContext.init(app, MusicSourceManager.getInstance())
        com.zentalia.lpmscalmradio.ElmeTecManager.getInstance().init(app)
    }

    @After
    fun restore() {
        DlnaProviderPool.getInstance().removeProvider(device.uuid)
        ZentaliaApplication.instance = null
        ElmeTecService.baseUrl = saved
        server.shutdown()
    }

    /** The sign-in page's login; the speaker's id that the page is answered with. */
    private fun signIn(): String? {
        val account = LPAccount().apply { source = "ElmeTec"; userName = "ann"; userPassword = "secret" }
        var signedIn: String? = null
        var failure: Exception? = null
        AppContext.playerManager.login(account, "", object : ErrorCallback {
            override fun onResult(sourceName: String, result: String) { signedIn = result }
            override fun onError(error: Exception) { failure = error }
        })
        // Up to 300 rounds of 10 ms with the main looper run between them. The wait stops once
        // either callback has run, and signIn returns null after a failure or a timeout.
        repeat(300) {
            if (signedIn == null && failure == null) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        }
        return signedIn
    }

    @Test
    fun theSpeakerSignsInAndAnAccountWithoutLicencesListensAtTheFreeQuality() {
        // The page is answered with the device's status uuid, not with the token from the
        // speaker's reply.
        assertEquals("0123456789ABCDEF0123", signIn())
        val (source, user, password) = speaker.login!!
        assertEquals("ElmeTec", source)
        assertEquals("ann", user)
        assertNotEquals("secret", password) // sent encrypted with the speaker's id
        // takeRequest waits up to 1 s and returns null when nothing comes, which ends the
        // sequence; first skips any requests made before /check.
        val check = generateSequence { server.takeRequest(1, java.util.concurrent.TimeUnit.SECONDS) }
            .first { it.path == "/check" }
        assertTrue(check.body.readUtf8().contains("user=ann"))
        // An account with zero licences is left at quality 1.
        assertEquals(1, ElmeTecSession.getLocalQuality())
    }

    @Test
    fun aLicenceCheckThatKeepsFailingIsTriedThreeTimesAndTheSignInStillEnds() {
        licences = 500 to "busy"
        assertEquals("0123456789ABCDEF0123", signIn())
        // Counts every /check request until the server has been quiet for 1 s; a count of three
        // means the first failing request was followed by exactly two retries.
        assertEquals(3, generateSequence { server.takeRequest(1, java.util.concurrent.TimeUnit.SECONDS) }.count { it.path == "/check" })
    }
}
