/*
 * Hosts a web page for adding a new product and answers the page's bridge events by name, replying
 * through a callback with a status string, where "0" means handled and "-1" means refused or
 * failed. The view model set up in onCreate supplies nearby devices, client info and install
 * status, and its device LiveData feeds onDeviceDiscovered, which opens onboarding dialogs without
 * a reply. Page-driven "startOnboarding" opens the same dialogs but passes the page callback. A
 * single AtomicBoolean is shared by both dialog paths so that only one dialog is open at a time.
 * The companion functions build the page URL and start this activity.
 */
package com.quavorio.webview

import com.galsaza.app.config.RemoteConfigHelper
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.quavorio.EventUtils.Dimension.EnumOOBEType
import com.quavorio.EventUtils.Dimension.EnumVerificationFailReason
import com.quavorio.EventUtils.Dimension.EnumVerificationResult
import com.quavorio.FirebaseEventManager
import com.quavorio.connect.disconnectGatt
import com.quavorio.counterfeit.WebPackageVerifier
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceIdText
import com.quavorio.home.HomePagesActivity
import com.quavorio.launchChromecast
import com.quavorio.launchHarmanBar
import com.quavorio.launchCompanionApp
import com.quavorio.launchCalvoLin
import com.quavorio.log.DebugLog
import com.quavorio.oobe.DeviceDialogListener
import com.quavorio.oobe.wifi.EnumMode
import com.quavorio.oobe.wifi.WiFiOOBEDialogHelper
import com.quavorio.supportsBleAuthentication
import com.quavorio.webview.models.AddNewProductViewModel
import com.quavorio.webview.models.AddNewProductViewModelFactory
import com.quavorio.webview.models.handleGetClientInfo
import com.ralteto.one.configuration.observer.FailureCode
import com.galsaza.view.pagesmsccontent.Toaster
import app.thread.AppDispatchers
import app.locale2.JsonUtils
import kotlinx.coroutines.launch
import observer.DownloadObserver
import app.oobe.BleOobeDialog
import org.json.JSONObject
import app.productconfig.ProductConfigHelper
import resources.R
import java.util.concurrent.atomic.AtomicBoolean

class AddNewProductHybridActivity : CommonHybridActivity() {
    private var viewModel: AddNewProductViewModel? = null

    /**
     * Set only by showDeviceDialog; the Wi-Fi path does not assign it, so onRetry and onDestroy
     * dismiss only the most recent BLE dialog.
     */
    private var activeDialog: BleOobeDialog? = null

    /**
     * Replaced on each Wi-Fi onboarding start; permissionLauncher forwards results to whichever
     * helper is current, and does nothing while none has been made yet.
     */
    private var wifiDialogHelper: WiFiOOBEDialogHelper? = null

    // Guards against showing more than one onboarding dialog at a time
    private val dialogShowing = AtomicBoolean(false)

    /**
     * Registered as a property initializer because the activity result launcher must be registered
     * before the activity is started; it is handed to the Wi-Fi helper as its location permission
     * launcher.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        wifiDialogHelper?.handlePermissionResult(permissions)
    }

    /**
     * The page asking for page info is treated as a request to leave: the reply "0" is sent first,
     * then the activity finishes.
     */
    override fun fetchPageInfo(callback: (status: String, msg: String?) -> Unit) {
        callback("0", "pop page")
        finish()
    }

    override fun navigateTo(
        pageTitle: String?,
        pageName: String?, isPush: String?,
        data: JsonObject?,
        callback: (status: String, msg: String?, result: Any?) -> Unit
    ) {
        // Acknowledges every navigation request with "0" without acting on the title, name, push
        // flag or data.
        callback("0", null, null)
    }

    override fun dispatchEvent(
        eventName: String?,
        data: JsonObject?,
        callback: (status: String, msg: String?, result: Any?) -> Unit
    ) {
        DebugLog.debug(TAG, "eventName: $eventName, data: $data")

        // Each event is handled on the main dispatcher inside Tools.repeatWithTimeoutImpl with
        // 9000L, and the second lambda given to it replies "-1" to the page; an event name not
        // listed in the when gets no reply from the block itself.
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            Tools.repeatWithTimeoutImpl(0, 9000L, {
                when (eventName) {
                    "getSupportProducts" -> {
                        handleGetSupportProducts2(data, callback)
                    }
                    "enterFAQ" -> {
                        val pidFromJS = data?.get("pId")?.asString
                        val cidFromJS = data?.get("cId")?.asString
                        handleEnterFAQ2(callback, pidFromJS, cidFromJS)
                    }
                    "getAppInstallStatus" -> {
                        // Both view model calls use a safe call, so before onCreate sets viewModel
                        // these events send no reply from here.
                        viewModel?.processCustomEventAsync(this@AddNewProductHybridActivity, eventName, data, callback)
                    }
                    "getClientInfo" -> {
                        // A null app version name is passed on as an empty string.
                        viewModel?.handleGetClientInfo(RemoteConfigHelper.getAppVersionName(this@AddNewProductHybridActivity) ?: "", this@AddNewProductHybridActivity, callback)
                    }
                    "getNearbyProducts" -> {
                        handleGetNearbyProducts2(data, callback)
                    }
                    "backToDashboard" -> {
                        handleBackToDashboard2(callback)
                    }
                    "startOnboarding" -> {
                        handleStartOnboarding(data, callback)
                    }
                    "openApp" -> {
                        handleOpenApp(data, callback)
                    }
                    "startDiscoverProduct" -> {
                        handleStartDiscoverProduct(data, callback)
                    }
                }
            }, { callback("-1", null, null) })

        }
    }

    /**
     * The URL page load is started before the view model exists, so events arriving early find
     * viewModel still null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.loadUrlFromBundle2()

        val viewModelFactory = AddNewProductViewModelFactory(this)
        val model = ViewModelProvider(this, viewModelFactory)[AddNewProductViewModel::class.java]
        // The model is added as a lifecycle observer here and removed in onDestroy.
        lifecycle.addObserver(model)
        model.setWebBridge(this@AddNewProductHybridActivity)
        // Passes null as the GATT connection listener, so this screen registers no listener of its
        // own.
        model.addGattConnectionListener(null)
        DebugLog.info(TAG, "onCreate()")
        viewModel = model
        // Observed with this activity as owner, so discovery updates stop when the activity is
        // destroyed.
        model.getDeviceLiveData().observe(this@AddNewProductHybridActivity) { device ->
            onDeviceDiscovered(this@AddNewProductHybridActivity, device)
        }
    }

    /**
     * Replies before resuming the dashboard and finishing, so the page gets its answer while the
     * activity still exists.
     */
    private fun handleBackToDashboard2(callback: (status: String, msg: String?, result: Any?) -> Unit) {
        DebugLog.debug(TAG, "handleBackToDashboard()")
        callback("0", "back to dashboard", null)
        HomePagesActivity.resumeDashboard(this@AddNewProductHybridActivity)
        finish()
    }

    /**
     * Opens the model's FAQ link in an external browser. A reply is sent only when pid is
     * non-null, a model config exists and both its url block and urlFaq are non-null; any missing
     * step leaves the page without a reply.
     */
    private fun handleEnterFAQ2(callback: (status: String, msg: String?, result: Any?) -> Unit, pidFromJS: String?, cidFromJS: String?) {
        DebugLog.debug(TAG, "handleEnterFAQ(), pidFromJS: $pidFromJS, cidFromJS: $cidFromJS")
        if (pidFromJS != null) {
            val modelCfg = ProductConfigHelper.getModelConfig(pidFromJS)
            if (modelCfg != null) {
                modelCfg.url?.run {
                    this.urlFaq?.let { urls ->
                        DebugLog.debug(TAG, "handleEnterFAQ pid: $pidFromJS, urls: $urls")
                        // The suffix is stripped only when cid is exactly "21": for cid "21" the
                        // link becomes Tools.stripModelSuffix(urls), while any other cid,
                        // including null, keeps urls as given. pidFromJS is already known non-null
                        // here.
                        val linkUrl = if (!Tools.isEmptyString(pidFromJS) && cidFromJS.equals("21")) {
                            Tools.stripModelSuffix(urls)
                        } else {
                            urls
                        }
                        // A browser start failure is logged inside loadingUrlInBrowser, and the
                        // "0" reply below is still sent.
                        loadingUrlInBrowser(this@AddNewProductHybridActivity, linkUrl)
                        callback("0", null, null)
                    }
                }
            }
        }
    }

    /**
     * The data argument is not read; the reply is built only from the view model's current device
     * list.
     */
    private fun handleGetNearbyProducts2(data: JsonObject?, callback: (status: String, msg: String?, result: Any?) -> Unit) {
        // With no view model or no nearby list yet, an empty nearby list is serialized instead.
        val productsOrEmptyList = viewModel?.deviceList ?: NearbyProductList(emptyList())
        val mapOfResult = JsonUtils.toJson(productsOrEmptyList)
        // The JSON string from JsonUtils is parsed into an org.json JSONObject so the callback
        // result is an object rather than a string.
        val jsonResult = JSONObject(mapOfResult)
        DebugLog.debug(TAG, "handleGetNearbyProducts() >>> $jsonResult")

        callback("0", "", jsonResult)
    }

    private fun handleGetSupportProducts2(data: JsonObject?, callback: (status: String, msg: String?, result: Any?) -> Unit) {
        // The request data is ignored; the list comes from ProductConfigHelper.
        val supportProducts = ProductConfigHelper.getProductIds()
        // Product ids are wrapped in SupportProductList. When none are available, an empty one is
        // serialized.
        val mapOfResult = JsonUtils.toJson(SupportProductList(supportProducts ?: emptyList()))
        val jsonResult = JSONObject(mapOfResult)
        DebugLog.debug(TAG, "handleGetSupportProducts() >>> $jsonResult")

        callback("0", "", jsonResult)
    }

    /**
     * Null data gets "-1". Once data is present the reply is always "0", even when the JSON fails
     * to map to RedirectionAppInfo or the app name matches no branch, because the reply sits
     * outside the run block.
     */
    private fun handleOpenApp(data: JsonObject?, callback: (status: String, msg: String?, result: Any?) -> Unit) {
        val json = data?.toString() ?: run {
            callback("-1", null, null)
            return
        }
        JsonUtils.fromJson(json, RedirectionAppInfo::class.java)?.run {
            // Each recognized app name starts its own launcher from this activity; the reply does
            // not report whether the launch worked.
            when (appName) {
                RedirectionAppInfo.AppName.JBLBarSetup -> launchHarmanBar(this@AddNewProductHybridActivity)
                RedirectionAppInfo.AppName.JBLPortable -> launchCompanionApp(this@AddNewProductHybridActivity)
                RedirectionAppInfo.AppName.JBLCalvolin -> launchCalvoLin(this@AddNewProductHybridActivity)
                RedirectionAppInfo.AppName.GoogleHome -> launchChromecast(this@AddNewProductHybridActivity)
                else -> {/* do Nothing */}
            }
        }
        callback("0", null, null)
    }

    /**
     * Same reply rule as handleOpenApp: "-1" only for null data, otherwise "0" whether or not the
     * JSON mapped to a DiscoverModel and whether or not a view model exists.
     */
    private fun handleStartDiscoverProduct(data: JsonObject?, callback: (status: String, msg: String?, result: Any?) -> Unit) {
        val json = data?.toString() ?: run {
            callback("-1", null, null)
            return
        }
        JsonUtils.fromJson(json, DiscoverModel::class.java)?.let { viewModel?.updateModel(it) }
        callback("0", null, null)
    }

    /**
     * Starts onboarding for the device id sent by the page. Null data gets "-1"; if the JSON does
     * not map or has no id, no reply is sent at all.
     */
    private fun handleStartOnboarding(data: JsonObject?, callback: (status: String, msg: String?, result: Any?) -> Unit) {
        val json = data?.toString() ?: run {
            callback("-1", null, null)
            return
        }
        JsonUtils.fromJson(json, DeviceInfo2::class.java)?.id?.let { did ->
            val activity = this@AddNewProductHybridActivity
            // A combined device found for the id takes the Wi-Fi path first and ends here, so the
            // BLE lookup below is reached only when none is found.
            val cachedWifi = DeviceStore.findCombinedOrNull(did)
            if (cachedWifi != null) {
                showWifiOobeDialog(activity, cachedWifi, callback)
                return
            }

            val d = DeviceStore.findDevice(did)
            // A device found without BLE authentication support is refused the same way as an
            // unknown id.
            if (d != null && d.supportsBleAuthentication()) {
                showDeviceDialog(activity, d, callback)
            } else {
                callback("-1", null, null)
            }
        }
    }

    private fun loadingUrlInBrowser(forwardedInstance: CommonHybridActivity, linkUrl: String) {
        DebugLog.debug(TAG, "loadingUrlInBrowser Url: $linkUrl")
        // Any exception from building or starting the view intent, such as no app able to open the
        // URI, is caught and logged instead of thrown.
        runCatching {
            with(Intent()) {
                this.action = Intent.ACTION_VIEW
                this.data = Uri.parse(linkUrl)
                forwardedInstance.startActivity(this)
            }
        }.exceptionOrNull()?.let { DebugLog.exception(TAG, "", it) }
    }

    /**
     * Opens the BLE onboarding dialog. When a dialog is already showing, getAndSet(true) returns
     * true and the request is refused with "-1"; otherwise the flag stays set until the dialog is
     * dismissed or retried.
     */
    private fun showDeviceDialog(
        activity: AddNewProductHybridActivity,
        device: BaseDevice<*, *, *, *, *, *>,
        callback: ((status: String, msg: String?, result: Any?) -> Unit)?
    ) {
        if (dialogShowing.getAndSet(true)) {
            callback?.invoke("-1", null, null)
            return
        }
        // onRetry clears the flag and dismisses the active dialog, which also fires the dismiss
        // listener set below.
        val dialog = BleOobeDialog(activity, device, device.getDeviceIdText(), listener = object : DeviceDialogListener {
            override fun onRetry() {
                dialogShowing.set(false)
                activeDialog?.dismiss()
            }
        })
        dialog.show()
        // The listener is attached after show(), and every dismissal, retry included, clears the
        // flag and replies "-1" when a callback exists.
        dialog.setOnDismissListener { dialogShowing.set(false); callback?.invoke("-1", null, null) }
        activeDialog = dialog
    }

    /**
     * Opens the Wi-Fi onboarding flow under the same one-dialog flag as showDeviceDialog, so a BLE
     * dialog and a Wi-Fi dialog cannot be open together.
     */
    private fun showWifiOobeDialog(
        activity: AddNewProductHybridActivity,
        device: CombinedDevice,
        callback: ((status: String, msg: String?, result: Any?) -> Unit)?
    ) {
        if (dialogShowing.getAndSet(true)) {
            callback?.invoke("-1", null, null)
            return
        }
        wifiDialogHelper = WiFiOOBEDialogHelper(
            logTag = "AddProductHybridActivity",
            activity = activity,
            device = device,
            mode = EnumMode.FULL,
            oobeType = EnumOOBEType.MANUAL,
            oobeDialogDismissListener = {
                dialogShowing.set(false); callback?.invoke("-1", null, null)
            },
            oobeDialogEventListener = object : DeviceDialogListener {
                // Retry clears the flag and closes both any BLE dialog held in activeDialog and
                // every dialog owned by the Wi-Fi helper.
                override fun onRetry() {
                    dialogShowing.set(false)
                    activeDialog?.dismiss()
                    wifiDialogHelper?.dismissAllDialogs()
                }

                // A device reported by the flow has its GATT link disconnected here.
                override fun onDeviceFound(found: BaseDevice<*, *, *, *, *, *>, isInterrupt: Boolean) {
                    found.disconnectGatt()
                }
            },
            calibrationDialogEvent = null,
            vaGuideDialogDismissListener = null,
            locationPermissionLauncher = permissionLauncher,
        ).showWiFiDialog()
    }

    private fun onDeviceDiscovered(
        activity: AddNewProductHybridActivity,
        device: BaseDevice<*, *, *, *, *, *>?
    ) {
        // Discovered devices get dialogs by type. A CombinedDevice needs a non-blank id, and a
        // CalvoLinDevice needs BLE authentication. A PartyBandDevice always gets one. A null
        // device or any other type is ignored. No callback is passed, so the page gets no reply.
        if (device is CombinedDevice && !device.getDeviceId().isNullOrBlank()) {
            activity.showWifiOobeDialog(activity, device, null)
        } else if (device is CalvoLinDevice && device.supportsBleAuthentication()) {
            activity.showDeviceDialog(activity, device, null)
        } else if (device is PartyBandDevice) {
            activity.showDeviceDialog(activity, device, null)
        }
    }

    /**
     * Dismissing the dialog after super.onDestroy fires its dismiss listener, which clears the
     * flag and replies "-1" if a callback was given.
     */
    override fun onDestroy() {
        super.onDestroy()
        activeDialog?.dismiss()
        viewModel?.let { lifecycle.removeObserver(it) }
    }

    companion object {
        private const val TAG = "AddProductHybridActivity"

        /**
         * Returns false without starting anything when the context is null or HybridTools gives no
         * URL; true means the activity was started.
         */
        fun launchAddProduct2(context: Activity?): Boolean {
            if (context == null) {
                DebugLog.warn(TAG, "launchAddProduct() >>> missing contect")
                return false
            }
            val url = HybridTools.getNewProductUrl2(context) ?: run {
                DebugLog.error(TAG, "launchAddProduct() >>> cannot get new product url")
                return false
            }
            DebugLog.debug(TAG, "url: $url")
            context.startActivity(
                Intent(context, AddNewProductHybridActivity::class.java).apply {
                    // Both extras are set identically by every launcher: the page URL under
                    // "Bundle_Url" and the "searching_ble" marker.
                    putExtra("Bundle_Url", url)
                    putExtra("Harman_Bar_Search", "searching_ble")
                }
            )
            return true
        }

        /**
         * Unlike launchAddProduct2, the URL for the pid is used without a null or empty check.
         */
        fun launchWithPid(context: Activity?, pid: String): Boolean {
            if (context == null) {
                return false
            }
            val url = HybridTools.getDashboardPathByPid(context, pid)
            DebugLog.debug(TAG, "url: $url")
            context.startActivity(
                Intent(context, AddNewProductHybridActivity::class.java).apply {
                    putExtra("Bundle_Url", url)
                    putExtra("Harman_Bar_Search", "searching_ble")
                }
            )
            return true
        }

        /**
         * An empty URL for the pid and cid means the page is not available locally: the
         * add-product package download is started, an error toast is shown and false is returned
         * without opening the activity.
         */
        fun launchWithPidAndCid(context: Activity?, pid: String, cid: String?): Boolean {
            if (context == null) {
                return false
            }
            val url = HybridTools.getDashboardPathWithCid(context, pid, cid)
            DebugLog.debug(TAG, "url: $url")
            if (url.isEmpty()) {
                ProductConfigHelper.loadAddProductPackage(object : DownloadObserver {
                    override fun onProgress2(progress: Float) {}

                    override fun onComplete() {}

                    // Each package verification is reported as an event with the remote URL, a
                    // success or fail value from ResultChecker.check, and a fail reason chosen by
                    // the result type, null for a valid result.
                    override fun onVerified(result: WebPackageVerifier.VerificationResult, remoteUrl: String) {
                        FirebaseEventManager.reportEvent(
                            "event_zip_verification",
                            mapOf(
                                "di_full_path_name" to remoteUrl,
                                "di_verification_result" to
                                    if (WebPackageVerifier.VerificationResult.ResultChecker.check(result)) {
                                        EnumVerificationResult.SUCCESS.value
                                    } else {
                                        EnumVerificationResult.FAIL.value
                                    },
                                "di_verification_fail_reason" to when (result) {
                                    WebPackageVerifier.VerificationResult.ValidResult -> null
                                    WebPackageVerifier.VerificationResult.ResultChecker -> EnumVerificationFailReason.NO_SIGNATURE.value
                                    WebPackageVerifier.VerificationResult.SignatureErrorResult -> EnumVerificationFailReason.SIGNATURE_ERROR.value
                                }
                            ),
                            "WebPackageVerifier"
                        )
                    }

                    override fun onFailure(code: FailureCode) {}
                })
                val tip = context.getString(R.string.port_error_message)
                Toaster.showToast(tip)
                return false
            }
            context.startActivity(
                Intent(context, AddNewProductHybridActivity::class.java).apply {
                    putExtra("Bundle_Url", url)
                    putExtra("Harman_Bar_Search", "searching_ble")
                }
            )
            return true
        }
    }
}
