/*
 * Feeds Bravonix assistant feature reports to a Luxury V5 view model through handleDevFeat and
 * checks the page fields each report sets. Each report is a map from feature id to payload, and it
 * reaches the model through the model's MajorDeviceListener. A scan start sets playing, group-info
 * reports fill scannedBroadcasters and lastGroupAddress, and a scan stop clears all three. The
 * broadcaster-enable report sets connectionMode and broadcasterActive together.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantBroadcasterEnable
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantGroupInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantScanControl
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference

/**
 * The Bravonix assistant page of a Luxury V5 speaker follows the speaker's feature reports: a scan
 * lists the groups it finds and its stop clears them; the local broadcaster's switch sets the
 * page's mode.
 */
@RunWith(RobolectricTestRunner::class)
class LuxuryV5BravonixAssistantPageTest {
    private val device = LuxuryV5DeviceInfo(null, null)
    private val model = LuxuryV5AAHybridViewModel(WeakReference(null), device, null)
    /**
     * The listener is created through the model instance with the same device object the model was
     * built with, so updates it passes on land on this model.
     */
    private val listener = model.MajorDeviceListener(device)

    /**
     * Spreads the pairs into one map, so several features can arrive in a single report; if two
     * pairs share an id, mapOf keeps the last one.
     */
    private fun report(vararg payloads: Pair<V5DevInfoFeatID, IV5Payload>) =
        handleDevFeat(mapOf(*payloads), model, listener)

    private val group = V5BravonixAssistantGroupInfo(
        V5BravonixAssistantGroupInfo.AddressType.PUBLIC, "112233445566", false, true, false, "Kitchen")

    @Test
    fun scanListsFoundGroupsAndItsStopClearsThem() {
        report(V5DevInfoFeatID.BravonixAssistantScanControl to
            V5BravonixAssistantScanControl(V5BravonixAssistantScanControl.ScanAction.START, 60))
        assertTrue(model.playing)
        // Both reports carry the same address and differ only in groupName, so one entry with the
        // newer name remains and lastGroupAddress is that address.
        report(V5DevInfoFeatID.BravonixAssistantGroupInfo to group)
        // the same group reported again replaces its entry
        report(V5DevInfoFeatID.BravonixAssistantGroupInfo to group.copy(groupName = "Hall"))
        assertEquals(listOf("Hall"), model.scannedBroadcasters.map { it.groupName })
        assertEquals("112233445566", model.lastGroupAddress)

        // Stop undoes everything the scan set: playing goes false, the list empties and the last
        // address becomes null.
        report(V5DevInfoFeatID.BravonixAssistantScanControl to
            V5BravonixAssistantScanControl(V5BravonixAssistantScanControl.ScanAction.STOP, 60))
        assertFalse(model.playing)
        assertTrue(model.scannedBroadcasters.isEmpty())
        assertNull(model.lastGroupAddress)
    }

    @Test
    fun broadcasterSwitchSetsAndResetsTheBroadcastMode() {
        // Enabling gives connectionMode 2 with broadcasterActive true; disabling gives 0 with
        // false, so the two fields always change in one step.
        report(V5DevInfoFeatID.BravonixAssistantBroadcasterEnable to V5BravonixAssistantBroadcasterEnable(true))
        assertEquals(2, model.connectionMode)
        assertTrue(model.broadcasterActive)
        report(V5DevInfoFeatID.BravonixAssistantBroadcasterEnable to V5BravonixAssistantBroadcasterEnable(false))
        assertEquals(0, model.connectionMode)
        assertFalse(model.broadcasterActive)
    }
}
