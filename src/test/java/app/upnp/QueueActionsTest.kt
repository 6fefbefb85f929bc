package app.upnp

import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DeviceItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import upnp.callback.ResultCallback

/** The alarm screen's queue lookups and the player's "play at" through QueueActions, against a speaker's provider. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the queue actions alone: not the app's start
class QueueActionsTest {

    private val device = DeviceItem().apply { uuid = "uuid:queue-test" }

    /** A speaker that answers the queue-context query with [reply] and records where it is told to play. */
    private class Speaker(device: DeviceItem, val reply: Map<String, Any>) : AlarmService(device) {
        var played: Pair<String, Int>? = null
        override fun start() {}
        override fun getQueueContext(queueName: String, callback: ResultCallback) = callback.onSuccess(reply)
        override fun playQueueAt(queueName: String, index: Int) { played = queueName to index }
    }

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
        DlnaProviderPool.getInstance().addProvider(device.uuid, Speaker(device, emptyMap()))
        val missing = Result()
        QueueActions.getQueueContext(device, "Alarm_1", missing)
        assertNull(missing.context)
        assertTrue(missing.error != null)

        val noProvider = Result()
        QueueActions.getQueueContext(DeviceItem().apply { uuid = "uuid:none" }, "Alarm_1", noProvider)
        assertTrue(noProvider.error is IllegalArgumentException)
    }

    @Test
    fun playQueueIndexSendsTheOneBasedPosition() {
        val speaker = Speaker(device, emptyMap())
        ZentaliaApplication.instance.setServiceProvider(speaker)
        QueueActions.playQueueIndex("CurrentQueue", 0)
        assertEquals("CurrentQueue" to 1, speaker.played)
    }
}
