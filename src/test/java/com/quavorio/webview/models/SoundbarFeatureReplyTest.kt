/*
 * Exercises SoundbarFeatureBleCallback without a live link. Each test registers the callback on a
 * combined device and feeds hand-built reply packets to onActionResult. It then checks the
 * deferred the callback completes and the BLE device's GATT listener list.
 */
package com.quavorio.webview.models

import action.ActionResult
import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.RearSpeakerVolumeResponse
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.bt.V3BTDevice
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The soundbar page's set-and-wait: the listener waits for the GATT reply of the command it sent,
 * decodes it, and leaves the speaker; replies to other commands leave the wait open.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SoundbarFeatureReplyTest {

    /**
     * The builder gets the character count as its length, which equals the appended byte count
     * only for ASCII bodies like these.
     */
    private fun reply(command: Int, json: String): ActionResult =
        ActionResult.ResponsePacketBuilder(0, command, json.length).build().apply { append(json.toByteArray()) }

    /**
     * The BLE device is returned too, because registration and removal are checked on its GATT
     * listener list.
     */
    private fun speaker(): Pair<V3BTDevice, CombinedDevice> {
        val bt = V3BTDevice.Builder(vendorID = "0ecb", macAddressCRC = "1a2b", bleAddress = "AA:BB:CC:DD:EE:01").build()
        return bt to CombinedDevice(bleDevice = bt)
    }

    @Test
    fun theRearSpeakerReplyIsDecodedAndTheListenerLeaves() {
        val (bt, device) = speaker()
        val done = CompletableDeferred<Any?>()
        val mapping = EnumCommandMapping.SET_REAR_SPEAKER_VOLUME
        val listener = SoundbarFeatureBleCallback(mapping, device, done)
        device.addListener(listener)

        // A reply to another command (bleCmd + 1) is ignored: nothing completes and the listener
        // stays registered.
        listener.onActionResult(reply(mapping.bleCmd + 1, """{"volume":"3"}"""))
        assertFalse(done.isCompleted)
        assertTrue(bt.getGattListeners().contains(listener))

        // getCompleted throws while the deferred is still open, so this line also proves that the
        // matching reply completed it.
        listener.onActionResult(reply(mapping.bleCmd, """{"error_code":"0","volume":"7"}"""))
        assertEquals(RearSpeakerVolumeResponse(errorCode = "0", volume = "7"), done.getCompleted())
        assertFalse(bt.getGattListeners().contains(listener))
    }

    @Test
    fun anUndecodableReplyStillEndsTheWaitWithNull() {
        val (_, device) = speaker()
        val done = CompletableDeferred<Any?>()
        val mapping = EnumCommandMapping.SET_REAR_SPEAKER_VOLUME
        val listener = SoundbarFeatureBleCallback(mapping, device, done)
        device.addListener(listener)

        // An unparsable body still ends the wait, completing the deferred with null instead of
        // leaving it open.
        listener.onActionResult(reply(mapping.bleCmd, "not json"))
        assertTrue(done.isCompleted)
        assertNull(done.getCompleted())
    }
}
