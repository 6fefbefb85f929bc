package app.tidal.ui

import app.account.MusicSourceManager
import app.async.ErrorCallback
import app.locale2.CryptoUtils
import app.upnp.AlarmService
import app.upnp.DlnaProviderPool
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DeviceItem
import com.zentalia.lpmstidal.TidalManager
import core.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import upnp.callback.ResultCallback

/**
 * The music service's sign-in page, last step (FragTidalLogin → the player's login → TidalHelper): the code
 * that the service's sign-in page gave goes to the speaker, encrypted with the speaker's id, and the
 * speaker's answer comes back to the page with that id.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the sign-in alone: not the app's start
class SignInCodeTest {

    /** The speaker's account service: records the sign-in and answers with the account's tokens. */
    private class Speaker(device: DeviceItem) : AlarmService(device) {
        var login: List<String>? = null
        override fun start() {}
        override fun login(source: String, user: String, password: String, extra: String, callback: ResultCallback) {
            login = listOf(source, user, password)
            callback.onSuccess(mapOf("Result" to """{"access_token":"tok"}"""))
        }
    }

    private val device = DeviceItem().apply { uuid = "uuid:tidal-login"; devStatus.uuid = "FEDCBA9876543210AA" }
    private val speaker = Speaker(device)

    @Before
    fun joined() {
        val app = RuntimeEnvironment.getApplication()
        ZentaliaApplication.instance = ZentaliaApplication().apply { currentDevice = device }
        DlnaProviderPool.getInstance().addProvider(device.uuid, speaker)
        AppContext.init(app, MusicSourceManager.getInstance())
        TidalManager.getInstance().init(app, null)
    }

    @After
    fun clear() {
        DlnaProviderPool.getInstance().removeProvider(device.uuid)
        ZentaliaApplication.instance = null
    }

    @Test
    fun theCodeReachesTheSpeakerEncryptedAndItsAnswerReachesThePage() {
        var answer: Pair<String, String>? = null
        AppContext.playerManager.login(TidalManager.getInstance().account, "code-123", object : ErrorCallback {
            override fun onResult(sourceName: String, result: String) { answer = sourceName to result }
            override fun onError(error: Exception) {}
        })

        val (source, user, sent) = speaker.login!!
        assertEquals(TidalManager.getInstance().account.source, source)
        assertEquals("", user)
        assertNotEquals("code-123", sent)
        assertEquals("code-123", CryptoUtils.decryptWithKey(device.devStatus.uuid, sent, app()))
        assertEquals("""{"access_token":"tok"}""" to "FEDCBA9876543210AA", answer)
    }

    private fun app() = RuntimeEnvironment.getApplication()
}
