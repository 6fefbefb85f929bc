package app.upnp

import app.locale2.JsonUtils
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.AlbumInfo
import com.galsaza.model.DeviceItem
import com.galsaza.model.DeviceStreamServices
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase
import upnp.callback.ResultCallback

/** The alarm screen's queue lookups and the player's "play at" through QueueActions, against a speaker's provider. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the queue actions alone: not the app's start
class QueueActionsTest {

    private val device = DeviceItem().apply { uuid = "uuid:queue-test" }

    /** A speaker that answers the queue-context query with [reply] and records where it is told to play and the queue it is sent. */
    private class Speaker(device: DeviceItem, val reply: Map<String, Any>) : AlarmService(device) {
        var played: Pair<String, Int>? = null
        var queued: String? = null
        override fun start() {}
        /**
         * Answers at once with the reply given to the constructor; the map's "QueueContext" value
         * is what QueueActions hands to onSuccess.
         */
        override fun getQueueContext(queueName: String, callback: ResultCallback) = callback.onSuccess(reply)
        override fun playQueueAt(queueName: String, index: Int) { played = queueName to index }
        override fun playQueueByContext(queueContext: String, vararg extras: Any?) { queued = queueContext }
    }

    /**
     * Records whichever callback QueueActions calls, so a test can check that one of context or
     * error was set and the other was not.
     */
    private class Result : QueueActions.QueueContextCallback {
        var context: String? = null
        var error: Throwable? = null
        override fun onSuccess(context: String) { this.context = context }
        override fun onError(error: Throwable) { this.error = error }
    }

    @Before
    fun app() {
        ZentaliaApplication.instance = ZentaliaApplication()
    }

    @After
    fun clear() {
        DlnaProviderPool.getInstance().removeProvider(device.uuid)
        ZentaliaApplication.instance = null
    }

    @Test
    fun theQueueContextComesFromTheDevicesOwnProvider() {
        DlnaProviderPool.getInstance().addProvider(device.uuid, Speaker(device, mapOf("QueueContext" to "<PlayList/>")))
        val result = Result()
        QueueActions.getQueueContext(device, "Alarm_1", result)
        assertEquals("<PlayList/>", result.context)
        assertNull(result.error)
    }

    @Test
    fun aReplyWithoutContextOrADeviceWithoutProviderIsAnError() {
        // An empty reply has no "QueueContext" entry, which must reach onError and leave the
        // context unset.
        DlnaProviderPool.getInstance().addProvider(device.uuid, Speaker(device, emptyMap()))
        val missing = Result()
        QueueActions.getQueueContext(device, "Alarm_1", missing)
        assertNull(missing.context)
        assertTrue(missing.error != null)

        val noProvider = Result()
        // No provider is registered under this uuid, and the lookup fails with
        // IllegalArgumentException.
        QueueActions.getQueueContext(DeviceItem().apply { uuid = "uuid:none" }, "Alarm_1", noProvider)
        assertTrue(noProvider.error is IllegalArgumentException)
    }

    @Test
    fun playQueueIndexSendsTheOneBasedPosition() {
        val speaker = Speaker(device, emptyMap())
        ZentaliaApplication.instance.setServiceProvider(speaker)
        // Index 0 is zero-based here and reaches playQueueAt as 1.
        QueueActions.playQueueIndex("CurrentQueue", 0)
        assertEquals("CurrentQueue" to 1, speaker.played)
    }

    @Test
    fun aTidalAlbumPlayedFromItsThirdTrackStartsAtTheFirstTrackOfTheSentContext() {
        val speaker = Speaker(device, emptyMap())
        ZentaliaApplication.instance.setServiceProvider(speaker)
        // The current device advertises streaming services at version 1.2, the capability this
        // album case runs with.
        ZentaliaApplication.instance.currentDevice = device.apply {
            servicesCapability = JsonUtils.fromJson("""{"version":"1.2"}""", DeviceStreamServices::class.java)
        }
        val album = (1..4).map { n -> AlbumInfo().apply { playUri = "http://host/$n.flac" } }
        // Four tracks with distinct URIs, asked to start at index 2, the third; the queue context
        // sent to the speaker must carry StartPlayIndex 1.
        QueueActions.playAlbumList(SourceItemBase().apply { Name = "Album"; Source = "Tidal" }, album, 2)
        assertTrue(speaker.queued!!.contains("<StartPlayIndex>1</StartPlayIndex>"))
    }
}
