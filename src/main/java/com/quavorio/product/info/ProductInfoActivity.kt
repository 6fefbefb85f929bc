/*
 * Shows a product information page for one device, found by the UUID in the launching intent, and
 * sends the user to the matching firmware update screen, quick start guide, support link or
 * diagnosis dialog. onCreate resolves the device from the live store or the offline cache and
 * builds a ProductInfoViewModel for it. dataBinding then feeds view-model LiveData into this
 * activity's own LiveData fields, which are exposed read-only to the binding that receives this
 * activity. Until that setup coroutine finishes, viewModel is null, so every click handler checks
 * it first. Update screens report back through activityResultLauncher. A successful result
 * refreshes the firmware text and sets isOtaSuccess, which onBackPressed hands on to the caller.
 */
package com.quavorio.product.info

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.R
import com.blankj.utilcode.util.ClickUtils
import com.quavorio.FirebaseEventManager
import com.quavorio.EventUtils.Dimension.EnumDiActionType
import com.quavorio.EventUtils.Dimension.EnumMainScreenActionItem
import com.quavorio.command.calvolin.gatt.aimic.GeneralMicInfo
import com.quavorio.connect.V5BaseBrEdrSession
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.bt.CalvoLinDevFeat
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceName
import com.quavorio.isPid211d
import com.quavorio.isTrue
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.observeSourceChanges
import com.quavorio.observeThreeSources
import com.quavorio.observeTwoSources
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.ota.one.OneOtaActivity
import com.quavorio.ota.one.ViewStyle2
import com.quavorio.ota.one.ViewStyleListener
import com.quavorio.ota.calvolin.CalvoLinOtaActivity
import com.quavorio.ota.portable.PortableOtaActivity
import com.quavorio.smartmic.JaldeTraMicOTAActivity
import com.quavorio.v5protocol.V5GattSession
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.v5protocol.bean.devinfofeat.v5ClzDevInfoFeatIDMap
import com.quavorio.webview.HybridVersionCache
import com.quavorio.webview.toHexString
import com.quavorio.widget.AppCompatBaseActivity
import com.galsaza.view.pagesdevcenter.devicesetting.QuickStartGuideWebActivity
import app.databinding.ProductInfoBinding4
import app.v5.FeatureQueryCommand
import command.defaultDevInfoFeatCallback
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.quavorio.getProductInfo
import com.quavorio.home.HomePagesActivity
import com.quavorio.http.ApiServicesRepo
import com.quavorio.ota.PartyOtaChecker
import com.quavorio.ota.PartyOtaCheckerParams
import com.quavorio.ota.v5.V5OTAActivity
import com.quavorio.ota.v5portable.V5PortableOtaActivity
import com.quavorio.partyband.ota.PartyBandOtaActivity
import kotlin.jvm.internal.FunctionAdapter
import app.net.IntegrityGuard

class ProductInfoActivity : AppCompatBaseActivity(), ViewStyleListener {
    companion object {
        /**
         * Opens the page for a device, passing only its uuid; the page looks the device up again.
         * When a launcher is given, the caller receives the result set in onBackPressed; otherwise
         * the page starts with no result path.
         */
        fun launch(
            activity: Activity,
            device: BaseDevice<*, *, *, *, *, *>,
            launcher: ActivityResultLauncher<Intent>? = null
        ) {
            // Offline devices are opened without reporting the analytics event.
            if (!device.isOffline()) {
                FirebaseEventManager.reportDeviceEvent(
                    "event_action", device,
                    mapOf(
                        "di_action_type" to EnumDiActionType.ACTION_MAIN_SCREEN.value,
                        "di_action_item" to EnumMainScreenActionItem.PRODUCT_INFO.value
                    )
                )
            }
            val intent = Intent(activity, ProductInfoActivity::class.java)
            intent.putExtra("Bundle_UUID", device.uuid)
            if (launcher != null) {
                launcher.launch(intent)
            } else {
                activity.startActivity(intent)
            }
        }

        /**
         * True only when the result carries Bundle_Ota_Result set to true. A null result, null
         * data or a missing extra all give false, because the default is false and null never
         * equals true.
         */
        fun ActivityResult?.isOtaSuccessResult(): Boolean {
            return this?.data?.getBooleanExtra("Bundle_Ota_Result", false) == true
        }
    

    }

    /**
     * Held so onDestroy can dismiss a diagnosis dialog that is still showing; only the last dialog
     * shown is kept.
     */
    private var currentDialog: OnlineDiagnosisDialog? = null

    /**
     * Stays null until onCreate's coroutine has found the device, and stays null for good if none
     * is found, so handlers reached before then do nothing.
     */
    private var viewModel: ProductInfoViewModel? = null

    /**
     * Set once in onCreate to whether the model config for the device id has a non-blank support
     * url; false when the id or the config is missing.
     */
    private val loadingState = MutableLiveData<Boolean>()

    private val descVisible = MutableLiveData<Boolean>()

    private val fwDescText = MediatorLiveData<String>()

    private val otaEnabled = MutableLiveData<Boolean>()

    private val supportEnabled = MutableLiveData<Boolean>()

    private val descText = MediatorLiveData<String>()

    private val otaIconVisible = MediatorLiveData<Boolean>()

    private val portalDesc = MediatorLiveData<String>()

    /**
     * Has three states: false until an update reports success, true after handleOtaSuccess, and
     * null after onDestroy. onBackPressed treats anything but false as success.
     */
    private var isOtaSuccess: Boolean? = false

    private val fwDescVisible = MutableLiveData<Boolean>()

    private val supportText = MediatorLiveData<String>()

    private val qsgVisible = MediatorLiveData<Boolean>()

    private val versionText = MutableLiveData<String>()

    /**
     * Starts false and becomes true only when a cached firmware version is found for the pid.
     */
    private val versionVisible = MutableLiveData<Boolean>(false)

    /**
     * Filled from the DAB firmware version LiveData, and only with non-blank values. linkAvailable
     * turns true alongside it and is never set back to false here.
     */
    private val pendingLinkUrl = MutableLiveData<String>()

    private val linkAvailable = MutableLiveData<Boolean>(false)

    /**
     * Lazy, so the layout is inflated on first use, which is the setContentView call in onCreate.
     */
    private val binding: ProductInfoBinding4 by lazy { ProductInfoBinding4.inflate(layoutInflater) }

    private val tag2 = "ProductInfoActivity"


    /**
     * These getters are read-only views of the backing fields, so code holding the activity can
     * observe them but not set them.
     */
    val fwDescTextLiveData: LiveData<String> get() = fwDescText

    val supportTextLiveData: LiveData<String> get() = supportText

    val loadingStateLiveData: LiveData<Boolean> get() = loadingState

    val versionTextLiveData: LiveData<String> get() = versionText

    val descTextLiveData: LiveData<String> get() = descText

    val versionVisibleLiveData: LiveData<Boolean> get() = versionVisible

    val descVisibleLiveData: LiveData<Boolean> get() = descVisible

    val otaIconVisibleLiveData: LiveData<Boolean> get() = otaIconVisible

    val supportEnabledLiveData: LiveData<Boolean> get() = supportEnabled

    val otaEnabledLiveData: LiveData<Boolean> get() = otaEnabled

    val qsgVisibleLiveData: LiveData<Boolean> get() = qsgVisible

    val fwDescVisibleLiveData: LiveData<Boolean> get() = fwDescVisible

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Device lookup may fall back to the offline cache on another dispatcher, so setup runs in
        // a coroutine and views are bound only once the device is known.
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            val device: BaseDevice<*, *, *, *, *, *>? = findDeviceFromIntent(intent)
            if (device == null) {
                // Without a device there is nothing to show, so the page closes rather than
                // binding empty data.
                finish()
                return@launch
            }

            // Create ViewModel with factory, passing device directly
            val factory = ProductInfoViewModelFactory(device)
            // The factory hands the device to the view model. A recreated activity with the same
            // owner gets back the stored view model instead of a new one.
            val model = ViewModelProvider(this@ProductInfoActivity, factory)[ProductInfoViewModel::class.java]
            viewModel = model
            // Add ViewModel to lifecycle observer for automatic lifecycle management
            lifecycle.addObserver(model)

            // Bind ViewModel and the page data
            binding.setViewModel(model)
            // The activity, the device and the view model are all handed to the binding; the
            // lifecycle owner lets the binding observe LiveData.
            binding.setActivity(this@ProductInfoActivity)
            binding.setLifecycleOwner(this@ProductInfoActivity)
            binding.setDevice(device)
            // Repeated-click trigger for the diagnosis dialog
            binding.section5Layout.setOnClickListener(OtaIconClickListener(7, 666L))
            // Must run after viewModel is assigned, because the observers it starts call
            // mapFwDesc, which reads viewModel.device.
            dataBinding(model, device)

            // Setup card views content
            model.getSerialNumberLiveData().observe(this@ProductInfoActivity) { serialNumber ->
                binding.seventhItem.setDesc(serialNumber)
            }

            // Whether a support url is available for the current pid.
            loadingState.value = device.deviceId?.let {
                // Example: a config whose urlSupport is null or blank gives false; a non-blank url
                // gives true.
                !ProductConfigHelper.getModelConfig(it)?.url?.urlSupport.isNullOrBlank()
            } ?: false
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any dialog that is still open, so it does not outlive the window.
        currentDialog?.dismiss()
        isOtaSuccess = null
        // Removes the observer added in onCreate. If no device was found, viewModel is null and no
        // observer was added.
        viewModel?.let { lifecycle.removeObserver(it) }
    }

    override fun onBackPressed() {
        // When no update has succeeded, the plain back handling runs with no result; true and null
        // both take the result path below.
        if (isOtaSuccess == false) return super.onBackPressed()
        DebugLog2.d(tag) { "onBackPressed handleStartForResult() >>> isOTASuccess:$isOtaSuccess" }
        val intent = Intent().apply {
            putExtra("Bundle_Ota_Result", true)
        }
        // A caller that used a launcher reads this extra through isOtaSuccessResult.
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    /**
     * Results from the update screens launched with activityResultLauncher arrive here.
     */
    override fun onResult(result: ActivityResult) {
        super.onResult(result)
        handleStartForResult(result)
    }

    // Refreshes the fw description after a successful OTA.
    private fun handleStartForResult(result: ActivityResult) {
        DebugLog2.d(tag) { "handleStartForResult() >>> $result" }
        // Cancelled or failed results are ignored even if they carry the extra.
        if (Activity.RESULT_OK != result.resultCode) return

        if (result.isOtaSuccessResult()) {
            DebugLog2.d(tag) { "handleStartForResult() >>> update fwDesc" }
            handleOtaSuccess()
        }
    }

    fun onDeviceOtaIconClick() {
        // The first matching type wins. Any other device type, or a null view model, falls through
        // with no action.
        when (val device = viewModel?.device) {
            is CombinedDevice -> {
                // The one-update screen needs the firmware check response. If the view model has
                // not produced it yet, the click is only logged.
                viewModel?.checkFwResponse?.value?.let {
                    DebugLog2.d(tag) { "onOtaIconClick() >>> CheckFwRsp: $it" }
                    OneOtaActivity.launchOta(
                        this,
                        this@ProductInfoActivity.activityResultLauncher,
                        device,
                        it
                    )
                } ?: run {
                    DebugLog2.e(tag) { "onOtaIconClick() >>> checkFwRsp not available" }
                }
            }
            is CalvoLinDevice -> openCalvoLinOta()
            is V2DeviceProxy -> {
                val remoteUpdateModel = viewModel?.remoteUpdateModel?.value
                if (remoteUpdateModel != null) {
                    DebugLog2.d(tag) { "onOtaIconClick() >>> RemoteUpdateModel: $remoteUpdateModel" }
                    PortableOtaActivity.start(this, activityResultLauncher, device, remoteUpdateModel)
                } else {
                    DebugLog2.e(tag) { "onOtaIconClick() >>> remoteUpdateModel not available" }
                }
            }
            is PartyBandDevice -> {
                // Only trio or solo party band devices open an update; other party band devices
                // ignore the click.
                if (device.isTrioOrSolo()) {
                    lifecycleScope.launch {
                        onPartyBandOtaIconClick(device)
                    }
                }
            }
            is PortableV5Device -> {
                // While an update is running on a device that supports standby, no second update
                // is started.
                if (device.isStandbySupported && device.isOtaInProgress) {
                    DebugLog2.d(tag) { "onDeviceOtaIconClick() >>> blocked because isStandbyMode=true" }
                    return
                }
                if (device.deviceId != null) {
                    lifecycleScope.launch {
                        // deviceId is read again inside the coroutine, so a value cleared in the
                        // meantime ends the coroutine instead of passing null.
                        onPortableOtaIconClick(device.deviceId ?: return@launch, device)
                    }
                }
            }
            is HomeV5DeviceInfo -> {
                if (device.deviceId != null) {
                    lifecycleScope.launch {
                        checkDeviceOta(device.deviceId ?: return@launch, device)
                    }
                }
            }
        }
    }

    /**
     * Always opens the CalvoLin update screen, whatever the device type; openCalvoLinOta does the
     * remaining checks.
     */
    fun onDeviceOtaIconClick2() {
        openCalvoLinOta()
    }

    private fun openCalvoLinOta() {
        val device = viewModel?.device
        if (device == null) {
            DebugLog2.e(tag) { "portalCalvoLinOtaPage() >>> missing device instance" }
            return
        }
        // The general remote update model is preferred, and the mic model is used only when it is
        // null. If both are null, no screen opens.
        val remoteUpdateModel = viewModel?.remoteUpdateModel?.value ?: viewModel?.micRemoteUpdateModel?.value
        if (remoteUpdateModel == null) {
            DebugLog2.w(tag) { "portalCalvoLinOtaPage() >>> remoteUpdateModel not available" }
            return
        }
        DebugLog2.d(tag) { "portalCalvoLinOtaPage() >>> RemoteUpdateModel: $remoteUpdateModel" }
        // Treated as false when the LiveData holds null.
        val supportMic = viewModel?.micOtaSupported?.value == true
        CalvoLinOtaActivity.launch(this, activityResultLauncher, device, remoteUpdateModel, supportMic)
    }

    /**
     * Called once from onCreate. Each call adds observers tied to this activity's lifecycle and
     * sets the one-time fields from the device.
     */
    private fun dataBinding(viewModel: ProductInfoViewModel, device: BaseDevice<*, *, *, *, *, *>) {

        viewModel.otaAvailable.observe(this@ProductInfoActivity) {
            // Every change of otaAvailable redraws the OTA item, including its enabled state for
            // standby devices.
            updateOtaVisibleState(device, it)
        }

        // 1. 计算描述区域可见性（仅执行一次）
        val hasValidSecondaryInfo = device is CombinedDevice && device.getSecondaryInfo()?.isNotBlank() == true
        // Example: a CombinedDevice whose secondary info is only spaces gives false, because blank
        // text counts as missing.
        descVisible.value = hasValidSecondaryInfo

        // 2. 为fwDescText单独设置观察者，确保单点更新
        fwDescText.observeSourceChanges(viewModel.otaAvailable) { otaAvailable ->
            lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                fwDescText.value = mapFwDesc(otaAvailable)
            }
        }
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            val appVersion = this@ProductInfoActivity.packageManager
                .getPackageInfo(packageName, 0).versionName

            // checkDevicePermission runs on the default dispatcher, and its result is assigned
            // back on the main dispatcher.
            val supportUsage = withContext(AppDispatchers.defaultDispatcher) {
                checkDevicePermission(device, appVersion)
            }

            DebugLog2.d("OneAppContentRemoteConfigUtils") {
                "appVer[$appVersion],modelName[${device.getModelName()}],supportUsage[$supportUsage]"
            }

            // Example: a V2DeviceProxy gives true; a CombinedDevice with no product info gives
            // false.
            otaEnabled.value = supportUsage
        }
        viewModel.dongleInfoSupported.observe(this@ProductInfoActivity) { dongleInfoSupported ->
            supportEnabled.value = dongleInfoSupported.isTrue()
        }

        // A change in any of the three sources rebuilds the text from the three values handed to
        // the lambda.
        descText.observeThreeSources(
            viewModel.getMic1Version(),
            viewModel.getMic2VersionLiveData(),
            viewModel.micOtaSupported
        ) { firstMicVersion, secondMicVersion, micOtaSupported ->
            descText.value = buildDescText(firstMicVersion, secondMicVersion, micOtaSupported.isTrue())
        }

        // Example: with otaAvailable false and mic OTA supported, the icon shows; it hides as soon
        // as otaAvailable is true.
        otaIconVisible.observeTwoSources(viewModel.otaAvailable, viewModel.micOtaSupported) { otaAvailable, micOtaSupported ->
            otaIconVisible.value = !otaAvailable.isTrue() && micOtaSupported.isTrue()
        }

        // fwDescVisible and qsgVisible each mirror a single view-model flag. supportText below
        // combines the dongle version with the same both-mics flag.
        viewModel.jaldeTraDongleOtaAvailable.observe(this@ProductInfoActivity) { jaldeTraDongleOtaAvailable ->
            fwDescVisible.value = jaldeTraDongleOtaAvailable.isTrue()
        }

        viewModel.bothMicsOtaAvailable.observe(this@ProductInfoActivity) { bothMicsOtaAvailable ->
            qsgVisible.value = bothMicsOtaAvailable.isTrue()
        }

        supportText.observeTwoSources(viewModel.jaldeTraDongleVersion, viewModel.bothMicsOtaAvailable) { jaldeTraDongleVersion, bothMicsOtaAvailable ->
            supportText.value = buildSupportText(jaldeTraDongleVersion, bothMicsOtaAvailable.isTrue())
        }

        // Initialize version display from cache (no async)
        initDeviceVersionDisplay2(device)

        // DAB firmware version for V2 devices
        if (device is V2DeviceProxy) {
            val pid = device.deviceId
            // Only V2 devices whose pid passes isDabPid observe the DAB version; for all others
            // pendingLinkUrl stays unset.
            if (pid != null && Tools.isDabPid(pid)) {
                viewModel.dabFirmwareVersion.observe(this@ProductInfoActivity) {
                    // Null or blank emissions leave the earlier url and flag as they were.
                    if (!it.isNullOrBlank()) {
                        pendingLinkUrl.value = it
                        linkAvailable.value = true
                    }
                }
            }
        }
    }

    private fun updateOtaVisibleState(
        device: BaseDevice<*, *, *, *, *, *>,
        combinedOtaAvailable: Boolean?
    ) {
        val pairOtaAvailable = combinedOtaAvailable.isTrue()
        // The image follows the flag for every device type; only a standby-capable
        // PortableV5Device also changes its enabled state.
        binding.otaItem.showImage(pairOtaAvailable)
        if (device is PortableV5Device && device.isStandbySupported) {
            // The OTA item is disabled while the device is busy and an update is offered.
            val available = !(device.isOtaInProgress && pairOtaAvailable)
            // Example: an update in progress while an update is offered gives alpha 0.5 and a
            // disabled item. If either condition is false, the item is fully opaque and clickable.
            binding.otaItem.alpha = if (available) 1f else 0.5f
            binding.otaItem.isEnabled = available
            binding.otaItem.isClickable = available
        }
    }

    /**
     * Example: with firstDesc "1.2" and secondDesc "3.4", the two mic strings are joined by a tab.
     * With only "1.2", the product_v_2 string is used, and two blanks give an empty string.
     * Whenever isCheckFwSupported is false, a newline and support_not_found are appended, even to
     * the empty string.
     */
    private fun buildDescText(firstDesc: String?, secondDesc: String?, isCheckFwSupported: Boolean): String {
        return when {
            !firstDesc.isNullOrBlank() && !secondDesc.isNullOrBlank() -> {
                val firstFmt = resources.getString(R.string.product_wireless_microphone_desc).format(firstDesc)
                val secondFmt = resources.getString(R.string.product_wireless_microphone_desc2).format(secondDesc)
                "$firstFmt\t$secondFmt"
            }
            !firstDesc.isNullOrBlank() -> resources.getString(R.string.product_v_2).format(firstDesc)
            !secondDesc.isNullOrBlank() -> resources.getString(R.string.product_v_2).format(secondDesc)
            else -> ""
        } + if (isCheckFwSupported.not()) "\n" + resources.getString(R.string.support_not_found) else ""
    }

    /**
     * Same shape as buildDescText with one value: a non-blank content gives the product_v_2
     * string, and a false flag appends the not-found line.
     */
    private fun buildSupportText(content: String?, isCheckFwSupported: Boolean): String {
        return when {
            !content.isNullOrBlank() -> resources.getString(R.string.product_v_2).format(content)
            else -> ""
        } + if (isCheckFwSupported.not()) "\n" + resources.getString(R.string.support_not_found) else ""
    }

    /**
     * A CombinedDevice uses its product info's isCanOTA, and null product info or a null flag
     * gives false. Every V2DeviceProxy gives true, and all other types give false.
     */
    private fun checkDevicePermission(device: BaseDevice<*, *, *, *, *, *>, appVersion: String?): Boolean {
        return when (device) {
            is CombinedDevice -> device.deviceProductInfo?.isCanOTA
            is V2DeviceProxy -> true
            else -> false
        } ?: false
    }

    /**
     * Shows the firmware version cached for the device's pid, if any.
     */
    private fun initDeviceVersionDisplay2(device: BaseDevice<*, *, *, *, *, *>) {
        val pid = device.deviceId
        // An empty pid is rejected as well as a null one, since the cache is keyed by pid.
        if (pid.isNullOrEmpty()) {
            DebugLog2.w(tag) {
                "initDeviceVersionDisplay() >>> device pid is null or empty, cannot display version number"
            }
            return
        }

        // Get version from cache (non-blocking, fast)
        val fwv = HybridVersionCache.getVersion(pid)
        // A missing or empty cached value leaves versionVisible false and versionText unset.
        if (!fwv.isNullOrEmpty()) {
            versionText.value = getString(R.string.product_firmware_version, fwv)
            versionVisible.value = true
            DebugLog2.d(tag) { "initDeviceVersionDisplay() >>> pid[$pid] version[$fwv]" }
        } else {
            DebugLog2.w(tag) {
                "initDeviceVersionDisplay() >>> no cached version for pid[$pid], version number display skipped"
            }
        }
    }

    private fun onNavigatorChange(toUrl: String, title: String) {
        DebugLog2.d(tag) { "loadingUrlInAppWebView Url: $toUrl" }
        // The guide opens inside the app's own web page screen rather than the external browser.
        QuickStartGuideWebActivity.launch(this, toUrl, title)
    }

    private fun loadUrlInBrowser(toUrl: String) {
        DebugLog2.d(tag) { "loadingUrlInBrowser Url: $toUrl" }
        // Starting a view intent can throw when no app handles the url. Any throwable is logged
        // and swallowed, so the click then does nothing.
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(toUrl)
            startActivity(intent)
        } catch (t: Throwable) {
            DebugLog2.e(tag, t) { "" }
        }
    }

    /**
     * Backs the base class tag with tag2, so every log call here shares one tag.
     */
    override val tag: String
        get() = tag2

    override fun applyViewStyle(viewStyle: ViewStyle2) {

    }

    fun launchQsg() {
        // A missing view model, device id or primary QSG url each ends the call silently.
        val device = viewModel?.device ?: return
        val pid = device.deviceId ?: return
        val urlQsg = ProductConfigHelper.getModelConfig(pid)?.url?.urlQsg ?: return
        DebugLog2.d(tag) {
            "launchQsg pid:${device.deviceId}, cid:${device.getColorId()}, colorId:${device.getDeviceName()}, urls:$urlQsg"
        }
        // CalvoLin pids without FM radio and 211 devices with cid 21 use the alternate QSG url.
        val url = if (Tools.isCalvoLinPid(pid) && device is CalvoLinDevice) {
            if (device.getCalvoLinDevFeat()?.getRadio() != CalvoLinDevFeat.SupportRadio.FM) {
                ProductConfigHelper.getModelConfig(pid)?.url?.urlQsg2
            } else {
                urlQsg
            }
        } else if (device is CombinedDevice && device.isPid211d() && device.getColorId() == "21") {
            ProductConfigHelper.getModelConfig(pid)?.url?.urlQsg2
        } else {
            urlQsg
        }
        // url can be null only from the urlQsg2 branches, and then no page opens.
        url?.let {
            onNavigatorChange(it, getString(R.string.product_page_quickstart))
        }
    }

    /**
     * Unlike the guide, the support url opens in an external browser.
     */
    fun launchProductSupport() {
        val device = viewModel?.device ?: return
        val pid = device.deviceId ?: return
        val urlSupport = ProductConfigHelper.getModelConfig(pid)?.url?.urlSupport ?: return
        DebugLog2.d(tag) {
            "launchProductSupport pid:${device.deviceId}, cid:${device.getColorId()}, colorId:${device.getDeviceName()}, urls:$urlSupport"
        }
        val url = if (device is CombinedDevice && device.isPid211d() && device.getColorId() == "21") {
            // For the same pid and colour id case as the guide, the support url is trimmed by
            // stripModelSuffix instead of being swapped for a second url.
            Tools.stripModelSuffix(urlSupport)
        } else {
            urlSupport
        }
        loadUrlInBrowser(url)
    }

    /**
     * Counts repeated clicks with the library's multi-click listener. onBeforeTriggerClick logs
     * each click before the count is reached, and onTriggerClick fires once it is.
     */
    inner class OtaIconClickListener(triggerClickCount: Int, clickInterval: Long) :
        ClickUtils.OnMultiClickListener(triggerClickCount, clickInterval) {
        override fun onBeforeTriggerClick(v: View?, count: Int) {
            DebugLog2.d(tag) { "onBeforeTriggerClick count=$count" }
        }

        override fun onTriggerClick(v: View?) {
            DebugLog2.d(tag) { "onTriggerClick" }
            // The id check means the dialog opens only when this listener is attached to
            // section5_layout.
            if (v?.id == R.id.section5_layout) {
                showDeviceDialog()
            }
        }
    }

    /**
     * Only a CombinedDevice gets a dialog. Another trigger creates a new dialog and replaces the
     * stored reference.
     */
    fun showDeviceDialog() {
        val device = viewModel?.device
        if (device is CombinedDevice) {
            val dialog = OnlineDiagnosisDialog(device, this@ProductInfoActivity)
            dialog.show()
            currentDialog = dialog
        }
    }

    /**
     * Looks the device up again by uuid only to log its current versions. The text itself comes
     * from mapFwDesc(false), which reads viewModel.device and always includes the not-found line.
     */
    private suspend fun refreshFwDesc() {
        val uuid = viewModel?.device?.uuid
        val targetDevice = findDeviceByUUID(uuid)
        when (targetDevice) {
            is CombinedDevice -> {
                DebugLog2.d(tag) {
                    "refreshFwDesc() >>> device[${targetDevice.uuid}] fwVersion[${targetDevice.getFirmwareVersion()}] oneOsVer[${targetDevice.getOneOsVersion()}]"
                }
            }
            is CalvoLinDevice -> {
                DebugLog2.d(tag) {
                    "refreshFwDesc() >>> device[${targetDevice.uuid}] fwVersion[${targetDevice.getFirmwareVersion()}]"
                }
            }
            else -> Unit
        }
        fwDescText.value = mapFwDesc(false)
    }

    /**
     * Builds the firmware line for each device type and may query the device over GATT or BR/EDR,
     * so it suspends. Unless isOtaAvailable is exactly true, a newline and support_not_found are
     * added; false and null both add it.
     */
    private suspend fun mapFwDesc(isOtaAvailable: Boolean?): String {
        val desc = when (val device = viewModel?.device) {
            is CombinedDevice -> {
                val oneOsVer = device.getOneOsVersion()
                // Example: OneOS version "2" with firmware "1.0" gives "OneOS 2 (1.0)" formatted
                // into product_v_6. Without a OneOS version, the raw firmware version is used, or
                // empty text if that is missing too.
                if (oneOsVer != null) {
                    val fwVer = device.getFirmwareVersion()?.let { "($it)" } ?: ""
                    getString(R.string.product_v_6).format("OneOS $oneOsVer $fwVer")
                } else {
                    device.getFirmwareVersion() ?: ""
                }
            }
            is V2DeviceProxy -> {
                val pid = device.deviceId
                // DAB pids add a second line with the model number label and deviceNumber.
                if (pid != null && Tools.isDabPid(pid)) {
                    val version = getString(R.string.product_v_2, device.getFirmwareVersion() ?: "")
                    val modelNumber = getString(R.string.product_model_number)
                    "$version\n$modelNumber: ${device.deviceNumber ?: ""}"
                } else {
                    getString(R.string.product_v_2, device.getFirmwareVersion() ?: "")
                }
            }

            is CalvoLinDevice -> {
                getString(R.string.product_v_2, device.getFirmwareVersion() ?: "")
            }

            is PartyBandDevice -> {
                // Without BR/EDR support, the stored deviceAddress value is shown. Otherwise the
                // version is read over the GATT session, and a missing session or failed read
                // shows empty text.
                val version = if (!device.supportsBrEdr()) {
                    device.deviceAddress
                } else {
                    device.getGattSession()?.let { fetchFirmwareVersion(it) }?.version ?: ""
                }
                getString(R.string.product_v_2, version)
            }

            is PortableV5Device -> {
                // Any stored value other than the placeholder literal is shown directly, with no
                // device query.
                val firmwareVersion = if (device.deviceAddress != "0.0.0.0.0") {
                    device.deviceAddress
                } else {
                    // The cached version is a placeholder, so read it from the device.
                    val version = if (device.isBrEdrConnected()) {
                        // The BR/EDR session is used when connected, otherwise GATT. A blank or
                        // missing reply falls back to the stored value.
                        device.getBrEdrSession()?.let { fetchFirmwareVersion(it) }
                    } else {
                        device.getGattSession()?.let { fetchFirmwareVersion(it) }
                    }
                    version?.version?.takeIf { it.isNotBlank() } ?: device.deviceAddress
                }
                DebugLog2.d(tag) {
                    "mapFwDesc() >>> PortableV5Device firmwareVersion: ${device.deviceAddress}, fw from devInfoFeat: $firmwareVersion"
                }
                getString(R.string.product_v_2, firmwareVersion ?: "")
            }

            is HomeV5DeviceInfo -> {
                // Follows the same path as the PortableV5Device branch above, with its own log
                // label.
                val firmwareVersion = if (device.deviceAddress != "0.0.0.0.0") {
                    device.deviceAddress
                } else {
                    // The cached version is a placeholder, so read it from the device.
                    val version = if (device.isBrEdrConnected()) {
                        device.getBrEdrSession()?.let { fetchFirmwareVersion(it) }
                    } else {
                        device.getGattSession()?.let { fetchFirmwareVersion(it) }
                    }
                    version?.version?.takeIf { it.isNotBlank() } ?: device.deviceAddress
                }
                DebugLog2.d(tag) {
                    "mapFwDesc() >>> HomeBTV5Device firmwareVersion: ${device.deviceAddress}, fw from devInfoFeat: $firmwareVersion"
                }
                getString(R.string.product_v_2, firmwareVersion ?: "")
            }

            else -> ""
        }

        return if (isOtaAvailable != true) desc + "\n" + getString(R.string.support_not_found) else desc
    }

    /**
     * Sends one feature query for the firmware version and waits for the reply. If the map lacks
     * the class, the id lookup throws; that, like any send or parse error, is caught, logged and
     * turned into null.
     */
    private suspend fun fetchFirmwareVersion(session: V5GattSession<*>): V5FirmwareVersion? {
        return try {
            val id = v5ClzDevInfoFeatIDMap[V5FirmwareVersion::class]!!
            val rsp = session.syncSendCommand(FeatureQueryCommand(listOf(id)), defaultDevInfoFeatCallback())
            // A reply with no first element, or one of another type, gives null.
            rsp.resp?.firstOrNull() as? V5FirmwareVersion
        } catch (e: Exception) {
            DebugLog2.e("V5GattSession") {
                "parse device info feature data exception ${V5FirmwareVersion::class},${e.stackTraceToString()}"
            }
            null
        }
    }

    // Reads the firmware version feature over the BR/EDR session.
    private suspend fun fetchFirmwareVersion(session: V5BaseBrEdrSession): V5FirmwareVersion? {
        return try {
            // Finds the id by scanning the enum for the entry whose payload class is
            // V5FirmwareVersion. No match throws inside the try and yields null.
            val id = V5DevInfoFeatID.entries.firstOrNull { it.payloadClz == V5FirmwareVersion::class }!!
            val rsp = session.syncSendCommand(FeatureQueryCommand(listOf(id)), defaultDevInfoFeatCallback())
            rsp.resp?.firstOrNull() as? V5FirmwareVersion
        } catch (e: Exception) {
            DebugLog2.e("V5BaseBrEdrSession") {
                "parse device info feature data exception ${V5FirmwareVersion::class},${e.stackTraceToString()}"
            }
            null
        }
    }

    /**
     * A null intent, a missing extra or a blank uuid all give null, which makes onCreate finish.
     */
    private suspend fun findDeviceFromIntent(data: Intent?): BaseDevice<*, *, *, *, *, *>? {
        if (data == null) {
            return null
        }
        return findDeviceByUUID(data.getStringExtra("Bundle_UUID"))
    }

    private suspend fun findDeviceByUUID(uuid: String?): BaseDevice<*, *, *, *, *, *>? {
        if (uuid.isNullOrBlank()) {
            DebugLog2.e(tag) { "findDeviceByUUID() >>> invalid UUID" }
            return null
        }
        // The live store is checked first; only on a miss is the offline record loaded, on
        // singleDispatcher.
        var targetDevice = DeviceStore.getDeviceByUuid(uuid)
        if (targetDevice == null) {
            targetDevice = withContext(AppDispatchers.singleDispatcher) {
                LocalCacheAdapter.getOfflineDevice(this@ProductInfoActivity, uuid)
            }
        }
        if (targetDevice == null) {
            DebugLog2.e(tag) { "findDeviceByUUID() >>> fail to get dummy from online or DB [$uuid]" }
            return null
        }
        DebugLog2.w(tag) { "findDeviceByUUID() >>> targetDevice: $targetDevice" }
        return targetDevice
    }

    // Easy-mic OTA icon click entry.
    fun onOtaIconClick2() {
        // CalvoLin devices go to the mic update with the device's own mic info. A CombinedDevice
        // first builds that info from its dongle data. Other types are ignored.
        when (val device = viewModel?.device) {
            is CalvoLinDevice -> handleJaldeTraOta(device)
            is CombinedDevice -> handleEasyMicOta(device)
            else -> Unit
        }
    }

    private fun handleEasyMicOta(device: CombinedDevice) {
        val dongleInfoFeatureSupport =
            device.getFeatureSupportInfo()?.featureSupport?.isSupportDongleInfo == true

        DebugLog2.d(tag) {
            "onEasyMicOtaIconClick() >>> start jaldetra mic ota fetch dongleInfoFeatureSupport[$dongleInfoFeatureSupport]"
        }
        // Without dongle info support, or when getGeneralMicInfo returns null, the click does
        // nothing beyond the log.
        if (dongleInfoFeatureSupport) {
            getGeneralMicInfo(device)?.let { generalMicInfo ->
                DebugLog2.d(tag) { "handleEnterJaldeTraOTA() >>> dongleInfo found, generalMicInfo: $generalMicInfo" }
                JaldeTraMicOTAActivity.enter(this@ProductInfoActivity, generalMicInfo, activityResultLauncher)
            }
        }
    }

    private fun handleJaldeTraOta(device: CalvoLinDevice) {
        val generalMicInfo = device.getGeneralMicInfo()
        if (generalMicInfo == null) {
            DebugLog2.w(tag) { "handleJaldeTraEnterOTA() >>> missing jaldeTraMicInfo" }
            return
        }
        JaldeTraMicOTAActivity.enter(this@ProductInfoActivity, generalMicInfo, activityResultLauncher)
    }

    private fun getGeneralMicInfo(device: CombinedDevice): GeneralMicInfo? {
        // Both dongleInfoData and its dongleInfo must be present; if either is missing, the result
        // is null and a warning is logged.
        val dongleInfoData = device.getDongleInfo()?.dongleInfoData
        if (dongleInfoData == null) {
            DebugLog2.w(tag) { "handleEnterJaldeTraOTA() >>> missing dongleInfoData" }
            return null
        }
        val dongleInfo = dongleInfoData.dongleInfo
        if (dongleInfo == null) {
            DebugLog2.w(tag) { "handleEnterJaldeTraOTA() >>> missing dongleInfo in dongleInfoData" }
            return null
        }

        val generalMicInfo = GeneralMicInfo()
        generalMicInfo.jaldeTraDonglePid = dongleInfo.pid
        generalMicInfo.jaldeTraDongleVid = dongleInfo.vid
        // A null cid falls back to "01"; otherwise the cid is rendered with toHexString.
        generalMicInfo.jaldeTraDongleColorId = dongleInfo.cid?.toHexString() ?: "01"
        generalMicInfo.remoteOTAConfig = dongleInfo.remoteOTAConfig
        return generalMicInfo
    }

    /**
     * Marks success before refreshing, so a back press during the refresh still returns the OTA
     * result. It then asks the view model to recheck status and rebuilds the firmware text.
     */
    private fun handleOtaSuccess() {
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            isOtaSuccess = true
            viewModel?.checkOtaStatus()
            refreshFwDesc()
        }
    }

    /**
     * Computes the text on the default dispatcher and assigns it after returning to the caller's
     * context. LiveData.value must be set on the main thread, so callers need to be on it.
     */
    private suspend fun publishFwDescription(disconnected: Boolean) {
        fwDescText.value =
            withContext(AppDispatchers.defaultDispatcher) { mapFwDesc(disconnected) }
    }

    /**
     * Returns the remote service's answer for this package, app version and product info, fetched
     * on networkDispatcher. A null version is sent as an empty string, and the key comes from
     * IntegrityGuard.
     */
    private suspend fun supportUsage(device: BaseDevice<*, *, *, *, *, *>, appVersion: String?): Boolean {
        return withContext(AppDispatchers.networkDispatcher) {
            val apiKey = IntegrityGuard().supportListApiKey()
            ApiServicesRepo.isSupportProductUsage(
                apiKey,
                packageName,
                appVersion ?: "",
                device.getProductInfo()
            )
        }
    }

    /**
     * Requires a non-null deviceId and uuid, since both are forced with !!. A null result from the
     * checker ends the call. A true result from the update screen counts as success. Any other
     * result sends the user to the dashboard when the device is gone from the store or no longer
     * bonded.
     */
    private suspend fun onPartyBandOtaIconClick(dev: BaseDevice<*, *, *, *, *, *>) {
        val partyBandDevice: PartyBandDevice = dev as PartyBandDevice
        val firmware = PartyOtaChecker.hasUpdateWithTimeout(
            params = PartyOtaCheckerParams(partyBandDevice.deviceId!!, partyBandDevice.deviceAddress), timeout = 100
        ) ?: return
        partyBandDevice.uuid!!.let { uuid ->
            val isDeviceReportedUpdated = PartyBandOtaActivity.start(this, uuid, firmware)
            when (isDeviceReportedUpdated) {
                true -> handleOtaSuccess()
                else -> {
                    DeviceStore.getDevice(partyBandDevice.uuid ?: "").also { device: BaseDevice<*, *, *, *, *, *>? ->
                        if (device == null || !device.isBtBonded()) HomePagesActivity.resumeDashboardWithoutRecreate(this)
                    }
                }
            }
        }
    }

    /**
     * The cast means this is only valid for a HomeV5DeviceInfo. When the checker returns firmware,
     * it launches the V5 update screen, then refreshes OTA availability and the firmware text
     * straight away, without waiting for that screen; its result arrives later through onResult.
     */
    private suspend fun checkDeviceOta(pid: String, dev: BaseDevice<*, *, *, *, *, *>) {
        PartyOtaChecker.hasUpdateWithTimeout(
            PartyOtaCheckerParams(pid, (dev as HomeV5DeviceInfo).deviceAddress),
            100
        )?.apply {
            dev.uuid?.let { uuid ->
                V5OTAActivity.launch(this@ProductInfoActivity, activityResultLauncher, uuid, this)
            }
            viewModel?.refreshOtaAvailable()
            refreshFwDesc()
        }
    }

    /**
     * Works like the party band path, but the view model and text are refreshed only when the
     * portable update screen returns true. The cast requires a PortableV5Device, and uuid must be
     * non-null.
     */
    private suspend fun onPortableOtaIconClick(pid: String, dev: BaseDevice<*, *, *, *, *, *>) {
        val portableV5Device: PortableV5Device = dev as PortableV5Device
        val firmware = PartyOtaChecker.hasUpdateWithTimeout(
            params = PartyOtaCheckerParams(
                pid, portableV5Device.deviceAddress,
            ), timeout = 100
        ) ?: return
        portableV5Device.uuid!!.let { uuid ->
            val updated = V5PortableOtaActivity.launch(this, uuid, firmware)
            when (updated) {
                true -> {
                    viewModel?.refreshOtaAvailable()
                    refreshFwDesc()
                }
                else -> {}
            }
        }
    }

    // Adapts a Kotlin function to a LiveData observer.
    private class LiveDataFunctionObserver(private val function: (Any?) -> Unit) :
        Observer<Any?>, FunctionAdapter {
        /**
         * The wrapped function is exposed as the delegate so that equality and hashing can use it.
         */
        override fun getFunctionDelegate(): Function<*> = function

        override fun onChanged(value: Any?) {
            function(value)
        }

        /**
         * Two observers are equal when both adapt a function and those functions are equal, so
         * wrapping one lambda twice yields interchangeable observers.
         */
        override fun equals(other: Any?): Boolean = when {
            other is Observer<*> && other is FunctionAdapter -> getFunctionDelegate() == other.getFunctionDelegate()
            else -> false
        }

        override fun hashCode(): Int {
            return getFunctionDelegate().hashCode()
        }
    }

    /**
     * Builds the same parse-error text the fetchers log, as a () -> String that holds the
     * exception and builds the text only when invoked.
     */
    class DeviceInfoParseErrorReport(private val exception: Exception) : () -> String {
        override fun invoke(): String {
            return "parse device info feature data exception ${V5FirmwareVersion::class},${exception.stackTraceToString()}"
        }
    }

    /**
     * Gives the same output as DeviceInfoParseErrorReport for the same exception.
     */
    class DeviceInfoParseErrorMessage(private val exception: Exception) : () -> String {
        override fun invoke(): String {
            return "parse device info feature data exception ${V5FirmwareVersion::class},${exception.stackTraceToString()}"
        }
    }

    /**
     * Gives the same output as DeviceInfoParseErrorReport for the same exception.
     */
    class DeviceInfoParseErrorText(private val exception: Exception) : () -> String {
        override fun invoke(): String {
            return "parse device info feature data exception ${V5FirmwareVersion::class},${exception.stackTraceToString()}"
        }
    }

}
