/*
 * Feeds feature payloads straight into handleDevFeatures and reads the state the model leaves in
 * isPlaying, scannedBroadcasters, mode and broadcasting. Each assertion sees the state built up by
 * the earlier reports in the same test.
 */
package com.quavorio.webview.models

import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantBroadcasterEnable
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantGroupInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantScanControl
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference

/**
 * The Bravonix assistant page of a portable V5 speaker follows the speaker's feature reports: a
 * scan lists the groups it finds and its stop clears them; the local broadcaster's switch sets the
 * page's mode.
 */
@RunWith(RobolectricTestRunner::class)
class V5BravonixAssistantPageTest {
    /**
     * The device is built from nulls, so the reports below are the model's only source of state.
     */
    private val device = PortableV5Device(null, null)
    private val model = V5BravonixAssistantHybridViewModel(WeakReference(null), device, null)
    /**
     * MajorDeviceListener is an inner class, so it is created through the model instance and
     * passed along with every report.
     */
    private val listener = model.MajorDeviceListener(device)

    /**
     * Wraps one or more payloads into a single map keyed by feature id, the form handleDevFeatures
     * takes.
     */
    private fun report(vararg payloads: Pair<V5DevInfoFeatID, com.quavorio.v5protocol.bean.devinfofeat.IV5Payload>) =
        model.handleDevFeatures(mapOf(*payloads), listener)

    @Test
    fun scanListsFoundGroupsAndItsStopClearsThem() {
        // A START scan control switches isPlaying on; 60 is passed as the control's second
        // argument.
        report(V5DevInfoFeatID.BravonixAssistantScanControl to
            V5BravonixAssistantScanControl(V5BravonixAssistantScanControl.ScanAction.START, 60))
        assertTrue(model.isPlaying)
        val group = V5BravonixAssistantGroupInfo(
            V5BravonixAssistantGroupInfo.AddressType.PUBLIC, "112233445566", false, true, false, "Kitchen")
        report(V5DevInfoFeatID.BravonixAssistantGroupInfo to group)
        // the same group reported again replaces its entry
        report(V5DevInfoFeatID.BravonixAssistantGroupInfo to group.copy(groupName = "Hall"))
        // A single entry named Hall shows that the second report replaced the Kitchen entry
        // instead of adding one.
        assertEquals(listOf("Hall"), model.scannedBroadcasters.map { it.groupName })

        // STOP both switches isPlaying off and empties the list of found groups.
        report(V5DevInfoFeatID.BravonixAssistantScanControl to
            V5BravonixAssistantScanControl(V5BravonixAssistantScanControl.ScanAction.STOP, 60))
        assertFalse(model.isPlaying)
        assertTrue(model.scannedBroadcasters.isEmpty())
    }

    @Test
    fun broadcasterSwitchSetsAndResetsTheBroadcastMode() {
        // Enabling the broadcaster gives mode 2 and disabling it gives mode 0, with broadcasting
        // following the switch.
        report(V5DevInfoFeatID.BravonixAssistantBroadcasterEnable to V5BravonixAssistantBroadcasterEnable(true))
        assertEquals(2, model.mode)
        assertTrue(model.broadcasting)
        report(V5DevInfoFeatID.BravonixAssistantBroadcasterEnable to V5BravonixAssistantBroadcasterEnable(false))
        assertEquals(0, model.mode)
        assertFalse(model.broadcasting)
    }
}
