/*
 * Checks OneCommanderGroupHybridViewModel for a speaker group built from a V3 BT device. group()
 * wires the model to a Page that records every JSON event sent to it. One case feeds a
 * group-devices change notice and reads the last soundbarFeature event. Another drives setActiveEQ
 * over a two-entry EQ list and checks the active id, the custom EQ's gains and the answer codes.
 * The last runs SetSoundbarFeatureRunner with no data.
 */
package com.quavorio.webview.models

import android.os.Looper
import com.quavorio.command.one.bean.EQListItem
import com.quavorio.command.one.bean.EQListPayload
import com.quavorio.command.one.bean.EQListResponse
import com.quavorio.command.one.bean.GroupDevicesChangeItem
import com.quavorio.command.one.bean.ProdSetting
import com.quavorio.command.one.bean.ProdSettingResponse
import com.quavorio.command.one.bean.ResponseSet
import com.quavorio.command.one.bean.SetSmartModeRequest
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.SetEQ
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The speaker group's hybrid page: a group change notice updates the soundbar card, and the
 * 7-band EQ choice takes the page's gains only for the custom EQ (id "0").
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OneCommanderGroupHybridViewModelTest {

    /**
     * Records each JSON event in order, by name with its params. Array events are ignored, since
     * no case reads them.
     */
    private class Page : JsEventCallback {
        val events = mutableListOf<Pair<String, JSONObject?>>()
        override fun onJsonEvent(eventName: String, params: JSONObject?) { events += eventName to params }
        override fun onArrayEvent(eventName: String, params: JSONArray?) {}
    }

    private fun group(): Pair<OneCommanderGroupHybridViewModel, Page> {
        val bt = V3BTDevice.Builder(vendorID = "0ecb", macAddressCRC = "1a2b", bleAddress = "AA:BB:CC:DD:EE:02").build()
        val vm = OneCommanderGroupHybridViewModel(CombinedDevice(bleDevice = bt), null, null, null)
        val page = Page()
        vm.setWebBridge(page)
        return vm to page
    }

    @Test
    fun aGroupChangeNoticeUpdatesTheSoundbarCard() {
        val (vm, page) = group()
        val prod = ProdSettingResponse<String, String>().apply { put(ProdSetting.PureVoice.value, "1") }
        // The notice carries PureVoice "1" and a smart mode built from "on", 0 and 3. The case
        // expects pureVoiceStatus true, autoSwitch true and activeIndex 3 on the page.
        val notice = GroupDevicesChangeItem(payload = ResponseSet(prodSetting = prod, smartMode = SetSmartModeRequest("on", 0, 3)))

        runBlocking { vm.onUpnpNotifyGroupDevicesChange(notice) }
        shadowOf(Looper.getMainLooper()).idle()

        // last picks the most recent soundbarFeature event, so any earlier pushes of that event
        // don't affect the check.
        val last = page.events.last { it.first == "soundbarFeature" }.second!!
        assertTrue(last.getBoolean("pureVoiceStatus"))
        val smartMode = last.getJSONObject("smartMode")
        assertTrue(smartMode.getBoolean("autoSwitch"))
        assertEquals(3, smartMode.getInt("activeIndex"))
    }

    @Test
    fun onlyTheCustomEqTakesThePagesGains() {
        val (vm, _) = group()
        val custom = EQListItem("Custom", "0", 3, EQListPayload(mutableListOf(0f, 0f, 0f), mutableListOf(100f, 1000f, 10000f)))
        val jazz = EQListItem("Jazz", "1", 3, EQListPayload(mutableListOf(2f, 1f, 3f), mutableListOf(100f, 1000f, 10000f)))
        vm.eqListResponse = EQListResponse("0", "1", mutableListOf(custom, jazz))
        val answers = mutableListOf<String>()

        // Jazz (id "1") is picked together with gains. The active id changes, but the custom
        // entry's gains stay at zero.
        vm.setActiveEQ(vm.selectedDevice, SetEQ(eqId = "1", gains = listOf(5.0, 5.0, 5.0))) { code, _, _ -> answers += code }
        assertEquals("1", vm.eqListResponse.activeEQID)
        assertEquals(listOf(0f, 0f, 0f), custom.eqListPayload?.gain)

        // Picking the custom EQ (id "0") puts the page's doubles into its payload as floats, so
        // 4.0 becomes 4f.
        vm.setActiveEQ(vm.selectedDevice, SetEQ(eqId = "0", gains = listOf(4.0, -2.0, 1.0))) { code, _, _ -> answers += code }
        assertEquals("0", vm.eqListResponse.activeEQID)
        assertEquals(listOf(4f, -2f, 1f), custom.eqListPayload?.gain)

        // No list entry has id "9". The case expects the answer "-1", with the active id left at
        // "0" from the previous call.
        vm.setActiveEQ(vm.selectedDevice, SetEQ(eqId = "9")) { code, _, _ -> answers += code }
        assertEquals(listOf("0", "0"), answers.take(2))
        assertEquals("-1", answers.last())
        assertEquals("0", vm.eqListResponse.activeEQID)
    }

    @Test
    fun aSoundbarSetWithoutDataIsRefused() {
        val (vm, _) = group()
        val answers = mutableListOf<String>()
        // A request with null data is expected to be answered "-1", exactly once.
        runBlocking { SetSoundbarFeatureRunner(null, { code, _, _ -> answers += code }, vm).run() }
        assertEquals(listOf("-1"), answers)
    }
}
