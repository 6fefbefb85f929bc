package com.quavorio.webview.models

import com.quavorio.webview.JsEventCallback
import devices.BtV4Device
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The accessory page's OTA status: an accessory whose product id is unknown gets no update
 * model, and the page is told that no update is available.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the page's view model alone, without the app's start
class AccessoryHybridViewModelTest {

    @Test
    fun unknownProductIsToldNoUpdate() = runBlocking {
        val events = mutableListOf<Pair<String, String?>>()
        val viewModel = AccessoryHybridViewModel(BtV4Device())
        viewModel.setWebBridge(object : JsEventCallback {
            override fun onJsonEvent(eventName: String, params: JSONObject?) {
                events += eventName to params?.toString()
            }

            override fun onArrayEvent(eventName: String, params: JSONArray?) {}
        })

        viewModel.fetchOtaStatus(true)

        // the status bean always carries supportGroupOTA (never null, false by default)
        assertEquals(listOf("OTAStatus" to """{"available":false,"supportGroupOTA":false}"""), events)
    }
}
