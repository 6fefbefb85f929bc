/*
 * Each test feeds notify bodies to UpnpNotifyProxy.sendCommand and checks what a listener records:
 * the raw body under its uuid, and a typed SetAnchorResult where one applies. A setAnchorResult
 * notify reaches the listener both ways, while notifyGroupParameter is checked in the device
 * store. passThrough builds the bodies. The proxy, the music UI bridge and DeviceStore are shared
 * objects, so tearDown resets each of them after every test.
 */
package com.quavorio.support

import com.galsaza.model.DeviceItem
import com.quavorio.command.one.bean.upnp.SetAnchorResult
import com.quavorio.discover.DeviceStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A speaker's UPnP notify body reaches the registered listeners: raw first, then as the typed
 * pass-through result; and the legacy screens' menu calls reach the music pages' side menu.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UpnpNotifyProxyTest {

    /**
     * Holds one "uuid:body" entry per raw notify, in arrival order.
     */
    private val raw = mutableListOf<String>()
    private val anchors = mutableListOf<SetAnchorResult>()
    private val listener = object : UpnpEventListener {
        override fun onUpnpNotify(body: String, uuid: String) {
            raw += "$uuid:$body"
        }

        override fun onSetAnchorResult(uuid: String, result: SetAnchorResult) {
            anchors += result
        }
    }

    @After
    fun tearDown() {
        UpnpNotifyProxy.clearListeners()
        UpnpNotifyProxy.setDelegate(null)
        DefaultMusicUiBridge.resetState()
        DeviceStore.clearAll()
    }

    /**
     * A null command leaves the key out; passThrough("setAnchorResult", """{"anchor_result":0}""")
     * gives
     * {"pass_through":{"pass_string":{"command":"setAnchorResult","payload":{"anchor_result":0}}}}.
     */
    private fun passThrough(command: String?, payload: String) =
        """{"pass_through":{"pass_string":{${command?.let { "\"command\":\"$it\"," } ?: ""}"payload":$payload}}}"""

    @Test
    fun passThroughNotifyIsParsedAndDispatched() {
        UpnpNotifyProxy.addListener(listener)
        // The listener is added twice, yet the asserts expect one raw entry and one result.
        UpnpNotifyProxy.addListener(listener)
        val body = passThrough("setAnchorResult", """{"anchor_result":0}""")

        UpnpNotifyProxy.sendCommand(body, "uuid-1")

        assertEquals(listOf("uuid-1:$body"), raw)
        assertEquals(1, anchors.size)
        // An anchor_result of 0 reads as success.
        assertTrue(anchors[0].success)
    }

    @Test
    fun passThroughWithoutCommandOrPayloadDispatchesNoTypedResult() {
        UpnpNotifyProxy.addListener(listener)

        // The three bodies lack a command, carry a string payload, and make pass_through a string.
        // Each still reaches listeners raw, but none yields a typed result.
        UpnpNotifyProxy.sendCommand(passThrough(null, """{"anchor_result":0}"""), "uuid-1")
        UpnpNotifyProxy.sendCommand(passThrough("setAnchorResult", "\"x\""), "uuid-1")
        UpnpNotifyProxy.sendCommand("""{"pass_through":"x"}""", "uuid-1")

        assertEquals(3, raw.size)
        assertTrue(anchors.isEmpty())
    }

    @Test
    fun anUnparsableProdSettingNotifyLeavesTheNextNotifyDispatched() {
        UpnpNotifyProxy.addListener(listener)

        // The unparsable payload must not stop the next notify's typed dispatch.
        UpnpNotifyProxy.sendCommand(passThrough("notifyProdSetting", "\"x\""), "uuid-1")
        UpnpNotifyProxy.sendCommand(passThrough("setAnchorResult", """{"anchor_result":0}"""), "uuid-1")

        assertEquals(1, anchors.size)
    }

    @Test
    fun aLaterGroupParameterNotifyReplacesTheSpeakersStoredOne() {
        // The speaker is stored first, so the notify has a stored device to update.
        DeviceStore.updateWifiDevices(listOf(DeviceItem().apply { uuid = "uuid-2" }))

        UpnpNotifyProxy.sendCommand(passThrough("notifyGroupParameter", """{"encrypted":false}"""), "uuid-2")
        UpnpNotifyProxy.sendCommand(passThrough("notifyGroupParameter", """{"encrypted":true}"""), "uuid-2")

        // The second notify's encrypted=true is what the stored device keeps.
        assertEquals(true, DeviceStore.findDevice("uuid-2")?.wiFiDevice?.groupParameter?.groupParameter?.encrypted)
    }

    @Test
    fun menuCallsReachTheSideMenuAndFallBackWithoutIt() {
        // With no delegate, these are the fallback answers.
        assertTrue(UpnpNotifyProxy.isSourceSupported("Tidal", null))
        assertEquals(-1, UpnpNotifyProxy.playMode)

        UpnpNotifyProxy.setDelegate(DefaultMusicUiBridge)
        // Remove mode makes the side menu unselectable, and a visible bottom bar reads back as
        // slave mode. onSourceChanged then undoes both.
        UpnpNotifyProxy.setRemoveMode(true)
        assertFalse(DefaultMusicUiBridge.isSelectable())
        UpnpNotifyProxy.setBottomBarVisible(true)
        assertTrue(UpnpNotifyProxy.isSlaveMode())
        UpnpNotifyProxy.onSourceChanged()
        assertTrue(DefaultMusicUiBridge.isSelectable())
        assertFalse(UpnpNotifyProxy.isSlaveMode())
    }
}
