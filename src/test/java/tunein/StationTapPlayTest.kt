/*
 * Feeds a station item and a header to TuneInActions.handleItemClick and checks what the speaker
 * is told to play. It also checks what lands in the local database's "Recently played" list, and
 * the toast shown for an item without an action. Setup installs a fresh application object with
 * the recording Speaker as its service provider. It then initializes AppContext, TuneInManager,
 * LPDBManager and MusicDirectoryCache on the test context. clear resets only the application
 * object.
 */
package tunein

import androidx.fragment.app.Fragment
import app.account.MusicSourceManager
import app.cache.MusicDirectoryCache
import app.upnp.AlarmService
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DeviceItem
import com.zentalia.linkplaytuneinsdk.TuneInManager
import com.zentalia.linkplaytuneinsdk.bean.TuneInHeader
import com.zentalia.linkplaytuneinsdk.bean.TuneInPlayItem
import com.zentalia.lpmsdbkit.LPDBManager
import core.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * A tap on a radio station of the radio service's pages (TuneInActions.handleItemClick) plays it on
 * the speaker through the player that the Application joins (MusicSourceManager), and the station
 * lands in "Recently played".
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the tap alone: not the app's start
class StationTapPlayTest {

    /** The speaker's queue service: records the queue it is told to play. */
    private class Speaker(device: DeviceItem) : AlarmService(device) {
        /**
         * Each play call is recorded as the queue context paired with the queue name;
         * playQueueByContext has no name and records an empty string.
         */
        val played = ArrayList<Pair<String, String>>()
        override fun start() {}
        override fun playQueueByContext(queueContext: String, vararg extras: Any?) { played.add(queueContext to "") }
        override fun playQueueWithName(queueContext: String, localContext: String, queueName: String, index: Int) {
            played.add(queueContext to queueName)
        }
    }

    /**
     * JUnit creates a new test class instance for each test, so played starts empty every time.
     */
    private val speaker = Speaker(DeviceItem().apply { uuid = "uuid:radio-test" })

    @Before
    fun joinedAsTheApplicationJoinsThem() {
        val app = RuntimeEnvironment.getApplication()
        ZentaliaApplication.instance = ZentaliaApplication()
        ZentaliaApplication.instance.setServiceProvider(speaker)
        AppContext.init(app, MusicSourceManager.getInstance())
        TuneInManager.getInstance().init(app, null)
        LPDBManager.getInstance().init(app)
        MusicDirectoryCache.getInstance().init(app)
    }

    @After
    fun clear() {
        ZentaliaApplication.instance = null
    }

    @Test
    fun aTappedStationPlaysOnTheSpeakerAndIsRecordedAsRecentlyPlayed() {
        // actionName "Play" makes the tap play; the second test shows that an item without an
        // action is rejected.
        val station = TuneInPlayItem().apply {
            trackId = "s1"; trackName = "Jazz & Blues FM"; trackUrl = "station/s1"; actionName = "Play"
        }
        val header = TuneInHeader().apply { headTitle = "Local Radio"; headType = 4 }

        TuneInActions.handleItemClick(station, header, Fragment())

        assertEquals(1, speaker.played.size)
        val (queue, name) = speaker.played[0]
        assertEquals("Jazz & Blues FM", name)
        // The ampersand in the station name is escaped as &amp; inside the queue XML, while the
        // queue name passed alongside keeps the raw text.
        assertTrue(queue, queue.contains("<ListName>Jazz &amp; Blues FM</ListName>"))
        // SourceName is compared with TuneInManager's account source, not with a literal.
        assertTrue(queue, queue.contains("<SourceName>${TuneInManager.getInstance().account.source}</SourceName>"))
        assertTrue(queue, queue.contains("<SearchUrl>station/s1</SearchUrl>"))

        val recent = LPDBManager.getInstance().getMusicWithDirectoryName("Recently played", "favorite")
        // first() is the newest entry, so the tapped station must be at the head of the list.
        assertEquals("Jazz & Blues FM", recent.first().trackName) // newest first
    }

    @Test
    fun aTappedItemWithoutAnActionIsNotSupported() {
        val item = TuneInPlayItem().apply { trackId = "u-ann"; trackName = "ann" }

        TuneInActions.handleItemClick(item, TuneInHeader(), Fragment())

        // The expected toast text is read through AppContext from the actionNotSupported string
        // id.
        assertEquals(AppContext.getString(res.StringIds.actionNotSupported), ShadowToast.getTextOfLatestToast())
    }
}
