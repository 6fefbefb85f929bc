/*
 * Hosts an FAQ page in the shared hybrid web container, started with a URL under the Bundle_Url
 * extra. Events from the page go to the view model on the main dispatcher, navigation requests are
 * acknowledged without moving anywhere, and a pop request gets a reply and then closes the
 * activity.
 */
package com.quavorio.webview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.quavorio.log.DebugLog
import kotlinx.coroutines.launch
import app.thread.AppDispatchers

class FaqWebActivity : CommonHybridActivity() {

    companion object {
        fun start(activity: Activity, url: String) {
            activity.startActivity(
                Intent(activity, FaqWebActivity::class.java).apply {
                    putExtra("Bundle_Url", url)
                }
            )
        }
    }

    /**
     * Scoped to this activity through viewModels, so it survives configuration changes such as
     * rotation.
     */
    private val viewModel: BravonixFaqViewModel by viewModels()

    override fun dispatchEvent(eventName: String?, data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        DebugLog.debug("QuickStartGuideWebActivity", "onCustomEvent() >>> $eventName data: ${data?.toString()}")
        // Launching in lifecycleScope cancels unfinished event handling when the activity is
        // destroyed.
        this.lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            viewModel.processCustomEventAsync(
                this@FaqWebActivity,
                eventName,
                data,
                callback
            )
        }
    }

    override fun navigateTo(
        pageTitle: String?,
        pageName: String?,
        isPush: String?,
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ) {
        DebugLog.debug("QuickStartGuideWebActivity", "onNavigate() >>>")
        // Replies with status "0" and no payload; no page is opened.
        callback("0", null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.loadUrlFromBundle2()
    }

    override fun fetchPageInfo(callback: (String, String?) -> Unit) {
        DebugLog.debug("QuickStartGuideWebActivity", "onPopPage() >>> ")
        // The reply goes out before finish, while the activity still exists.
        callback("0", "pop page")
        finish()
    }


}
