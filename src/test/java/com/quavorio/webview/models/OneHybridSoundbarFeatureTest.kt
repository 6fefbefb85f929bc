/*
 * Checks that OneHybridViewModel's onProdSettingStatus pushes soundbarFeature to the page only
 * when the PureVoice value changes. page() builds the model on a V3 BT device and records every
 * JSON event in events. report() builds a product-setting response from key-value pairs.
 */
package com.quavorio.webview.models

import com.quavorio.command.one.bean.ProdSetting
import com.quavorio.command.one.bean.ProdSettingResponse
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.webview.JsEventCallback
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The One speaker page's soundbar feature: a product-setting report with the PureVoice key is
 * pushed to the page as "soundbarFeature", once, and only when the value changes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OneHybridSoundbarFeatureTest {

    private val events = mutableListOf<Pair<String, JSONObject?>>()

    private fun page(): OneHybridViewModel {
        val bt = V3BTDevice.Builder(vendorID = "0ecb", macAddressCRC = "1a2b", bleAddress = "AA:BB:CC:DD:EE:01").build()
        return OneHybridViewModel(CombinedDevice(bleDevice = bt), null, null, null).apply {
            setWebBridge(object : JsEventCallback {
                override fun onJsonEvent(eventName: String, params: JSONObject?) {
                    events += eventName to params
                }

                override fun onArrayEvent(eventName: String, params: JSONArray?) {}
            })
        }
    }

    /**
     * With no pairs it gives an empty report, which is the case that carries no PureVoice key at
     * all.
     */
    private fun report(vararg entries: Pair<String, String>) =
        ProdSettingResponse<String, String>().apply { entries.forEach { put(it.first, it.second) } }

    @Test
    fun pureVoiceIsPushedOnlyWhenItChanges() {
        val vm = page()
        vm.onProdSettingStatus(report(ProdSetting.PureVoice.value to ProdSettingResponse.ON))
        // A second ON report repeats the value, and an empty report and a null report follow. All
        // three are expected to push nothing, so exactly one event remains.
        vm.onProdSettingStatus(report(ProdSetting.PureVoice.value to ProdSettingResponse.ON))
        vm.onProdSettingStatus(report())
        vm.onProdSettingStatus(null)

        assertEquals(listOf("soundbarFeature"), events.map { it.first })
        assertEquals(true, events.single().second?.getBoolean("pureVoiceStatus"))

        // OFF differs from the last pushed ON, so a second event with pureVoiceStatus false is
        // expected.
        vm.onProdSettingStatus(report(ProdSetting.PureVoice.value to ProdSettingResponse.OFF))
        assertEquals(false, events.last().second?.getBoolean("pureVoiceStatus"))
    }
}
