/*
 * Hosts a hybrid web page for one device, chosen by the "Bundle_UUID" intent extra. onCreate looks
 * the device up in DeviceStore and builds FlexRenderingViewModel through a factory. It registers
 * the view model as a lifecycle observer and attaches the activity as its web bridge, and only
 * then loads the URL. A blank uuid or an unknown device finishes the activity without loading.
 * Page events reach the view model through dispatchEvent, and onDestroy removes the observer added
 * during setup.
 */
package com.quavorio.webview

import com.quavorio.webview.models.webBridge
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.thread.AppDispatchers
import com.google.gson.JsonObject
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog2
import kotlinx.coroutines.launch

class FlexRenderingActivity : CommonHybridActivity() {

    /**
     * Null until initViewModel2 succeeds, and stays null when the activity finishes early;
     * dispatchEvent and onDestroy both check for this.
     */
    private var viewModel: FlexRenderingViewModel? = null

    /**
     * A null return means finish() has already been called and the caller must stop setting up.
     */
    private fun initViewModel2(): FlexRenderingViewModel? {

        val uuid: String = intent.getStringExtra("Bundle_UUID") ?: ""
        // A missing extra becomes "" through the elvis operator, and a whitespace-only value also
        // fails isBlank.
        if (uuid.isBlank()) {
            DebugLog2.error(TAG) { invalidUuidMessage(uuid) }
            finish()
            return null
        }

        val device = DeviceStore.findCombinedOrNull(uuid)
        if (null == device) {
            DebugLog2.error(TAG) { missingDeviceMessage(uuid) }
            finish()
            return null
        }

        // ViewModelProvider hands back an existing instance kept for this activity if there is
        // one, so the factory only runs when none exists yet.
        viewModel = ViewModelProvider(
            this,
            factory = DeviceViewModelFactory2(device)
        )[FlexRenderingViewModel::class.java].apply {
            lifecycle.addObserver(this)
            // Attached before the page is loaded in onCreate, so the helper's lazy bridge lookup
            // finds this activity.
            webBridge = this@FlexRenderingActivity
        }
        DebugLog2.info(TAG) { deviceInfoMessage(device) }

        return viewModel
    }

    override fun dispatchEvent(
        eventName: String?,
        data: JsonObject?,
        callback: (code: String, message: String?, result: Any?) -> Unit,
    ) {
        DebugLog2.debug(TAG) { customEventMessage(eventName, data) }
        // Runs on the main dispatcher. If initialization failed, viewModel is null and the page
        // gets code "-1" rather than no reply; an event the view model does not handle gets "-1"
        // too.
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            // Launched in lifecycleScope, so a pending event is cancelled if the activity is
            // destroyed, and its callback may then never run.
            viewModel?.processCustomEventAsync(
                this@FlexRenderingActivity,
                eventName,
                data,
                callback
            )?.let { handled ->
                if (!handled) callback("-1", null, null)
            } ?: run {
                DebugLog2.error(TAG) { "onCustomEvent() >>> missing viewModel" }
                callback("-1", "missing viewModel", null)
            }
        }
    }

    override fun navigateTo(
        pageTitle: String?,
        pageName: String?,
        isPush: String?,
        data: JsonObject?,
        callback: (code: String, message: String?, result: Any?) -> Unit,
    ) {
        DebugLog2.debug(TAG) { navigateMessage() }
        // Replies success with "0" and does not navigate; all arguments are ignored.
        callback("0", null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val vm = initViewModel2()
        // Returning here keeps a finishing activity from loading the page.
        if (vm == null) return

        super.loadUrlFromBundle2()
    }

    override fun onDestroy() {
        // Matches the addObserver call in initViewModel2 and is skipped when setup failed.
        viewModel?.let {
            lifecycle.removeObserver(it)
        }

        super.onDestroy()
    }

    /**
     * Answers "0" first and then finishes the activity; no page information is returned.
     */
    override fun fetchPageInfo(callback: (code: String, message: String?) -> Unit) {
        DebugLog2.debug(TAG) { popPageMessage() }
        callback("0", "pop page")
        finish()
    }

    companion object {
        private const val TAG = "FlexRenderingActivity"

        /**
         * Builders for log text, called inside the DebugLog2 lambdas above.
         */
        private inline fun invalidUuidMessage(uuid: String): String {
            return "initViewModel() >>> invalid input value. uuid[$uuid]"
        }

        private inline fun missingDeviceMessage(uuid: String): String {
            return "initViewModel() >>> cant find one device by uuid[$uuid]"
        }

        private inline fun deviceInfoMessage(device: CombinedDevice): String {
            return "initViewModel() >>> UUID[${device.uuid}],hashCode[${device.hashCode()}]"
        }

        private inline fun customEventMessage(eventName: String?, data: JsonObject?): String {
            return "onCustomEvent() >>> $eventName data: ${data?.toString()}"
        }

        private inline fun navigateMessage(): String {
            return "onNavigate() >>>"
        }

        private inline fun popPageMessage(): String {
            return "onPopPage() >>> "
        }
    }
}
