/*
 * Drives the Rhapsody account, search and favorites calls against the local servers that
 * MusicServers.start("rhapsody") brings up. A fake speaker in DlnaProviderPool answers the sign-in
 * and user-info requests through SpeakerSignIn. The test's steps run in order: a refused login, an
 * accepted login, then fetchUserInfo, whose result is saved in MusicServiceAccounts before search
 * and favorites run. Setup installs a Host application with device as currentDevice; restore
 * removes the provider, clears the application and stops the servers.
 */
package rhapsody

import android.os.Looper
import app.net.https.NoOpCallback
import app.rhapsody.ListCallback
import app.rhapsody.MusicServiceAccounts
import app.rhapsody.RhapsodyAccountManager
import app.rhapsody.RhapsodyApi
import app.rhapsody.StringPairListCallback
import app.upnp.AlarmService
import calvolin.lightshow.DatabaseHelper
import app.upnp.DlnaProviderPool
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DeviceItem
import com.galsaza.model.rhapsody.RhapsodyGetUserInfoItem
import com.galsaza.model.rhapsody.RhapsodyLoginBaseItem
import com.galsaza.model.rhapsody.RhapsodyLoginItem
import com.galsaza.model.rhapsody.Tracks
import hosts.music.MusicServers
import hosts.music.SpeakerSignIn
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

/**
 * The Rhapsody-style service's pages against its stand-in: the sign-in page's login (the speaker
 * signs in, then hands its account to the app), a track search, and a track added to the
 * favourites that the member's favourites page then lists.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the service's pages alone: not the app's start
class RhapsodyStandInTest {

    /** The app object on this test's context (its preferences and database), without the app's start. */
    private class Host : ZentaliaApplication() {
        init {
            attachBaseContext(RuntimeEnvironment.getApplication())
            // The database is opened on the same test context that became the base context.
            database = DatabaseHelper.openDatabase(RuntimeEnvironment.getApplication())
        }
    }

    /** The speaker: signs in at the service and hands over the account, as a speaker does. */
    private class Speaker(private val device: DeviceItem) : AlarmService(device) {
        override fun start() {}
        /**
         * Answers with a map whose "Result" is what SpeakerSignIn.login returns for the device's
         * devStatus uuid; when that is null, onError gets "refused".
         */
        override fun login(source: String, user: String, password: String, extra: String, callback: ResultCallback) {
            SpeakerSignIn.login(source, user, password, device.devStatus.uuid)
                ?.let { callback.onSuccess(mapOf("Result" to it)) } ?: callback.onError(Exception("refused"))
        }
        override fun getUserInfo(source: String, refresh: Boolean, callback: ResultCallback) =
            callback.onSuccess(mapOf("Result" to SpeakerSignIn.userInfo(source, device.devStatus.uuid)))
    }

    /**
     * uuid keys the provider in DlnaProviderPool, while devStatus.uuid is the id the speaker signs
     * in with; these are separate fields.
     */
    private val device = DeviceItem().apply { uuid = "uuid:rhapsody"; devStatus.uuid = "0123456789ABCDEF0123" }

    @Before
    fun joined() {
        MusicServers.start("rhapsody")
        ZentaliaApplication.instance = Host().apply { currentDevice = device }
        DlnaProviderPool.getInstance().addProvider(device.uuid, Speaker(device))
    }

    @After
    fun restore() {
        DlnaProviderPool.getInstance().removeProvider(device.uuid)
        ZentaliaApplication.instance = null
        MusicServers.stop()
    }

    /**
     * Unit marks "no answer yet", so a null answer such as a refusal still ends the wait. The wait
     * runs up to 300 rounds of a 10 ms sleep plus a main-looper idle, about three seconds.
     */
    private fun <T> answer(ask: ((T?) -> Unit) -> Unit): T? {
        var answer: Any? = Unit
        ask { answer = it }
        repeat(300) { if (answer == Unit) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        assertTrue("no answer", answer != Unit)
        // The cast is unchecked; a value of the wrong type would fail only where the caller uses
        // it.
        @Suppress("UNCHECKED_CAST") return answer as T?
    }

    /** The sign-in page's login: the speaker's token, or null when refused. */
    private fun login(password: String): String? = answer { done ->
        RhapsodyAccountManager.getInstance().login(device.uuid, "Rhapsody", "ann", password, "", object : RhapsodyAccountManager.LoginCallback {
            // A success is cast to RhapsodyLoginItem to read its access_token; any error becomes
            // null.
            override fun onSuccess(item: RhapsodyLoginBaseItem) = done((item as RhapsodyLoginItem).access_token)
            override fun onError(e: Throwable) = done(null)
        })
    }

    private fun tracks(load: (ListCallback<Tracks>) -> Unit): List<String>? = answer { done ->
        load(object : ListCallback<Tracks> {
            override fun onSuccess(items: List<Tracks>?) = done(items.orEmpty().map { it.name })
            override fun onError(e: Throwable) = done(null)
        })
    }

    @Test
    fun theSignedInMemberFindsATrackAndFavoursIt() {
        // "wrong" is refused, so login returns null; "secret" must then yield a non-empty token.
        assertEquals(null, login("wrong"))
        assertTrue(login("secret")!!.isNotEmpty())
        // The trailing !! fails the test when the user info came back as an error.
        val account = answer<RhapsodyGetUserInfoItem> { done ->
            RhapsodyAccountManager.getInstance().fetchUserInfo(device.uuid, "Rhapsody", object : RhapsodyAccountManager.UserInfoCallback {
                override fun onSuccess(item: RhapsodyGetUserInfoItem) = done(item)
                override fun onError(throwable: Throwable) = done(null)
            })
        }!!
        MusicServiceAccounts.getInstance().saveUserInfo(account, device.uuid, "Rhapsody") // as the sign-in page keeps it

        // Searches for "night" among tracks and maps the results to ids; only id 303 is expected.
        val found = answer<List<String>> { done ->
            RhapsodyApi.search(0, "night", "track", false, object : StringPairListCallback<Tracks> {
                override fun onSuccess(items: List<Tracks>?, query: String, nameOfSupportedItem: String) = done(items.orEmpty().map { it.id })
                override fun onError(error: Throwable, query: String) = done(null)
            })
        }
        assertEquals(listOf("303"), found)

        // Adds the found id 303 to the favourites; onSuccess2 and onError2 turn the outcome into
        // true or false.
        val added = answer<Boolean> { done ->
            RhapsodyApi.addTrackToFavorites(device.uuid, RuntimeEnvironment.getApplication(), "303", object : NoOpCallback() {
                override fun onSuccess2(data: Any?) = done(true)
                override fun onError2(e: Exception?) = done(false)
            })
        }
        assertEquals(true, added)
        // The member's favourites now hold the added track, compared by name.
        assertEquals(listOf("Night Ferry"), tracks { RhapsodyApi.getMemberFavoriteTracks(device.uuid, 50, 0, it, false) })
    }
}
