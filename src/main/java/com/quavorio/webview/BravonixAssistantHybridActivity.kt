/*
 * Hosts a hybrid web page for one device. onCreate reads a UUID and URL from the intent, resolves
 * the device through DeviceStore, loads the URL, and builds a view-model delegate chosen by the
 * device's runtime type. Page events enter through dispatchEvent and are forwarded to that
 * delegate. The delegate's state LiveData flows back into toasts and dashboard resumes. The
 * companion's start method writes the two extras that loadDeviceFromIntent later reads.
 */
package com.quavorio.webview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.thread.AppDispatchers
import com.google.gson.JsonObject
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.util.Tools
import com.quavorio.home.HomePagesActivity
import com.quavorio.log.DebugLog
import com.quavorio.webview.models.AAHybridViewModelDelegate
import com.quavorio.webview.models.BravonixAssistantViewModelFactory
import com.quavorio.webview.models.HybridUiEvent
import com.quavorio.webview.models.OneBravonixAssistantHybridViewModel
import com.quavorio.webview.models.OneBravonixAssistantHybridViewModelFactory
import com.quavorio.webview.models.CalvoLinBravonixAssistantHybridViewModel
import com.quavorio.webview.models.CalvoLinBravonixViewModelFactory
import com.quavorio.webview.models.PortableBravonixAssistantHybridViewModel
import com.quavorio.webview.models.PortableBravonixViewModelFactory
import com.quavorio.webview.models.V5BravonixAssistantHybridViewModel
import com.quavorio.webview.models.stateLiveData
import com.quavorio.webview.models.cam.CamV5AAHybridViewModel
import com.quavorio.webview.models.cam.CamV5AAHybridViewModelFactory
import com.quavorio.webview.models.homebt.HomeBTV5AAHybridViewModel
import com.quavorio.webview.models.homebt.BravonixAssistantViewModelFactory as HomeBTV5AAHybridViewModelFactory
import com.quavorio.webview.models.luxury.LuxuryV5AAHybridViewModel
import com.quavorio.webview.models.luxury.BravonixAssistantViewModelFactory as LuxuryV5AAHybridViewModelFactory
import kotlinx.coroutines.launch

class BravonixAssistantHybridActivity : CommonHybridActivity() {

    /**
     * Assigned only after the DeviceStore lookup succeeds; it stays null when the activity
     * finishes early.
     */
    private var device: BaseDevice<*, *, *, *, *, *>? = null

    /**
     * Null until buildViewModels2 runs; dispatchEvent calls it through a safe call, so an event
     * arriving while it is null reaches no delegate.
     */
    private var viewModelDelegate: AAHybridViewModelDelegate<*, *, *, *, *, *, *>? = null

    /**
     * The callback takes a status code string followed by two optional values; every path here
     * answers through it.
     */
    override fun dispatchEvent(
        eventName: String?, data: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ) {
        DebugLog.debug(
            "BravonixAssistantHybridActivity",
            "onCustomEvent() >>> eventName: $eventName, data: ${data?.toString()}"
        )

        // lifecycleScope ties this coroutine to the activity, so it is cancelled when the activity
        // is destroyed.
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {

            // The first lambda forwards the event to the delegate; the second runs on the timeout
            // branch that its log names.
            Tools.repeatWithTimeoutImpl(0, 15000, {
                DebugLog.debug(
                    "BravonixAssistantHybridActivity", "onCustomEvent() >>> "
                            + "Calling hybridViewModel.onCustomEvent"
                )

                viewModelDelegate?.processCustomEventAsync(this@BravonixAssistantHybridActivity, eventName, data, callback)
            }, {
                DebugLog.error(
                    "BravonixAssistantHybridActivity",
                        "onCustomEvent() >>> TIMEOUT for event: $eventName"
                )
                // On timeout the page gets "-1" with no payload, as opposed to the "0" that
                // navigateTo and fetchPageInfo send.
                callback("-1", null, null)
            })
        }
    }

    /**
     * Performs no navigation; every request is answered with "0" and no data, whatever the
     * arguments.
     */
    override fun navigateTo(
        pageTitle: String?,
        pageName: String?,
        isPush: String?,
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ) {
        callback("0", null, null)
    }

    /**
     * Missing extras become empty strings, so an absent UUID takes the blank path. A blank or
     * unresolvable UUID finishes the activity and returns before any URL loads or any delegate is
     * built.
     */
    private fun loadDeviceFromIntent() {
        val uuid = intent.getStringExtra("Bundle_UUID") ?: ""
        val url = intent.getStringExtra("Bundle_Url") ?: ""
        DebugLog.debug(
            "BravonixAssistantHybridActivity", "init() >>> uuid[${uuid}] url:$url"
        )

        if (uuid.isBlank()) {
            DebugLog.error(
                "BravonixAssistantHybridActivity",
                "init() >>> invalid input value. uuid[$uuid]"
            )
            finish()
            return
        }

        val device = DeviceStore.findDeviceByUuid(uuid)
        if (device == null) {
            DebugLog.error(
                "BravonixAssistantHybridActivity",
                "init() >>> cant find device by uuid[$uuid]"
            )
            finish()
            return
        }

        DebugLog.info(
            "BravonixAssistantHybridActivity",
            "init() >>> UUID[${device.uuid}],hashCode[${device.hashCode()}]"
        )

        // The URL itself is not validated here; start only writes a non-null one.
        super.loadUrl2(url)
        this.device = device
        buildViewModels2(device)
    }

    /**
     * Hands the delegate this activity as its web bridge and registers it as a lifecycle observer.
     * It then observes its state with this activity as owner, so updates stop once the activity is
     * destroyed.
     */
    private fun buildViewModels2(device: BaseDevice<*, *, *, *, *, *>) {
        val delegate = createViewModel(device)
        viewModelDelegate = delegate

        delegate.setWebBridge(this)
        lifecycle.addObserver(delegate)

        DebugLog.info(
            "BravonixAssistantHybridActivity",
            "buildViewModels() >>> target device:\n$device"
        )

        delegate.stateLiveData.observe(this) {
            handleViewModelState(delegate, this@BravonixAssistantHybridActivity, it)
        }
    }

    /**
     * The first matching type wins, in this order, so a device matching several types gets the
     * earlier branch. Because ViewModelProvider is scoped to this activity, a view model of the
     * same class that already exists is returned instead of being rebuilt. Any other device type
     * throws IllegalArgumentException out of onCreate.
     */
    private fun createViewModel(
        device: BaseDevice<*, *, *, *, *, *>
    ): AAHybridViewModelDelegate<*, *, *, *, *, *, *> {
        if (device is CalvoLinDevice) {
            // Only this branch passes the UUID rather than the device, using an empty string when
            // the UUID is null.
            return ViewModelProvider(
                this, CalvoLinBravonixViewModelFactory(
                    this, device.uuid ?: "", activityResultLauncher
                )
            )[CalvoLinBravonixAssistantHybridViewModel::class.java]
        } else if (device is V2DeviceProxy) {
            return ViewModelProvider(
                this, PortableBravonixViewModelFactory(
                    this, device, activityResultLauncher
                )
            )[PortableBravonixAssistantHybridViewModel::class.java]
        } else if (device is PortableV5Device) {
            return ViewModelProvider(
                this, BravonixAssistantViewModelFactory(
                    this, device, activityResultLauncher
                )
            )[V5BravonixAssistantHybridViewModel::class.java]
        } else if (device is HomeV5DeviceInfo) {
            return ViewModelProvider(
                this, HomeBTV5AAHybridViewModelFactory(
                    this, device, activityResultLauncher
                )
            )[HomeBTV5AAHybridViewModel::class.java]
        } else if (device is LuxuryV5DeviceInfo) {
            return ViewModelProvider(
                this, LuxuryV5AAHybridViewModelFactory(
                    this, device, activityResultLauncher
                )
            )[LuxuryV5AAHybridViewModel::class.java]
        } else if (device is CamV5DeviceInfo) {
            return ViewModelProvider(
                this, CamV5AAHybridViewModelFactory(
                    this, device, activityResultLauncher
                )
            )[CamV5AAHybridViewModel::class.java]
        } else if (device is CombinedDevice) {
            // Unlike the other factories, this one is not given the activity.
            return ViewModelProvider(
                this, OneBravonixAssistantHybridViewModelFactory(
                    device, activityResultLauncher
                )
            )[OneBravonixAssistantHybridViewModel::class.java]
        }

        throw IllegalArgumentException("Un support device type currently:${device.getProductLine()}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a blank or unknown UUID this finishes the activity, so no page or delegate is set up.
        loadDeviceFromIntent()
    }

    /**
     * Any page-info request answers "0" and then closes this screen.
     */
    override fun fetchPageInfo(callback: (String, String?) -> Unit) {
        callback("0", "pop page")
        finish()
    }

    companion object {

        /**
         * Kept in the companion, so the activity and delegate arrive as arguments. EmptyEvent
         * resumes the dashboard only while the delegate is not locked; event types other than the
         * two handled here are ignored.
         */
        private fun handleViewModelState(
            delegate: AAHybridViewModelDelegate<*, *, *, *, *, *, *>,
            activity: BravonixAssistantHybridActivity,
            it: HybridUiEvent
        ) {
            when (it) {
                is HybridUiEvent.ShowToast -> {
                    Toast.makeText(activity, it.message, it.duration).show()
                }

                is HybridUiEvent.EmptyEvent -> {
                    if (!delegate.locked) {
                        HomePagesActivity.resumeDashboard(activity)
                    }
                }
            }
        }

        /**
         * Returns true only when pid and uuid are both non-blank and HybridTools returns a URL.
         * For example, pid "a" with uuid "  " returns false without starting anything. pid is
         * checked but not put in the intent, and useWDDR is used only for the URL lookup.
         */
        fun start(activity: Activity, pid: String?, uuid: String?, useWDDR: Boolean): Boolean {
            var result = false
            if (!pid.isNullOrBlank() && !uuid.isNullOrBlank()) {
                val url = HybridTools.getBravonixAssistantUrl(activity, useWDDR)
                if (url == null) return false
                val intent = Intent(activity, BravonixAssistantHybridActivity::class.java)
                intent.putExtra("Bundle_Url", url)
                intent.putExtra("Bundle_UUID", uuid)
                activity.startActivity(intent)
                result = true
            }

            return result
        }
    }
}
