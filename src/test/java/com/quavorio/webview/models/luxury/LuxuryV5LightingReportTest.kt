/*
 * Calls applyLightingGroupId and applyLightingLoopInfo directly on a Luxury V5 view model and
 * reads lightControlInfoState back. state is a getter, so each read goes through model.luxuryState
 * again instead of using a reference saved once by the test.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingGroupID
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingLoopInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference

/**
 * The Luxury V5 page's light card follows the speaker's lighting reports: the group picks the
 * lit elements (edge 1, stripe 2, all both) and a looping effect drops the single colour preset.
 */
@RunWith(RobolectricTestRunner::class)
class LuxuryV5LightingReportTest {
    private val model = LuxuryV5HybridViewModel(LuxuryV5DeviceInfo(null, null), WeakReference(null), null)
    private val state get() = model.luxuryState.lightControlInfoState

    @Test
    fun groupPicksTheLitElements() {
        // Applies every GroupID entry in turn to the same model and records both flags after each
        // one, so a flag left set by an earlier group would show up in the map.
        val lit = V5LightingGroupID.GroupID.entries.associateWith {
            applyLightingGroupId(V5LightingGroupID(it), model)
            state.element1Active to state.element2Active
        }
        assertEquals(
            mapOf(
                V5LightingGroupID.GroupID.EDGE to (true to false),
                V5LightingGroupID.GroupID.STRIPE to (false to true),
                V5LightingGroupID.GroupID.ALL to (true to true),
            ),
            lit
        )
    }

    @Test
    fun loopingDropsThePresetAndLoopOffKeepsIt() {
        // A preset is stored first so each loop report can be seen to keep it or clear it:
        // LOOPING_OFF leaves "3" in place, and LOOPING_ON empties it.
        state.presetId = "3"
        applyLightingLoopInfo(V5LightingLoopInfo(V5LightingLoopInfo.LoopSupport.LOOPING_OFF), model)
        assertEquals(false, state.loop)
        assertEquals("3", state.presetId)
        applyLightingLoopInfo(V5LightingLoopInfo(V5LightingLoopInfo.LoopSupport.LOOPING_ON), model)
        assertEquals(true, state.loop)
        assertEquals("", state.presetId)
    }
}
