package com.quavorio.standin

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.galsaza.app.RecordingWebView
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.product.setting.EnumListItem
import com.quavorio.product.setting.ProductSettingAdapter
import com.quavorio.product.setting.ProductSettingItem
import com.quavorio.product.setting.activity.BaseProductSettingsActivity
import com.quavorio.webview.CustomJSBridge
import com.quavorio.webview.HybridTools.escapeJs
import com.quavorio.webview.HybridTools.unescapeJs
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * What the One speakers' whole-app tests do as a user and a device page do: a page's event through
 * its JS bridge, a settings screen's rows and a tap on one, a speaker found by its name.
 */
internal object OnePages {

    /** The page's event as its web page sends it through the JS bridge; the page's answer (its responseData). */
    fun event(page: Activity, name: String, params: String): JSONObject? {
        val view = views(page.window.decorView).filterIsInstance<WebView>()
            .first { shadowOf(it).getJavascriptInterface("AndroidObj") is CustomJSBridge }
        val seen = synchronized(RecordingWebView.scripts) { RecordingWebView.scripts.size }
        (shadowOf(view).getJavascriptInterface("AndroidObj") as CustomJSBridge).sendDataToAndroid(null)
        val fetch = awaitScript(seen, 15_000) { it == "HMJSBridge._fetchQueue();" }
        val queue = JSONObject().put("handlerName", "customEvent").put("callbackID", "cb_$name")
            .put("data", JSONObject().put("eventName", name).put("params", JSONObject(params)))
        fetch?.second?.onReceiveValue("\"" + "[$queue]".escapeJs() + "\"")
        val answer = awaitScript(seen, 15_000) { "_handleMessageFromNative" in it && "\"responseID\":\"cb_$name\"" in it.unescapeJs() }
        return answer?.let { JSONObject(it.first.substringAfter("(\"").substringBeforeLast("\")").unescapeJs()).optJSONObject("responseData") }
    }

    private fun awaitScript(from: Int, timeoutMs: Long, matches: (String) -> Boolean): Pair<String, ValueCallback<String>?>? {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            synchronized(RecordingWebView.scripts) { RecordingWebView.scripts.drop(from).firstOrNull { matches(it.first) }?.let { return it } }
            Thread.sleep(50)
        }
        return null
    }

    /** The rows of a settings screen. */
    fun rows(settings: Activity): List<EnumListItem?> =
        (views(settings.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter is ProductSettingAdapter }.adapter as ProductSettingAdapter)
            .getCurrentList().map { it.itemType }

    /** Taps a row of the settings screen as the row does: the screen's item handler with the row. */
    fun tap(settings: BaseProductSettingsActivity, item: EnumListItem) {
        val list = views(settings.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter is ProductSettingAdapter }
        val row = (list.adapter as ProductSettingAdapter).getCurrentList().filterIsInstance<ProductSettingItem>().first { it.itemType == item }
        settings.onItemClick(row)
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
    }

    /** The speaker of that name, once the app has read its device info over its session. */
    fun device(name: String): CombinedDevice {
        waitFor("the speaker $name") { DeviceStore.getAllDevices().any { it.getDeviceName() == name } }
        val device = DeviceStore.getAllDevices().filterIsInstance<CombinedDevice>().single { it.getDeviceName() == name }
        var asked = 0L
        waitFor("the device info of $name") {
            if (System.currentTimeMillis() - asked > 3_000) { device.getDeviceInfo(null); asked = System.currentTimeMillis() }
            device.getDeviceInfoResponse() != null
        }
        return device
    }

    /** Waits in real time for what a speaker answers in real time (up to a minute: a loaded machine answers late). */
    fun waitFor(what: String, timeoutMs: Long = 60_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            assertTrue("waited for $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
