/*
 * Runs a device's out-of-box setup in a dialog. The dialog hosts a data-bound layout and holds
 * LiveData for each setup page (found product, auth, Wi-Fi setup, first OTA, self tuning and
 * cast), and it derives the display text, flags and percentages from that LiveData. An
 * activity-scoped WiFiOOBEViewModel drives the flow and calls back into the controller methods
 * here, while button handlers forward to the view model's current flow step. State moves from
 * view-model LiveData through observeViewModel into this dialog's LiveData and on to the binding.
 * Handlers do nothing until onCreate sets the view model, and onInterrupt ends the session.
 */
package com.quavorio.oobe.wifi

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import app.R
import com.quavorio.EventUtils.Dimension.EnumOOBEType
import com.quavorio.FirebaseEventManager
import com.quavorio.isDefaultAppFlavor
import com.quavorio.isProduct214
import com.quavorio.mergeThreeSources
import com.quavorio.mergeTwoSources
import com.quavorio.openUrlInBrowser
import com.quavorio.openUrlOrDefault
import com.quavorio.command.one.bean.BatteryStatusResponse
import com.quavorio.command.one.bean.ChromeCastOpt
import com.quavorio.command.one.bean.EnumC4aPermissionStatus
import com.quavorio.command.one.bean.EnumOtaStatus
import com.quavorio.command.one.bean.Member
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.ActivityBaseDialog
import com.quavorio.oobe.AuthUIState
import com.quavorio.oobe.DeviceDialogListener
import com.quavorio.oobe.FoundNewProductUIState
import com.quavorio.oobe.wifi.flow.ChromeCastUIState
import com.quavorio.oobe.wifi.flow.FirstOTAUIState
import com.quavorio.oobe.wifi.flow.SelfTuningUIState
import com.quavorio.oobe.wifi.flow.SetupWifiUIState
import com.quavorio.streaming.google.GoogleCastView
import com.galsaza.model.APViewModel
import com.galsaza.utils.ProjectConfig
import app.databinding.WiFiOOBEDialogBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import java.util.Calendar

/**
 * The mode is passed to the view-model factory and initWithDevice, and it also gates reportEvent.
 * autoConnect starts auto-connect on every onStart, not only the first. The permission launcher
 * reaches the view model only through the factory.
 */
class WiFiOOBEDialog(
    activity: FragmentActivity,
    override val currentDevice: CombinedDevice,
    private val deviceName: String,
    private val mode: EnumMode,
    private val listener: DeviceDialogListener? = null,
    private val oobeType: EnumOOBEType,
    private val autoConnect: Boolean = false,
    private val locationPermissionLauncher: ActivityResultLauncher<Array<String>>
) : ActivityBaseDialog(activity), WiFiOOBEController, GoogleCastView, WiFiOOBEStateSource {

    init {
        // Constructor properties are assigned before init blocks run, so deviceName is already set
        // when this log reads it.
        DebugLog.info("WiFiOOBEDialog", "() >>> UUID[${currentDevice.uuid}] displayedName[${getDeviceNameText()}]")
    }

    /**
     * This is null until onCreate inflates the layout, so hideKeyboard passes a null token before
     * that.
     */
    private var binding: WiFiOOBEDialogBinding? = null

    private lateinit var apAdapter: APListAdapter

    private lateinit var securityAdapter: ApListAdapter

    private var listenerDialog: OobeListenerDialog? = null

    /**
     * This is lazy because resultCallback is declared further down. An eager initializer here
     * would run first and capture a null callback, while lazy creation waits until showQuitDialog
     * or the activity's onDestroy.
     */
    private val lifecycleDialog: LifecycleBoundDialog by lazy {
        LifecycleBoundDialog(activity, resultCallback)
    }
    private val apViewModel: APViewModel by lazy {
        // This is scoped to the activity, so it is the same instance that other users of the
        // activity's ViewModelProvider get.
        ViewModelProvider(activity)[APViewModel::class.java]
    }

    fun getDeviceNameText(): String = deviceName

    override val foundNewProductState =
        MutableLiveData(FoundNewProductUIState.FOUND_NEW_PRODUCT)

    override val authState = MutableLiveData(AuthUIState.READY)

    override val setupWifiState = MutableLiveData<SetupWifiUIState>()

    /**
     * This is a MediatorLiveData because observeViewModel feeds it from the view model's battery
     * and OTA-status sources.
     */
    override val firstOtaState = MediatorLiveData<FirstOTAUIState>()

    override val selfTuningState = MutableLiveData(SelfTuningUIState.READY)

    override val otaCheckingState = MutableLiveData(false)

    /**
     * Both failure states count as failed. The mapped values only update while something, such as
     * the bound layout, observes them.
     */
    val firstOtaFailed = firstOtaState.map {
        it == FirstOTAUIState.FAIL_WITH_RETRY || it == FirstOTAUIState.FAIL_WITHOUT_RETRY
    }

    val firstOtaLoading = firstOtaState.map {
        it == FirstOTAUIState.LOADING
    }

    val firstOtaText = firstOtaState.map {
        when (it) {
            // Each OTA state picks one string resource, and unlisted states map to an empty
            // string.
            FirstOTAUIState.LOADING -> context.resources.getString(R.string.first_ota_loading)

            FirstOTAUIState.FAIL_WITH_RETRY, FirstOTAUIState.FAIL_WITHOUT_RETRY -> context.resources.getString(
                R.string.first_ota_failed
            )

            FirstOTAUIState.UP_TO_DATE -> context.resources.getString(R.string.first_ota_up_to_date)

            FirstOTAUIState.PERCENTAGE -> context.resources.getString(R.string.first_ota_updating)

            FirstOTAUIState.BATTERY_TIPS -> context.resources.getString(R.string.first_ota_battery_tips)

            else -> ""
        }
    }

    override val wifiConnectedState = MutableLiveData(true)

    /**
     * This holds a 0..100 percentage that spans both OTA phases. It is filled by handleOtaProgress
     * through observeViewModel.
     */
    val otaProgressPercent = MediatorLiveData<Int>()

    val product214Flag = MutableLiveData(currentDevice.isProduct214())

    val selfTuningSubtitle = selfTuningState.map {
        when (it) {
            // The READY subtitle formats the device name into the resource string. The other
            // listed states use fixed strings.
            SelfTuningUIState.READY -> String.format(
                context.resources.getString(
                    R.string.self_tuning_ready_desc
                ), currentDevice.getDeviceName()
            )

            SelfTuningUIState.DOING -> context.resources.getString(R.string.self_tuning_doing_desc)

            SelfTuningUIState.DONE -> context.resources.getString(R.string.self_tuning_done_desc)

            else -> ""
        }
    }

    val selfTuningText = selfTuningState.map {
        when (it) {
            SelfTuningUIState.READY -> context.resources.getString(R.string.self_tuning_start)

            SelfTuningUIState.DONE -> context.resources.getString(R.string.self_tuning_done)

            else -> ""
        }
    }

    /**
     * Self tuning can be triggered in READY and DONE but not while DOING. Any other state also
     * counts as inactive.
     */
    val selfTuningActive = selfTuningState.map {
        when (it) {
            SelfTuningUIState.READY -> true
            SelfTuningUIState.DOING -> false
            SelfTuningUIState.DONE -> true
            else -> false
        }
    }

    val selfTuningInactive = selfTuningActive.map { !it }
    /**
     * This is set from the view model's password on every change, using isValidPassword.
     */
    val credentialsValid = MutableLiveData<Boolean>()
    /** The show-password toggle's state, written only by the toggle's two-way binding. */
    val checkedLiveData = MutableLiveData<Boolean>()

    val setupWifiText = setupWifiState.map {
        // While loading, the device name is shown, and the title is used only when that name is
        // null.
        if (it == SetupWifiUIState.LOADING)
            "${currentDevice.getDeviceName() ?: context.resources.getString(R.string.setup_wifi_title)}"
        else context.resources.getString(R.string.setup_wifi_title)
    }
    /**
     * The page counts as busy while loading or while either settings sub-state is active.
     */
    val setupWifiBusy = setupWifiState.map {
        it == SetupWifiUIState.LOADING
                || it == SetupWifiUIState.DIFFERENT_SSID_SETTING
                || it == SetupWifiUIState.NETWORK_SETTING
    }
    override val uiState = MutableLiveData(ChromeCastUIState.AVAILABLE)
    /**
     * This is the cast page's message. It follows uiState, which setCastOptIn and showLoading
     * advance.
     */
    override val statusMessage = uiState.map {
        when (it) {
            ChromeCastUIState.AVAILABLE -> context.resources.getString(R.string.chromecast_available)
            ChromeCastUIState.HELP_IMPROVE -> context.resources.getString(R.string.chromecast_help_improve)
            ChromeCastUIState.YOU_ARE_READY_TO_START_CASTING -> context.resources.getString(R.string.chromecast_ready_to_cast)
            else -> ""
        }
    }
    /**
     * The icon switches to the ready drawable only in the final cast state.
     */
    override val progress = uiState.map {
        if (it == ChromeCastUIState.YOU_ARE_READY_TO_START_CASTING) {
            R.drawable.ic_chromecast_ready
        } else {
            R.drawable.ic_chromecast
        }
    }
    override val isCastEnabled: Boolean = true

    override val isCastAvailable: Boolean = false
    override val busyState: MutableLiveData<Boolean> = MutableLiveData()
    override val progressState: MutableLiveData<Int> = MutableLiveData()

    override val errorCode: Int = R.string.oobe_error_message

    override val enabledState: MutableLiveData<Boolean> = MutableLiveData()

    override val retryCount: Int = R.drawable.ic_oobe_retry

    val imageAdapter: ImageTextAdapter by lazy { ImageTextAdapter() }

    @SuppressLint("DefaultLocale")
    private fun currentTimestamp(): String {
        val c = Calendar.getInstance()
        // This builds a 14-digit yyyyMMddHHmmss stamp. Calendar.MONTH is zero-based, so an index
        // of 2 becomes "03".
        return String.format(
            "%04d%02d%02d%02d%02d%02d",
            c[Calendar.YEAR],
            c[Calendar.MONTH] + 1,
            c[Calendar.DAY_OF_MONTH],
            c[Calendar.HOUR_OF_DAY],
            c[Calendar.MINUTE],
            c[Calendar.SECOND]
        )
    }

    /**
     * This is lazy, so the MAC-plus-timestamp id is fixed at the first reportEvent, and every
     * later event from this dialog shares it.
     */
    private val oobeUid: String by lazy { "${currentDevice.getMacAddress()}_${currentTimestamp()}" }

    fun reportEvent(dimensions: Map<String, Any?>) {
        // Analytics are sent only in FULL mode, and any other mode drops the event.
        if (EnumMode.FULL != mode) return
        val device = currentDevice
        // The caller's map is copied, and the uid and type are written last, so they override
        // caller keys with the same names.
        val all = dimensions.toMutableMap()
        all["di_oobe_uid"] = oobeUid
        all["di_oobe_type"] = oobeType.value
        FirebaseEventManager.reportDeviceEvent("event_action_oobe", device, all)
    }

    private var viewModel: WiFiOOBEViewModel? = null

    /**
     * When the window regains focus, for example after returning from the screen that
     * openWifiSettings starts, the SSID is checked again.
     */
    private val windowFocusListener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
        if (hasFocus) {
            checkSSIDOnFocusChanged()
        }
    }

    /**
     * This dismisses the quit dialog when the activity is destroyed, so that dialog does not
     * outlive it.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {

        override fun onDestroy(owner: LifecycleOwner) {
            lifecycleDialog.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The dialog cannot be dismissed by back or outside taps. It leaves only through
        // onInterrupt, which showQuitDialog's result and the cancel dialog lead to.
        setCancelable(false)

        val factory = WiFiOOBEViewModelFactory(activity, mode, locationPermissionLauncher)

        // The view model is activity-scoped, so the factory is used only if none exists yet, and
        // an existing instance is reused across dialogs in the same activity.
        viewModel = ViewModelProvider(activity, factory).get(WiFiOOBEViewModel::class.java)
        lifecycle.addObserver(viewModel!!)

        // The adapters and setupBinding both need the view model, so it has to be created before
        // them. setupBinding also reads the viewModel field for the binding.
        apAdapter = APListAdapter(this, viewModel!!)
        securityAdapter = ApListAdapter(this, viewModel!!)

        val binding = setupBinding(apAdapter, securityAdapter)
        this.binding = binding

        setContentView(binding.root)

        if (imageAdapter.itemCount > 1) {
            binding.contentView.pagerBinding.vpViewpager.setCurrentItem(1, false)
        }

        // initWithDevice receives this dialog as the controller before observers are attached in
        // observeViewModel.
        viewModel!!.initWithDevice(this, currentDevice, mode)

        activity.lifecycle.addObserver(lifecycleObserver)
        // The view model observes both the dialog's lifecycle and the activity's lifecycle.
        activity.lifecycle.addObserver(viewModel!!)

        observeViewModel(viewModel!!)

        // The focus listener is removed again in onInterrupt.
        window?.decorView?.viewTreeObserver?.addOnWindowFocusChangeListener(windowFocusListener)
    }

    override fun onStart() {
        super.onStart()
        // This re-adds the observer that onStop removes, so the quit dialog is dismissed on
        // activity destroy only while this dialog is started.
        activity.lifecycle.addObserver(lifecycleObserver)
        if (autoConnect) onAutoConnect()
    }

    override fun onStop() {
        super.onStop()
        // Stopping the dialog stops every view-model task and detaches the view model from the
        // dialog's lifecycle.
        viewModel?.stopAllTasks()
        viewModel?.let { lifecycle.removeObserver(it) }
        activity.lifecycle.removeObserver(lifecycleObserver)
    }

    private fun checkSSIDOnFocusChanged() {
        DebugLog.debug("WiFiOOBEDialog", "checkSSIDOnFocusChanged state:${setupWifiState.value}")
        // A recheck happens only when the last result was a different SSID. Other states ignore
        // focus changes.
        if (SetupWifiUIState.DIFFERENT_SSID == setupWifiState.value
            || SetupWifiUIState.DIFFERENT_SSID_SETTING == setupWifiState.value
        ) {
            viewModel?.recheckSsid()
        }
    }

    /**
     * The teardown order is: stop focus callbacks and OTA-status observers, notify the listener
     * with the interrupt flag, clear the device's login flag, then dismiss.
     */
    override fun onInterrupt(isInterrupt: Boolean) {
        window?.decorView?.viewTreeObserver?.removeOnWindowFocusChangeListener(
            windowFocusListener
        )
        viewModel?.enumOtaStatusData?.let {
            DebugLog.debug("WiFiOOBEDialog", "dismissDialog:removeObservers")
            it.removeObservers(this)
        }

        listener?.onDeviceFound(currentDevice, isInterrupt)
        currentDevice.loginFlag.set(false)
        dismiss()
    }

    override fun showQuitDialog() {
        lifecycleDialog.show()
    }

    override fun setSetupWifiState(state: SetupWifiUIState) {
        DebugLog.debug("WiFiOOBEDialog", "updateSetupWifiUIStatus() >>> [$state]")
        setupWifiState.value = state
        // AP list polling follows the new state, so each state decides for itself whether the
        // network list keeps refreshing.
        if (state.scanAPList) {
            viewModel?.startApListPolling()
        } else {
            viewModel?.stopApListPolling()
        }
    }

    override fun hideKeyboard() {
        val inputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // The keyboard is hidden only if the input method service exists and is active.
        if (inputMethodManager != null && inputMethodManager.isActive) {
            inputMethodManager.hideSoftInputFromWindow(binding?.root?.windowToken, 2)
        }
    }

    override fun openWifiSettings() {
        val intent = Intent("android.settings.WIFI_SETTINGS")
        activity.startActivity(intent)
    }

    override fun onOtaUpToDate() {
        DebugLog.debug("WiFiOOBEDialog", "FirstOTACheckFlow notifyOTAUpToDate")
        listener?.onCancel()
    }

    override fun onReset() {
        listener?.onDismiss()
    }

    /** The permission tip's logo click: it does nothing. */
    fun onLogoClick() {
    }

    fun onNextStep() {
        // This asks the view model's current flow step to advance. Nothing happens if there is no
        // view model or no step yet.
        viewModel?.flowLiveData?.value?.onNext()
    }

    override fun showEnableDialog() {
        // This opens the configured privacy URL in a browser, and does nothing if the config value
        // is null or blank.
        val url = ProjectConfig.instance.getConfigValue("harmanbar_google_privacy_url")
        if (url.isNullOrBlank()) return
        openUrl(url)
    }

    fun onRetryBroadcast() {
        listener?.onRetry()
    }

    override fun onCancel() {
        // Any earlier listener dialog is dismissed, so at most one is tracked. Confirming the new
        // one ends the session through onInterrupt(false).
        listenerDialog?.dismiss()
        val dialog = OobeListenerDialog(activity) { onInterrupt(false) }
        dialog.show()
        listenerDialog = dialog
    }

    override fun onEnter() {
        onInterrupt(false)
    }

    override fun dismissDialog() {
        // This opens the configured learn-more URL, or does nothing if it is blank.
        val url = ProjectConfig.instance.getConfigValue("harmanbar_learn_more_url")
        if (url.isNullOrBlank()) return
        openUrl(url)
    }

    override fun openPortalHelp() {
        // The help URL comes from product config first. When that is null, the app flavor picks
        // one of two fixed help links.
        var url = ProductConfigHelper.getHelpUrl()
        if (url == null) {
            url =
                if (isDefaultAppFlavor()) {
                    "https://links.example/help-a"
                } else {
                    "https://links.example/help-b"
                }
        }
        DebugLog.info("WiFiOOBEDialog", "portalHelpLink() >>> url:$url")
        // This is an explicit ACTION_VIEW intent for the chosen URL, started from the activity.
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(url)
        activity.startActivity(intent)
    }

    override fun refreshState() {
        // This opens the configured terms URL, or does nothing if it is blank.
        val url = ProjectConfig.instance.getConfigValue("harmanbar_google_terms_url")
        if (url.isNullOrBlank()) return
        openUrl(url)
    }

    override fun setCastOptIn(optIn: Boolean) {
        // The opt choice is sent to the view model, and the page moves straight to its ready state
        // whichever way the user chose.
        viewModel?.setChromeCastOpt(if (optIn) ChromeCastOpt.ON else ChromeCastOpt.OFF)
        uiState.value = ChromeCastUIState.YOU_ARE_READY_TO_START_CASTING
    }

    override fun showLoading() {
        // This turns the permission status on and moves the cast page to its HELP_IMPROVE step.
        viewModel?.setC4aPermissionStatus(EnumC4aPermissionStatus.ON)
        uiState.value = ChromeCastUIState.HELP_IMPROVE
    }

    override fun onRetry() {
        // If the cast companion app is installed, this launches it. Otherwise it opens that app's
        // store page through openUrlOrDefault, together with the platform name.
        val loadGameIntent = activity.packageManager
            .getLaunchIntentForPackage("com.google.android.apps.chromecast.app")
        if (loadGameIntent != null) {
            activity.startActivity(loadGameIntent)
        } else {
            val fallbackUrl =
                "https://play.google.com/store/apps/details?id=com.google.android.apps.chromecast.app"
            val platformName = ProductConfigHelper.getPlatformName()
            activity.openUrlOrDefault(platformName, fallbackUrl)
        }
    }

    override fun onExit() {
        // The interface's default onExit is chosen explicitly.
        super<GoogleCastView>.onExit()
    }

    fun openUrl(url: String) {
        activity.openUrlInBrowser(url)
    }

    /**
     * Delegates to cancelFlow, so the current flow step's onCancel runs.
     */
    override fun onCreateView() = cancelFlow()

    /**
     * Delegates to openWifiSettings.
     */
    override fun onDestroyView() = openWifiSettings()

    override fun onRefresh() {
        // This reports success to the current flow step.
        viewModel?.flowLiveData?.value?.onSuccess()
    }

    fun onActionConfirm() {
        viewModel?.confirmAction()
    }

    /** The found-product page's negative button: the step's "later" handler (FoundNewProductFlow.onDestroy). */
    fun onNegativeClick() {
        // This runs the current step's onDestroy handler, not the dialog's.
        viewModel?.flowLiveData?.value?.onDestroy()
    }

    fun onAutoConnect() {
        viewModel?.startAutoConnect()
    }

    fun onPermissionResult(result: Map<String, Boolean>) {
        // This forwards the permission result map, keyed by permission name, to whichever flow
        // step is current.
        viewModel?.flowLiveData?.value?.onResultReceived(result)
    }

    override fun <T> observeWithLifecycle(target: LiveData<T>, observer: Observer<T>) {
        // Observers are tied to this dialog's lifecycle, so they stop with the dialog rather than
        // with the activity.
        target.observe(this, observer)
    }

    private fun createPageChangeCallback(binding: WiFiOOBEDialogBinding): OOBEOtaPageChangeCallback {
        // This callback runs in the dialog's lifecycleScope and drives the OTA pager and its
        // indicator.
        return OOBEOtaPageChangeCallback(
            lifecycleScope,
            binding.contentView.pagerBinding.vpViewpager,
            binding.contentView.pagerBinding.pagerIndicator
        )
    }

    fun goNext() {
        // This makes the same call as onNextStep.
        viewModel?.flowLiveData?.value?.onNext()
    }

    fun goBack() {
        // This maps the back action to the current step's onDisconnected.
        viewModel?.flowLiveData?.value?.onDisconnected()
    }

    fun cancelFlow() {
        viewModel?.flowLiveData?.value?.onCancel()
    }

    private val resultCallback = object : ResultCallback {
        override fun onResult(quit: Boolean) {
            // The quit dialog's answer is passed to the view model, which decides whether the flow
            // quits.
            viewModel?.dispatchFlowQuit(quit)
        }
    }

    private fun setupBinding(
        apAdapter: APListAdapter,
        securityAdapter: ApListAdapter
    ): WiFiOOBEDialogBinding {
        val binding = WiFiOOBEDialogBinding.inflate(LayoutInflater.from(context))

        binding.layoutOobeFrame.applyRoundedClip(R.dimen.oobe_dialog_corner_radius)

        // The layout reaches the dialog, both view models and both adapters through these
        // variables. lifecycleOwner lets the bound LiveData update the views.
        binding.dialog = this
        binding.wifiViewModel = viewModel
        binding.adapter = apAdapter
        binding.presenter = securityAdapter
        binding.apViewModel = apViewModel
        binding.lifecycleOwner = this
        // The callback needs the inflated pager views, so it is built after inflation.
        binding.pageChangeCallback = createPageChangeCallback(binding)

        return binding
    }

    /**
     * Clips this view group to rounded corners, waiting for the next layout if it is not laid out yet.
     */
    fun ViewGroup.applyRoundedClip(radiusRes: Int) {
        val radius = resources.getDimension(radiusRes)
        // The clip is applied now only when a finished layout exists, because the outline uses the
        // view's current width and height. Otherwise it waits for the next layout.
        if (isLaidOut && !isLayoutRequested) {
            outlineProvider = RoundedOutlineProvider(radius)
            clipToOutline = true
            clipChildren = true
            return
        }
        addOnLayoutChangeListener(RoundedClipLayoutListener(radius))
    }

    private fun observeViewModel(viewModel: WiFiOOBEViewModel) {
        // The first-OTA state is recomputed from the latest battery status and OTA status each
        // time the callback fires.
        firstOtaState.mergeTwoSources(
            viewModel.batteryStatusLiveData,
            viewModel.enumOtaStatusData
        ) { batteryStatus, otaStatus ->
            firstOtaState.value = updateFirstOtaUIStatus(otaStatus, batteryStatus)
        }
        // The percentage is recomputed from status and both progress values. A null progress
        // counts as 0.
        otaProgressPercent.mergeThreeSources(
            viewModel.enumOtaStatusData,
            viewModel.otaProgressData,
            viewModel.burningRemaining
        ) { status, downloadProgress, burningProgress ->
            otaProgressPercent.value = handleOtaProgress(status, downloadProgress ?: 0, burningProgress ?: 0)
        }
        viewModel.passwordData.observe(
            this
        )
        { password -> credentialsValid.value = isValidPassword(password) }

        // Each group-member emission replaces the tips dialog. A null member leaves the current
        // one as it is.
        viewModel.groupOtaMemberData.observe(
            this
        ) { gcMember ->
            DebugLog.debug("WiFiOOBEDialog", "dataBinding gcMember:$gcMember")
            showGroupDevicesOtaTipsDialog(gcMember)
        }
        // When location is off, the page is marked busy with no icon (0). When it is on, the
        // enabled icon is shown.
        viewModel.locationEnabledData.observe(
            this
        ) { enabled ->
            busyState.value = !enabled
            progressState.value = if (enabled) R.drawable.ic_location_enabled else 0
        }

        // enabledState is true when Wi-Fi is off, which is the inverse of the source value.
        viewModel.wifiEnabledData.observe(
            this
        ) { enabled -> enabledState.value = !enabled }

    }

    private var groupTipsDialog: GroupDevicesOtaTipsDialog? = null

    /**
     * Replaces any shown group OTA tips dialog with one for [gcMember]; does nothing for a null member.
     */
    fun showGroupDevicesOtaTipsDialog(gcMember: Member?): Job {
        // This runs on the main dispatcher in the activity's scope, so it is cancelled with the
        // activity. The previous dialog is dismissed before the new one is stored.
        return activity.lifecycleScope.launch(AppDispatchers.getMainDispatcher()) {
            gcMember?.let {
                groupTipsDialog?.dismiss()
                val dialog = GroupDevicesOtaTipsDialog(
                    activity,
                    it.deviceName,
                    it.friendlyName,
                    it.getColorIdHex()
                )
                dialog.show()
                DebugLog.info("WiFiOOBEDialog", "handleGroupOtaStatus() >>> pop[${currentDevice.uuid}]")
                groupTipsDialog = dialog
            }
        }
    }

    private fun updateFirstOtaUIStatus(
        otaStatus: EnumOtaStatus?,
        batteryStatus: BatteryStatusResponse?
    ): FirstOTAUIState {
        DebugLog.debug(
            "WiFiOOBEDialog",
            "updateFirstOtaUIStatus() >>> ota[${otaStatus}][${otaStatus?.desc}] battery[$batteryStatus][${batteryStatus?.isOtaAvailable()}]" +
                    "device.isWiFiOnline[${currentDevice.isWiFiOnline()}]"
        )
        // Battery tips take priority: when an update is pending or running and a known battery
        // status rules out OTA, this returns BATTERY_TIPS whatever the OTA state is.
        // BURNING_SUCCESS is not in the in-progress set, so it never triggers tips.
        if (isOtaInProgress(otaStatus)
            && batteryStatus != null
            && !batteryStatus.isBatteryOtaAvailable()
        ) {
            return FirstOTAUIState.BATTERY_TIPS
        }
        // A null status falls to the else branch and gives LOADING.
        val ota: FirstOTAUIState = when (otaStatus) {
            EnumOtaStatus.DOWNLOADING, EnumOtaStatus.BURNING_START, EnumOtaStatus.BURNING_SUCCESS -> {
                FirstOTAUIState.PERCENTAGE
            }
            EnumOtaStatus.UNKNOWN, EnumOtaStatus.NOT_START, EnumOtaStatus.CHECKING -> {
                FirstOTAUIState.LOADING
            }
            EnumOtaStatus.NEW_VERSION -> {
                FirstOTAUIState.LOADING
            }
            EnumOtaStatus.UPDATE_TO_DATE, EnumOtaStatus.SUCCESS -> {
                FirstOTAUIState.UP_TO_DATE
            }
            EnumOtaStatus.BURNING_FAIL, EnumOtaStatus.FAIL -> {
                FirstOTAUIState.FAIL_WITH_RETRY
            }
            else -> {
                FirstOTAUIState.LOADING
            }
        }
        DebugLog.debug("WiFiOOBEDialog", "updateFirstOtaUIStatus() >>> ota:$ota")
        return ota
    }

    private fun handleOtaProgress(
        status: EnumOtaStatus?,
        downloadProgress: Int,
        burningProgress: Int
    ): Int {
        // Download fills the first half and burning the second. For example, download at 40 gives
        // 20, burning at 40 gives 70, and integer division turns 39 into 19.
        return when (status) {
            EnumOtaStatus.DOWNLOADING -> downloadProgress / 2
            EnumOtaStatus.BURNING_START, EnumOtaStatus.BURNING_SUCCESS -> burningProgress / 2 + 50
            else -> 0
        }
    }

    private fun isOtaInProgress(status: EnumOtaStatus?): Boolean {
        return when (status) {
            // Statuses before completion, including unknown and not started, count as in progress
            // for the battery check.
            EnumOtaStatus.DOWNLOADING, EnumOtaStatus.BURNING_START, EnumOtaStatus.UNKNOWN, EnumOtaStatus.NOT_START, EnumOtaStatus.CHECKING, EnumOtaStatus.NEW_VERSION ->
                true
            else -> false
        }
    }

    fun BatteryStatusResponse.isBatteryOtaAvailable(): Boolean {
        val batteryStatus = this
        val deviceId = currentDevice.deviceId
        // The threshold comes from ProductConfigHelper.getVolumeSteps for the device id, or 30
        // when the id is null.
        val otaBatteryThreshold = if (deviceId != null)
            ProductConfigHelper.getVolumeSteps(deviceId) else 30
        DebugLog2.debug("WiFiOOBEDialog") { "isBatteryOTAvailable() >>> batteryStatus: $batteryStatus, otaBatteryThreshold: $otaBatteryThreshold" }
        // AC power always allows OTA. Otherwise the level must be strictly above the threshold, so
        // a level of 30 against 30 fails.
        return (batteryStatus.isACMode()
                || batteryStatus.getBatteryLevel() > otaBatteryThreshold)
    }

    private class RoundedOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The outline is queried with the view's current size, so it follows later resizes.
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }

    /**
     * Applies the rounded clip once, on the next layout, then removes itself.
     */
    private class RoundedClipLayoutListener(private val radius: Float) : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // The listener is removed first so that it acts only once.
            view.removeOnLayoutChangeListener(this)
            view.outlineProvider = RoundedOutlineProvider(radius)
            view.clipToOutline = true
            (view as? ViewGroup)?.clipChildren = true
        }
    }

    companion object {
        /** Blank passwords pass; others need 8 to 63 characters. */
        private fun isValidPassword(password: String?): Boolean {
            // An empty or blank password passes. "abc" fails, an 8-character password passes, and
            // a 64-character one fails.
            return password.isNullOrBlank() || password.length in (8..63)
        }
    }
}
