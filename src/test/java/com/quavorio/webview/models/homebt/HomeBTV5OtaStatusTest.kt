package com.quavorio.webview.models.homebt

import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.webview.JsEventCallback
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference

/**
 * The Home BT V5 page's OTA card, refreshed on every resume: the page gets the device info, then
 * "OTAStatus"; a speaker with no product id has no firmware to offer.
 */
@RunWith(RobolectricTestRunner::class)
class HomeBTV5OtaStatusTest {
    private val events = mutableListOf<Pair<String, JSONObject?>>()
    private val model = HomeBTV5HybridViewModel(HomeV5DeviceInfo(null, null), WeakReference(null), null).apply {
        setWebBridge(object : JsEventCallback {
            override fun onJsonEvent(eventName: String, params: JSONObject?) { events += eventName to params }
            override fun onArrayEvent(eventName: String, params: JSONArray?) {}
        })
    }

    @Test
    fun speakerWithoutProductIdHasNoFirmwareToOffer() {
        runBlocking { model.fetchOtaStatus() }
        assertEquals("OTAStatus", events.last().first)
        assertFalse(events.last().second!!.getBoolean("available"))
        // the device info goes out before the OTA status
        assertEquals(2, events.size)
    }
}
