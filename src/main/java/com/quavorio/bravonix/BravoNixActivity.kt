/*
 * Hosts the BravoNix screen: it turns the shared view model's current device, broadcaster,
 * filtered receivers and nearby devices into LiveData that the data-bound layout observes, chiefly
 * which fragment is shown and a few receiver-derived flags. The derived holders are
 * MediatorLiveData wired in bindObservers() during onCreate, and the public getters expose them
 * through distinctUntilChanged. Actions from the layout either change the selected device, force a
 * fragment and set manualSelection, or open FAQ pages that fall back to a no-internet dialog with
 * a retry. A Bluetooth state receiver lives from onCreate to onDestroy, while the view model's
 * scan observer is attached only between onResume and onPause.
 */
package com.quavorio.bravonix

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.blankj.utilcode.util.SPUtils
import com.quavorio.bravonix.fragment.BravoNixAddSpeakersFragment
import com.quavorio.bravonix.fragment.BravoNixDeviceDetailFragment
import com.quavorio.bravonix.fragment.BravoNixFragmentFactory
import com.quavorio.bravonix.fragment.DeviceSelectDialog
import com.quavorio.bravonix.fragment.OnboardingDialog
import com.quavorio.common.dialog.FullScreenNoInternetDialog
import com.quavorio.isAlternateAppFlavor
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.webview.FaqWebActivity
import com.quavorio.webview.HybridTools
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.app.debug.DebugPreferences
import com.galsaza.utils.PermissionUtils
import app.databinding.BravoNixActivityBinding
import app.util2.StatusBarUtil
import app.util3.NetworkUtils2
import app.productconfig.ProductConfigHelper
import app.click.setStatusBarStyle
class BravoNixActivity : AppCompatActivity() {
    companion object {
        fun launch(context: Context?) {
            // A null context makes the let block return from launch, so nothing is started.
            context.let { it ?: return }.startActivity(Intent(context, BravoNixActivity::class.java))
        }
    }

    // Set once the user opens a selection screen or the bottom sheet.
    private var manualSelection = false

    // Guides shown on first entry.
    private var guideDialog: OnboardingDialog? = null

    // Full-screen no-internet dialog shown when opening external url.
    private var noInternetDialog: FullScreenNoInternetDialog? = null

    // Shared BravoNix state.
    private val viewModel by viewModels<BravoNixViewModel>()

    // Fragment holders exposed through the public getters.
    private val mainFragment = MediatorLiveData<Fragment>()
    /**
     * Written by resolveFragment through bindCurrentFragment and directly by resetToDefault,
     * showSelectionFragment and resetSelection, so the last writer decides what is shown.
     */
    private val currentFragment = MediatorLiveData<Fragment>()
    private val fragmentProvider = BravoNixFragmentFactory()

    // Set by markReceiversClicked().
    private val receiversClicked = MediatorLiveData(false)

    /**
     * Each read builds a new distinctUntilChanged wrapper, so observers registered through
     * different reads do not share one instance.
     */
    val fragmentLiveData: LiveData<Fragment>
        get() = currentFragment.distinctUntilChanged()
    /**
     * Emits false while the detail or add-speakers fragment is current and true for any other
     * fragment.
     */
    val fragmentVisible: LiveData<Boolean> = fragmentLiveData.map { isPrimaryFragment(it) }.distinctUntilChanged()

    // Derived state, wired in bindObservers().
    private val receiverCount = MediatorLiveData<Int>()
    private val speakerFlagSource = MediatorLiveData<Boolean>()
    private val retryFlagSource = MediatorLiveData<Boolean>()
    private val deviceListSource = MediatorLiveData<List<BaseDevice<*, *, *, *, *, *>>>()
    /**
     * Holds PermissionUtils.isBluetoothEnabled() and is updated by bluetoothReceiver and onResume.
     */
    private val wifiState = MutableLiveData(PermissionUtils.isBluetoothEnabled())

    /**
     * Created on first use and read only for the onboarding flag.
     */
    private val prefs by lazy { SPUtils.getInstance() }
    private val bluetoothFilter = IntentFilter().apply {
        addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
    }
    /**
     * Built lazily on the first showBottomSheet() call and then reused.
     */
    private val bottomSheet by lazy { DeviceSelectDialog(this, viewModel) }
    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // Only the Bluetooth state-change action is registered, so this check just guards
            // against other intents.
            if (intent.action != BluetoothAdapter.ACTION_STATE_CHANGED) return
            // postValue is used because the value is set from the receiver callback rather than
            // through a direct main-thread assignment.
            wifiState.postValue(PermissionUtils.isBluetoothEnabled())
        }
    }

    // Closes the no-internet dialog if it is shown.
    private fun dismissNoInternetDialog() {
        // Looked up by tag instead of through the field, so a dialog restored by the fragment
        // manager is also closed.
        val dialog = supportFragmentManager.findFragmentByTag("FullScreenNoInternetDialog") as? FullScreenNoInternetDialog
        dialog?.dismissAllowingStateLoss()
        noInternetDialog = null
    }

    // Presents onboarding only once per install.
    private fun showGuideIfFirst() {
        // The stored flag reads false until the guide has been shown once; when it is true the
        // guide is skipped.
        if (isFirstShowGuide()) return
        // The flag is saved before the dialog appears, so closing the app mid-guide still counts
        // as shown.
        setFirstShowGuide(true)
        val guideDialog = OnboardingDialog(this, { dismissGuideDialog() })
        guideDialog.show()
        this.guideDialog = guideDialog
    }

    private fun dismissGuideDialog() {
        guideDialog?.dismiss()
    }

    // Stored onboarding flag used by showGuideIfFirst().
    private fun isFirstShowGuide(): Boolean {
        return prefs.getBoolean("isFirstShowBravonixGuide", false)
    }

    // Resolve the single visible fragment from broadcaster, receivers, and user actions.
    private fun resolveFragment(
        selectedDevice: BaseDevice<*, *, *, *, *, *>? = viewModel.getCurrentDevice().value,
        broadcaster: BaseDevice<*, *, *, *, *, *>? = viewModel.getBroadcaster().value,
        receivers: List<BaseDevice<*, *, *, *, *, *>>? = viewModel.getFilteredReceivers().value,
        nearbyDevices: List<BaseDevice<*, *, *, *, *, *>>? = viewModel.getNearbyDevices().value
    ): Fragment? {
        // A selected device always wins and yields the detail fragment, whatever the other inputs
        // are.
        if (selectedDevice != null) return fragmentProvider.getDeviceDetailFragment()
        // Once no device is selected, a lingering detail fragment is cleared first so the
        // manual-selection branch below cannot keep it.
        if (fragmentLiveData.value == fragmentProvider.getDeviceDetailFragment()) {
            currentFragment.value = null
        }
        // After a manual choice the current fragment sticks; for example, after resetSelection()
        // the add-speakers screen stays even when nearby devices appear.
        if (manualSelection && fragmentLiveData.value != null) return fragmentLiveData.value
        // With no nearby devices, an empty list and null both lead to the add-speakers fragment.
        return if (nearbyDevices.orEmpty().isNotEmpty()) {
            fragmentForBroadcaster(broadcaster)
        } else {
            fragmentProvider.getAddSpeakersFragment()
        }
    }

    // broadcaster decides whether sharing/listening tips screen is shown.
    private fun fragmentForBroadcaster(
        broadcaster: BaseDevice<*, *, *, *, *, *>? = viewModel.getBroadcaster().value
    ): Fragment = when {
        broadcaster == null -> fragmentProvider.getAddSpeakersFragment()
        // An active or connected broadcaster gives the sharing tips; any other non-null
        // broadcaster gives the listening tips.
        Tools.isActiveOrConnected(broadcaster) -> fragmentProvider.getTipsSharingFragment()
        else -> fragmentProvider.getTipsListeningFragment()
    }

    // With a broadcaster more than four receivers count, otherwise more than five.
    private fun hasEnoughReceivers(
        broadcaster: BaseDevice<*, *, *, *, *, *>? = viewModel.getBroadcaster().value,
        receivers: List<BaseDevice<*, *, *, *, *, *>>? = viewModel.getFilteredReceivers().value
    ): Boolean = receivers.orEmpty().size.let { size ->
        if (broadcaster != null) size > 4 else size > 5
    }

    // Receivers past the first three (with broadcaster) or four (without).
    private fun receiversAfterFirst(
        broadcaster: BaseDevice<*, *, *, *, *, *>? = viewModel.getBroadcaster().value,
        receivers: List<BaseDevice<*, *, *, *, *, *>>? = viewModel.getFilteredReceivers().value
    ): List<BaseDevice<*, *, *, *, *, *>>? = if (broadcaster != null) {
        // With a broadcaster and six receivers, the list is more than four long, so subList(3, 6)
        // returns the last three devices.
        receivers?.takeIf { it.size > 4 }?.let { it.subList(3, it.size) }
    } else {
        // Without a broadcaster, five receivers give null, and six give subList(4, 6), the last
        // two devices.
        receivers?.takeIf { it.size > 5 }?.let { it.subList(4, it.size) }
    }

    // True while at least two receivers exist and the user has not clicked yet.
    private fun shouldShowReceivers(
        receivers: List<BaseDevice<*, *, *, *, *, *>>? = viewModel.getFilteredReceivers().value,
        clicked: Boolean = receiversClicked.value ?: false
    ): Boolean = !clicked && 2 <= receivers.orEmpty().size

    // Recompute the receiver threshold whenever broadcaster or receivers change.
    private fun bindSpeakerFlag(target: MediatorLiveData<Boolean>) {
        Tools.addSources(target, viewModel.getBroadcaster(), viewModel.getFilteredReceivers()) {
            computeSpeakerFlag()
        }
    }

    /**
     * With a broadcaster, five receivers give true and four give false; without one, six are
     * needed.
     */
    private fun computeSpeakerFlag(): Boolean = hasEnoughReceivers()

    // Detail and add-speakers screens are not primary.
    private fun isPrimaryFragment(fragment: Fragment): Boolean = when (fragment) {
        is BravoNixDeviceDetailFragment -> false
        is BravoNixAddSpeakersFragment -> false
        else -> true
    }

    // Recompute the overflow receivers whenever broadcaster or receivers change.
    private fun bindDeviceList(target: MediatorLiveData<List<BaseDevice<*, *, *, *, *, *>>>) {
        Tools.addSources(target, viewModel.getBroadcaster(), viewModel.getFilteredReceivers()) {
            computeDeviceList()
        }
    }

    /**
     * Null when receivers are null or too few, so deviceList receives null in that case.
     */
    private fun computeDeviceList(): List<BaseDevice<*, *, *, *, *, *>>? = receiversAfterFirst()

    // Opens the page, or shows the no-internet dialog with a retry.
    private fun openUrl(url: String) {
        // On success openWebPage has already launched the page, so no dialog is needed.
        if (openWebPage(url)) return
        // The retry lambda reopens the same URL, so a retry made once the network is back also
        // launches the page.
        showNoInternetDialog { canOpenUrl(url) }
    }

    // Retry only needs to know whether the external page can be opened.
    private fun canOpenUrl(url: String): Boolean {
        // openWebPage dismisses the no-internet dialog before launching, so a successful retry
        // closes the dialog through this call.
        return openWebPage(url)
    }

    // Recomputed from the receivers and the clicked flag.
    private fun bindRetryFlag(target: MediatorLiveData<Boolean>) {
        Tools.addSources(target, viewModel.getFilteredReceivers(), receiversClicked) {
            computeRetryFlag()
        }
    }

    private fun computeRetryFlag(): Boolean = shouldShowReceivers()

    private fun computeFragment(): Fragment? {
        // The result is the value stored in currentFragment each time one of its sources changes.
        return resolveFragment()
    }

    private fun setFirstShowGuide(value: Boolean) {
        prefs.put("isFirstShowBravonixGuide", value)
    }

    // Shows or reuses the no-internet dialog unless the activity can no longer host it.
    private fun showNoInternetDialog(onRetry: () -> Boolean) {
        // Showing a DialogFragment after its host has saved state throws, so the request is
        // dropped in these states.
        if (isFinishing || isDestroyed || supportFragmentManager.isStateSaved) return
        val dialog = supportFragmentManager.findFragmentByTag("FullScreenNoInternetDialog") as? FullScreenNoInternetDialog
            ?: FullScreenNoInternetDialog().also { noInternetDialog = it }
        noInternetDialog = dialog
        dialog.setOnClosedListener {
            // The identity check stops a closed older dialog from clearing the field after a newer
            // dialog has replaced it.
            if (noInternetDialog === dialog) {
                noInternetDialog = null
            }
        }
        // The retry callback is replaced on every call, so a reused dialog retries the most recent
        // URL.
        dialog.setup(onRetry = onRetry)
        if (!dialog.isAdded) {
            dialog.show(supportFragmentManager, "FullScreenNoInternetDialog")
        }
    }

    // Opens the FAQ page with brand, theme and language parameters; false when offline.
    private fun openWebPage(url: String): Boolean {
        // Offline means no parameters are built and the caller shows the no-internet dialog.
        if (!NetworkUtils2.isNetworkConnected(this)) return false
        // For example, "…/index.html" becomes
        // "…/index.html?brand=jbl&theme=dark&statusBarHeight=0&lang=<locale>" when
        // isAlternateAppFlavor() is false.
        @SuppressLint("UseKtx") val uri = Uri.parse(url).buildUpon()
            .appendQueryParameter("brand", if (isAlternateAppFlavor()) "hk" else "jbl")
            .appendQueryParameter("theme", if (isAlternateAppFlavor()) "light" else "dark")
            .appendQueryParameter("statusBarHeight", "0")
            .appendQueryParameter("lang", LocaleLanConfigUtil.getLocaleLanForWeb())
        // Closing any no-internet dialog first means a successful retry leaves no dialog on top of
        // the opened page.
        dismissNoInternetDialog()
        DebugLog.debug("BravoNixActivity", "openBravonixFaq() >>> url: $uri")
        FaqWebActivity.start(this, uri.toString())
        return true
    }

    fun requestWifiPermission() {
        // Only asks the system to enable Bluetooth when it is off; the result reaches wifiState
        // through bluetoothReceiver or onResume.
        if (PermissionUtils.isBluetoothEnabled()) return
        PermissionUtils.requestBluetoothEnable(this)
    }

    val speakerFlag: LiveData<Boolean>
        get() = speakerFlagSource.distinctUntilChanged()

    val deviceList: LiveData<List<BaseDevice<*, *, *, *, *, *>>>
        get() = deviceListSource.distinctUntilChanged()

    val receiverCountLiveData: LiveData<Int>
        get() = receiverCount.distinctUntilChanged()

    val retryFlag: LiveData<Boolean>
        get() = retryFlagSource.distinctUntilChanged()

    val mainFragmentLiveData: LiveData<Fragment>
        get() = mainFragment.distinctUntilChanged()

    val wifiStateLiveData: LiveData<Boolean>
        get() = wifiState.distinctUntilChanged()

    // FAQ page for speakers that cannot be found.
    fun openCantFindSpeaker() {
        // The debug remote dashboard, when enabled, supplies the base URL and the page name is
        // appended; otherwise the product configuration gives the URL.
        val url = if (DebugPreferences.isRemoteDashboardEnabled) {
            val base = DebugPreferences.remoteDashboardUrl?.let { HybridTools.normalizeBaseUrl(it) }
            "${base}cant_find_my_speaker.html"
        } else {
            ProductConfigHelper.getFaqCantFindSpeakerUrl()
        }
        openUrl(url)
    }

    // FAQ index/home page.
    fun openIndex() {
        val url = if (DebugPreferences.isRemoteDashboardEnabled) {
            val base = DebugPreferences.remoteDashboardUrl?.let { HybridTools.normalizeBaseUrl(it) }
            "${base}index.html"
        } else {
            ProductConfigHelper.getFaqUrl()
        }
        openUrl(url)
    }

    // Selects the device currently held by the given LiveData.
    fun setCurrentDeviceFrom(liveDevice: LiveData<BaseDevice<*, *, *, *, *, *>?>) {
        // A null value returns early, so the current selection is left unchanged.
        viewModel.setCurrentDevice(liveDevice.value ?: return)
    }

    fun finishWithTransition() {
        // Finishes the activity after any running shared-element exit transition, not immediately.
        finishAfterTransition()
    }

    fun resetToDefault() {
        viewModel.setCurrentDevice(null)
        // manualSelection is not changed here, so the next source change may replace this
        // fragment.
        currentFragment.value = fragmentProvider.getAddSpeakersFragment()
    }

    fun markReceiversClicked() {
        // Feeds bindRetryFlag, which then makes retryFlag false regardless of the receiver count.
        receiversClicked.value = true
    }

    fun showSelectionFragment() {
        manualSelection = true
        // The tips fragment is chosen from the broadcaster at this moment and then kept by the
        // manual-selection branch in resolveFragment.
        currentFragment.value = fragmentForBroadcaster()
    }

    fun showBottomSheet() {
        manualSelection = true
        // Repeated taps do not show the already visible sheet again.
        if (bottomSheet.isShowing) return
        bottomSheet.show()
    }

    fun resetSelection() {
        manualSelection = true
        // Clearing the device makes resolveFragment leave the detail fragment, and manualSelection
        // keeps the add-speakers screen set on the next line.
        viewModel.setCurrentDevice(null)
        currentFragment.value = fragmentProvider.getAddSpeakersFragment()
    }

    fun openHowToQuit() {
        val url = if (DebugPreferences.isRemoteDashboardEnabled) {
            val base = DebugPreferences.remoteDashboardUrl?.let { HybridTools.normalizeBaseUrl(it) }
            "${base}how_to_quit.html"
        } else {
            ProductConfigHelper.getHowToQuitFaqUrl()
        }
        openUrl(url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.applyImmersiveStyle(this)
        DebugLog.info("BravoNixActivity", "onCreate() >>> ")
        val binding = BravoNixActivityBinding.inflate(layoutInflater)
        // The layout receives this activity and the view model, and with the lifecycle owner set
        // it observes the public LiveData.
        binding.setActivity(this)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = this
        setStatusBarStyle(this)
        setContentView(binding.root)
        // The derived LiveData must be wired before the layout's observers start, which happens
        // once the lifecycle reaches STARTED.
        bindObservers()
        // Registered once here and unregistered in onDestroy, so the pair must stay in these two
        // callbacks.
        registerBluetoothReceiver()
        // The view model receives this activity's lifecycle events until onDestroy removes it.
        lifecycle.addObserver(viewModel)
        // Runs last, after the content view and observers exist.
        showGuideIfFirst()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the receiver from onCreate; unregistering a receiver that is not registered
        // throws.
        unregisterReceiver(bluetoothReceiver)
        guideDialog?.dismiss()
        lifecycle.removeObserver(viewModel)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with registerScanObserver in onResume, so scan results are observed only while the
        // screen is in the foreground.
        viewModel.unregisterScanObserver(this)
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the Bluetooth state, because the user may have changed it in a system dialog or
        // in settings while the screen was paused.
        wifiState.value = PermissionUtils.isBluetoothEnabled()
        viewModel.registerScanObserver(this)
    }

    // Wires all derived LiveData to their sources.
    private fun bindObservers() {
        // The main fragment depends only on the broadcaster, unlike the current fragment, which
        // uses all four sources.
        bindFragment(mainFragment)
        bindCurrentFragment(currentFragment)
        bindSpeakerFlag(speakerFlagSource)
        bindRetryFlag(retryFlagSource)
        bindDeviceList(deviceListSource)
        receiverCount.addSource(viewModel.getNearbyDevices()) {
            // A null list counts as zero nearby devices.
            receiverCount.value = it?.size ?: 0
        }
    }

    // Main fragment follows whether a broadcaster is present.
    private fun bindFragment(target: MediatorLiveData<Fragment>) {
        // The empty fragment is shown until the broadcaster LiveData first delivers a value.
        target.value = fragmentProvider.getEmptyFragment()
        target.addSource(viewModel.getBroadcaster()) {
            // A broadcaster gives the playing fragment, and null gives the no-playing fragment.
            target.value = if (it != null) fragmentProvider.getPlayingFragment() else fragmentProvider.getNoPlayingFragment()
        }
    }

    // Recompute host fragment when any primary BravoNix data changes.
    private fun bindCurrentFragment(target: MediatorLiveData<Fragment>) {
        Tools.addSources(
            target,
            viewModel.getCurrentDevice(),
            viewModel.getBroadcaster(),
            viewModel.getFilteredReceivers(),
            viewModel.getNearbyDevices()
        ) {
            computeFragment()
        }
    }

    private fun registerBluetoothReceiver() {
        // RECEIVER_NOT_EXPORTED exists only from API 33, so older versions use the overload
        // without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(bluetoothReceiver, bluetoothFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            @Suppress("UnspecifiedRegisterReceiverFlag") registerReceiver(
                bluetoothReceiver, bluetoothFilter
            )
        }
    }

    // Opens the how-to-quit FAQ page.
    fun onHelpClicked() {
        // The help button leads to the how-to-quit FAQ page, with the same offline fallback as the
        // other FAQ pages.
        openHowToQuit()
    }
}
