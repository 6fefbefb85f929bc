/*
 * A hybrid web page for campaigns. start puts the URL and the orientation in the intent, and
 * onCreate fixes the orientation before it loads the page. Each call from the page reaches
 * dispatchEvent, which runs onCustomEvent on the main dispatcher. enterBrowser and
 * sendCampaignBannerEventAction each read their JSON data into a request object. They answer "0"
 * on success and "-1" when a required field is blank. navigateTo and fetchPageInfo answer at once.
 */
package com.galsaza.app.debug

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.locale2.JsonUtils
import app.thread.AppDispatchers
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.quavorio.FirebaseEventManager
import com.quavorio.log.DebugLog2
import com.quavorio.openUrlInBrowser
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.ExternalWebActivity
import com.quavorio.webview.JsEnterBrowser
import com.quavorio.webview.JsTrackEvent
import com.quavorio.webview.models.EnumBrowserType
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The campaign hybrid page that the debug page opens with a typed URL, in the orientation chosen
 * there; its events go to its onCustomEvent.
 */
class CampaignHybridActivity : CommonHybridActivity() {

    companion object {
        private const val TAG = "CampaignHybridActivity"

        /** [arg]: the caller passes null; [orientation] is "landscape" or "portrait". */
        fun start(activity: Activity, url: String, arg: Any?, orientation: String, verbose: Boolean) {
            // arg and verbose are only logged; just the URL and the orientation go into the
            // intent.
            DebugLog2.debug(TAG) { "start() >>> url[$url] orientation[$orientation] verbose[$verbose]" }
            activity.startActivity(
                Intent(activity, CampaignHybridActivity::class.java)
                    .putExtra("Bundle_Url", url)
                    .putExtra("orientation", orientation)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any value but "landscape", including a missing extra, gives portrait.
        requestedOrientation = if (intent.getStringExtra("orientation") == "landscape") {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        loadUrlFromBundle2()
    }

    override fun dispatchEvent(eventName: String?, data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        DebugLog2.debug(TAG) { "dispatchEvent() >>> $eventName data: $data" }
        // lifecycleScope cancels the job when the activity is destroyed, so a late event is
        // dropped. Null data becomes an empty object, so handlers always get one.
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            onCustomEvent(eventName, data ?: JsonObject(), callback)
        }
    }

    override fun navigateTo(
        pageTitle: String?,
        pageName: String?,
        isPush: String?,
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ) {
        // Answers success without opening any page.
        callback("0", null, null)
    }

    override fun fetchPageInfo(callback: (String, String?) -> Unit) {
        // Answers first and then finishes, so the page is told before the activity closes.
        callback("0", "pop page")
        finish()
    }

    /**
     * Opens the page's URL: "enterBrowserWebPage", or a browser type of the app's own web page,
     * in the app's web page; otherwise in the system browser.
     */
    internal fun enterBrowser(activity: Activity, event: String?, data: JsonObject, callback: (String, String, Any) -> Unit) {
        val request = JsonUtils.fromJson(data.toString(), JsEnterBrowser::class.java)
        val url = request?.url
        // Also covers a null request, since url is then null.
        if (url.isNullOrBlank()) {
            callback("-1", "missing url", JSONObject())
            return
        }
        // Example: the event "enterBrowser" whose browserType maps to INTERNAL_WEB opens in the
        // app; any other type goes to the system browser.
        if (event == "enterBrowserWebPage" || EnumBrowserType.fromValue(request.browserType) == EnumBrowserType.INTERNAL_WEB) {
            ExternalWebActivity.start(activity, url, request.title)
        } else {
            activity.openUrlInBrowser(url)
        }
        callback("0", "success", JSONObject())
    }

    /** Reports the banner's event that the page names, with its dimensions, to the app's analytics. */
    internal fun sendCampaignBannerEventAction(data: JsonObject, callback: (String, String, Any) -> Unit) {
        val event = JsonUtils.fromJson(data.toString(), JsTrackEvent::class.java)
        val eventName = event?.eventName
        if (eventName.isNullOrBlank()) {
            callback("-1", "missing eventName", JSONObject())
            return
        }
        // Primitives are unwrapped, so 5 becomes "5" and "a" stays a without quotes. Objects and
        // arrays keep their JSON text. A missing dimension gives an empty map.
        val dimensions = event.dimension?.entrySet()?.associate { it.key to ((it.value as? JsonPrimitive)?.asString ?: it.value.toString()) }.orEmpty()
        FirebaseEventManager.reportEvent(eventName, dimensions, TAG)
        callback("0", "success", JSONObject())
    }
}
