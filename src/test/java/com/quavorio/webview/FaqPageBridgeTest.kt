package com.quavorio.webview

import android.content.Intent
import android.os.Looper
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
 * A hybrid page's event goes from the page's queue through the JS bridge (CustomJSBridge, the
 * web view) to the page's view model (FaqWebActivity's BravonixFaqViewModel), and its reply goes
 * back to the page as a HMJSBridge._handleMessageFromNative(...) script.
 */
@RunWith(RobolectricTestRunner::class)
class FaqPageBridgeTest {

    /** The page's answer to HMJSBridge._fetchQueue(): a quoted, escaped JS string of the queue. */
    private fun queued(json: String) = "\"" + json.escapeJs() + "\""

    /** The JSON body of the last script that the app ran in the page. */
    private fun lastReply(view: CommonWebView): JSONObject {
        val script = shadowOf(view).lastEvaluatedJavascript
        assertTrue(script, script.startsWith("HMJSBridge._handleMessageFromNative(\""))
        return JSONObject(script.substringAfter("(\"").substringBeforeLast("\")").unescapeJs())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun customEventReachesTheViewModelAndItsReplyReachesThePage() {
        val intent = Intent(RuntimeEnvironment.getApplication(), FaqWebActivity::class.java)
            .putExtra("Bundle_Url", "http://localhost/faq/index.html")
        val activity = Robolectric.buildActivity(FaqWebActivity::class.java, intent).setup().get()
        val view = activity.webView!!
        assertEquals("http://localhost/faq/index.html", shadowOf(view).lastLoadedUrl)

        // The page signals; the app pulls the queue.
        val bridge = shadowOf(view).getJavascriptInterface("AndroidObj") as CustomJSBridge
        bridge.sendDataToAndroid(null)
        idle()
        assertEquals("HMJSBridge._fetchQueue();", shadowOf(view).lastEvaluatedJavascript)

        // This page's view model was given no device, so it cannot open the device's page: "-1".
        shadowOf(view).lastEvaluatedJavascriptCallback.onReceiveValue(queued(
            """[{"handlerName":"customEvent","data":{"eventName":"jumpToGoogleHome","params":{}},"callbackID":"cb_7"}]"""
        ))
        idle()

        val reply = lastReply(view)
        assertEquals("cb_7", reply.getString("responseID"))
        assertEquals("-1", reply.getJSONObject("responseData").getString("code"))
    }

    @Test
    fun popPageRepliesThenClosesThePage() {
        val intent = Intent(RuntimeEnvironment.getApplication(), FaqWebActivity::class.java)
            .putExtra("Bundle_Url", "http://localhost/faq/index.html")
        val activity = Robolectric.buildActivity(FaqWebActivity::class.java, intent).setup().get()
        val view = activity.webView!!
        val bridge = shadowOf(view).getJavascriptInterface("AndroidObj") as CustomJSBridge
        bridge.sendDataToAndroid(null)
        idle()
        shadowOf(view).lastEvaluatedJavascriptCallback.onReceiveValue(queued(
            // no "data" key: the JSON parser refuses a null there for BridgeEvent.data (a JsonObject)
            """[{"handlerName":"popPage","callbackID":"cb_8"}]"""
        ))
        idle()

        val reply = lastReply(view)
        assertEquals("cb_8", reply.getString("responseID"))
        assertEquals("0", reply.getJSONObject("responseData").getString("code"))
        assertEquals("pop page", reply.getJSONObject("responseData").getString("msg"))
        assertTrue(activity.isFinishing)
    }

    /** A link to the page's own site loads in its view; a link to another site opens outside it, away from the bridge. */
    @Test
    fun linkToAnotherSiteOpensOutsideThePageView() {
        val intent = Intent(RuntimeEnvironment.getApplication(), FaqWebActivity::class.java)
            .putExtra("Bundle_Url", "http://localhost/faq/index.html")
        val activity = Robolectric.buildActivity(FaqWebActivity::class.java, intent).setup().get()
        val view = activity.webView!!
        val client = shadowOf(view).webViewClient

        client.shouldOverrideUrlLoading(view, "http://localhost/faq/answer.html")
        assertEquals("http://localhost/faq/answer.html", shadowOf(view).lastLoadedUrl)

        client.shouldOverrideUrlLoading(view, "https://example.com/help")
        assertEquals("http://localhost/faq/answer.html", shadowOf(view).lastLoadedUrl)
        assertEquals("https://example.com/help", shadowOf(activity).nextStartedActivity?.getStringExtra("web_url"))
    }

    @Test
    fun replyScriptKeepsTheQuotesOfTheData() {
        val script = HybridTools.buildResponse("0", null, "cb_1", "say \"hi\" now")
        val body = JSONObject(script.substringAfter("(\"").substringBeforeLast("\")").unescapeJs())
        assertEquals("say \"hi\" now", body.getJSONObject("responseData").getString("data"))
        assertEquals("", body.getJSONObject("responseData").getString("msg"))
    }
}
