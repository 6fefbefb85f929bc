package com.quavorio.webview

import android.content.Intent
import android.os.Looper
import app.productconfig.ProductConfigHelper
import com.quavorio.webview.HybridTools.escapeJs
import com.quavorio.webview.HybridTools.unescapeJs
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The add-product page's first events, as its web page sends them through the JS bridge, while no
 * product is near: each answers code 0 with a JSON object (the add-new list's product ids, none
 * while that list is not loaded; an empty list of nearby products), which the page reads.
 */
@RunWith(RobolectricTestRunner::class)
class AddNewProductPageEventsTest {

    @Test
    fun theFirstEventsAnswerJsonObjects() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AddNewProductHybridActivity::class.java)
            .putExtra("Bundle_Url", "http://localhost/add_product/index.html")
        val page = Robolectric.buildActivity(AddNewProductHybridActivity::class.java, intent).setup().get()

        // the products of the add-new list, none while it is not loaded
        assertEquals(ProductConfigHelper.getProductIds()?.size ?: 0, event(page, "getSupportProducts").getJSONArray("pIds").length())
        assertEquals(0, event(page, "getNearbyProducts").getJSONArray("nearbyList").length())
    }

    /** The page's event through the bridge; the data of the page's answer, whose code is 0. */
    private fun event(page: AddNewProductHybridActivity, name: String): JSONObject {
        val view = page.webView!!
        (shadowOf(view).getJavascriptInterface("AndroidObj") as CustomJSBridge).sendDataToAndroid(null)
        shadowOf(Looper.getMainLooper()).idle()
        val queue = """[{"handlerName":"customEvent","data":{"eventName":"$name","params":{}},"callbackID":"cb_$name"}]"""
        shadowOf(view).lastEvaluatedJavascriptCallback.onReceiveValue("\"" + queue.escapeJs() + "\"")
        shadowOf(Looper.getMainLooper()).idle()
        val script = shadowOf(view).lastEvaluatedJavascript
        assertTrue(script, script.startsWith("HMJSBridge._handleMessageFromNative(\""))
        val answer = JSONObject(script.substringAfter("(\"").substringBeforeLast("\")").unescapeJs())
        assertEquals("cb_$name", answer.getString("responseID"))
        assertEquals("0", answer.getJSONObject("responseData").getString("code"))
        return JSONObject(answer.getJSONObject("responseData").getString("data"))
    }
}
