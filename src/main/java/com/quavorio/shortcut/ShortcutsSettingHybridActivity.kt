/*
 * Shows a device's shortcuts settings web page. launch puts the page url and device uuid into the
 * intent; onCreate reads them back, finds the device in DeviceStore, builds the view model through
 * the factory, registers it as a lifecycle observer, hands it the web bridge and only then loads
 * the url. Events from the page go to the view model on the main dispatcher. A page-info request
 * closes the activity, and navigation requests only report success.
 */
package com.quavorio.shortcut

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.thread.AppDispatchers
import com.google.gson.JsonObject
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog2
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.HybridTools
import kotlinx.coroutines.launch

/**
 * Shortcuts Settings WebView Hybrid Activity.
 */
class ShortcutsSettingHybridActivity : CommonHybridActivity() {

    private var viewModel: ShortcutsSettingHybridViewModel? = null

    companion object {
        /**
         * Returns false and starts nothing when no dashboard url can be built or the device has no
         * uuid.
         */
        fun launch(activity: Activity, device: CombinedDevice): Boolean {
            val url = HybridTools.getDashboardUrl2(activity, device.deviceId, "shortcuts.html")
                ?: return false
            val uuid = device.uuid ?: return false

            val intent = Intent(activity, ShortcutsSettingHybridActivity::class.java)
            intent.putExtra("Bundle_Url", url)
            intent.putExtra("Bundle_UUID", uuid)
            activity.startActivity(intent)
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFromIntent()
    }

    /**
     * Removes the observer added during init; viewModel stays null when init finished early, so
     * there is nothing to remove.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel?.let { lifecycle.removeObserver(it) }
    }

    private fun initFromIntent() {
        // Missing extras become "" so the blank check below rejects them.
        val uuid = intent.getStringExtra("Bundle_UUID") ?: ""
        val url = intent.getStringExtra("Bundle_Url") ?: ""

        DebugLog2.debug("ShortcutsSettingHybridActivity") {
            "init() >>> uuid[$uuid] url:$url"
        }

        if (uuid.isBlank()) {
            DebugLog2.error("ShortcutsSettingHybridActivity") {
                "init() >>> invalid input value. uuid[$uuid]"
            }
            finish()
            return
        }

        // A uuid that no longer matches a stored device also closes the page before any view model
        // exists.
        val device = DeviceStore.findByUuid(uuid)
        if (device == null) {
            DebugLog2.error("ShortcutsSettingHybridActivity") {
                "init() >>> cant find device by uuid[$uuid]"
            }
            finish()
            return
        }

        // The factory passes this activity and the found device into the view model; the observer
        // and web bridge are set up before the page loads.
        viewModel = ViewModelProvider(this, ShortcutsSettingHybridViewModelFactory(this, device))
            .get(ShortcutsSettingHybridViewModel::class.java)

        lifecycle.addObserver(viewModel!!)
        viewModel?.setWebBridge(this)

        loadUrlFromBundle2()
    }

    /**
     * Replies "0" with "pop page" and then closes the activity.
     */
    override fun fetchPageInfo(callback: (String, String?) -> Unit) {
        callback("0", "pop page")
        finish()
    }

    override fun dispatchEvent(
        eventName: String?,
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ) {
        DebugLog2.debug("ShortcutsSettingHybridActivity") {
            "onCustomEvent() >>> eventName: $eventName, data: ${data?.toString()}"
        }

        // Runs in lifecycleScope, so the work is cancelled once the activity is destroyed.
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            // Copied to a local so the null check holds; with no view model the page gets "-1" and
            // no data.
            val currentViewModel = viewModel
            if (currentViewModel == null) {
                callback("-1", null, null)
                return@launch
            }
            currentViewModel.processCustomEventAsync(
                this@ShortcutsSettingHybridActivity,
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
        // Always reports success without navigating
        callback("0", null, null)
    }
}
