/*
 * Runs a wizard that pairs a CalvoLin speaker with a second speaker in TWS mode and then lets the
 * user choose a channel layout. The activity reads a device UUID and a mode from its intent, hands
 * both to CalvoLinTwsViewModel, and tracks the current page in styleLive. The other page-dependent
 * LiveData values are derived from styleLive and from view-model sources, and the layout reads
 * them through the activity binding variable. Scan results, a 10-second timer and pairing results
 * move styleLive between pages, and the back handler steps back through each page's preState.
 * parseBundle must run before bindingViewModel, because it sets the first page and gives the view
 * model its device and mode.
 */
package com.quavorio.calvolin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import app.R
import com.blankj.utilcode.util.StringUtils
import com.quavorio.FlipAnimator
import com.quavorio.ToastUtils2
import com.quavorio.connect.TwsResult
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.util.Tools
import com.quavorio.isTrue
import com.quavorio.log.DebugLog
import com.quavorio.mergeThreeSources
import com.quavorio.mergeTwoSources
import com.quavorio.widget.AppCompatBaseActivity
import com.quavorio.widget.PromptDialog
import app.databinding.CalvoLinTwsBinding
import app.thread.mainDispatcher
import dongle.DongleNames
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CalvoLinTwsActivity : AppCompatBaseActivity() {

    private lateinit var binding: CalvoLinTwsBinding
    /**
     * Created on first access, which happens in parseBundle during onCreate; the factory receives
     * this activity.
     */
    private val viewModel: CalvoLinTwsViewModel by lazy {
        ViewModelProvider(
            this,
            CalvoLinTwsViewModelFactory(this)
        )[CalvoLinTwsViewModel::class.java]
    }

    /**
     * Lazy, so dialogListener, declared further down, is already assigned when the dialog is
     * built.
     */
    private val pairingDialog: TwsDialog by lazy {
        TwsDialog(this, dialogListener)
    }

    private val loadingDialog by lazy {
        CalvoLinDialog(this)
    }

    /**
     * Built in onCreate once the binding exists; it is flipped after a successful left/right
     * channel swap.
     */
    private var deviceImages: FlipAnimator? = null

    /**
     * pendingJob holds the latest channel operation started through launchJob; delayJob holds the
     * 10-second no-speaker timer.
     */
    private var pendingJob: Job? = null
    private var delayJob: Job? = null

    /** 记录 twsMode，方便在其他方法中使用*/
    private val twsMode by lazy { intent.getSerializableExtra("Bundle_Mode") as EnumTwsMode }

    /**
     * The single record of which wizard page is shown; the observer in bindingViewModel starts or
     * cancels the timer whenever it changes.
     */
    private val styleLive: MediatorLiveData<ViewStyle> = MediatorLiveData()
    val checkingCompatible: LiveData<Boolean> =
        styleLive.map { it == ViewStyle.CHECKING_COMPATIBLE_SPEAKER }
    /**
     * Each read returns a new distinctUntilChanged wrapper, so observers are notified only when
     * the page actually changes.
     */
    val style: LiveData<ViewStyle>
        get() = styleLive.distinctUntilChanged()
    val pairing = styleLive.map { it === ViewStyle.PAIRING }
    /**
     * Starts as false, so onPairClick does nothing until the view model reports a secondary
     * device.
     */
    private val _hasDevice = MediatorLiveData<Boolean>().apply {
        value = false
    }
    val hasDevice: LiveData<Boolean>
        get() = _hasDevice
    private val _deviceName = MediatorLiveData<String>()
    val deviceName: LiveData<String>
        get() = _deviceName
    /**
     * Set only on pairing success or after a successful mode switch, so it follows the device
     * rather than the last tap.
     */
    private val _channelMode: MutableLiveData<EnumChannelMode> = MutableLiveData()
    val channelMode: LiveData<EnumChannelMode>
        get() = _channelMode
    private val _stereoAvailable = MediatorLiveData<Boolean>()
    val stereoAvailable: LiveData<Boolean>
        get() = _stereoAvailable
    private val _channelSwitching = MediatorLiveData<Boolean>()
    val channelSwitching: LiveData<Boolean>
        get() = _channelSwitching

    /**
     * Both paths dismiss the retry dialog; confirm starts a new pairing attempt, and cancel closes
     * the wizard.
     */
    private val dialogListener = object : CalvoLinEventListener {
        override fun onConfirm() {
            DebugLog.debug("CalvoLinTwsActivity", "onCancelGroupingClick() >>> ")
            pairingDialog.dismiss()
            launchPairing()
        }

        override fun onCancel() {
            DebugLog.debug("CalvoLinTwsActivity", "onCancelGroupingClick() >>> ")
            pairingDialog.dismiss()
            finish()
        }

    }

    /**
     * Returns false for a null intent, a missing UUID or an unknown device, and onCreate then
     * finishes. The first page is set before onPairingSuccess runs, so a device already in TWS
     * mode overwrites it with the post-pair page.
     */
    private fun parseBundle(data: Intent?): Boolean {
        data ?: return false

        val uuid = data.getStringExtra("Bundle_UUID")
        if (uuid == null) {
            DebugLog.error("CalvoLinTwsActivity", "parseBundle() >>> missing UUID")
            return false
        }

        // Only a CalvoLin device can run this wizard; any other kind counts as not found.
        val device = DeviceStore.findDeviceByUuid(uuid) as? CalvoLinDevice
        if (device == null) {
            DebugLog.error("CalvoLinTwsActivity", "parseBundle() >>> can't find device based on UUID[$uuid]")
            return false
        }
        // 根据 tws wizard 模式，选择初始页面
        styleLive.value =
            if (twsMode == EnumTwsMode.GEN2_EX) ViewStyle.CHECKING_COMPATIBLE_SPEAKER else ViewStyle.CANT_FIND_SPEAKER_TO_PAIR
        viewModel.updateCalvoLinDevice2(device)
        viewModel.setTwsMode(twsMode)

        /* 若 device 本身就在tws模式，直接设置成 onPairingSuccess() */
        if (viewModel.isInTwsMode(device)) {
            onPairingSuccess(false)
        }
        return true
    }

    /**
     * 要防止多次点击导致多次时间
     * */
    private fun launchJob(block: () -> Job) {
        // 之前的事件还处于激活状态则拦截
        if (Tools.isJobActive(pendingJob)) return
        // When the previous job is still active, block is never invoked, so a second tap does not
        // even start a coroutine.
        pendingJob = block()
    }

    /**
     * The activity is bound both as activity and as clickListener, so layout handlers call the
     * public functions at the end of this class.
     */
    private fun setupBinding(): CalvoLinTwsBinding {
        return CalvoLinTwsBinding.inflate(layoutInflater).also {
            it.viewModel = viewModel
            it.activity = this
            it.clickListener = this
            it.controller = CalvoLinDeviceAdapter(this, viewModel)
        }
    }

    private fun bindingViewModel() {
        // Collects view-model events while the lifecycle scope lives. Error waits for its dialog
        // to be dismissed before finishing, and Finish closes the screen only from the last two
        // pages.
        lifecycleScope.launch {
            viewModel.getEventFlow().collect {
                when (it) {
                    is TwsEvent.Error -> {
                        // The title and description both insert the dongle name taken from the
                        // device's mic info PID; nameOf receives null when that info is missing.
                        val title =
                            getString(
                                R.string.CALVOLIN_SPK_CONNECT_ERROR,
                                DongleNames.nameOf(it.device.getGeneralMicInfo()?.jaldeTraDonglePid)
                            )
                        val description =
                            getString(
                                R.string.PARTY_RIGHT_TOO_FAR,
                                DongleNames.nameOf(it.device.getGeneralMicInfo()?.jaldeTraDonglePid)
                            )
                        val ok = getString(R.string.OK)
                        PromptDialog(
                            this@CalvoLinTwsActivity, title,
                            description = description,
                            rightText = ok
                        ).showAndAwait()
                        finish()
                    }
                    is TwsEvent.Finish -> {
                        when (styleLive.value) {
                            ViewStyle.TWS_FINISH, ViewStyle.TWS_SELECT_CHANNEL -> {
                                finish()
                            }
                            else -> {}
                        }
                    }
                }
            }
        }

        // The view model follows activity lifecycle callbacks until onDestroy removes it.
        lifecycle.addObserver(viewModel)

        // Results arriving during a scanning page move to READY_TO_PAIR. An empty list on
        // READY_TO_PAIR returns to the same mode-based start page that parseBundle uses. In
        // GEN2_EX mode that page is CHECKING_COMPATIBLE_SPEAKER, which restarts the timer through
        // the observer below.
        viewModel.getScanResults().observe(this) {
            // 扫到设备
            if (!it.isNullOrEmpty() && styleLive.value?.isScanningState.isTrue()) {
                styleLive.value = ViewStyle.READY_TO_PAIR
            }
            // 没有扫到设备
            if (it.isNullOrEmpty() && styleLive.value == ViewStyle.READY_TO_PAIR) {
                styleLive.value =
                    if (twsMode == EnumTwsMode.GEN2_EX) ViewStyle.CHECKING_COMPATIBLE_SPEAKER else ViewStyle.CANT_FIND_SPEAKER_TO_PAIR
            }
        }

        _hasDevice.addSource(viewModel.getSecondaryDevice()) {
            _hasDevice.value = it != null
        }

        // Entering the compatibility-check page arms the timer, and any other page cancels it, so
        // the timer cannot fire on an unrelated page.
        styleLive.observe(this) {
            if (it == ViewStyle.CHECKING_COMPATIBLE_SPEAKER) {
                launchCantFindSpeakerToPairDelayJob()
            } else {
                cancelDelayJob()
            }
        }

        // Only GEN2_EX and GEN3_GEN2_MIX get a label; every other mode shows an empty name.
        _deviceName.addSource(viewModel.getTwsModeFlow()) {
            _deviceName.value = when (it) {
                EnumTwsMode.GEN2_EX -> StringUtils.getString(R.string.MPB_FA_SELECT_CHIP3)
                EnumTwsMode.GEN3_GEN2_MIX -> StringUtils.getString(R.string.MPB_TWS_GEN3_MSG3)
                else -> ""
            }
        }

        // True only on the channel-select page while TWS is connected and the mode is STEREO; the
        // secondary device is passed in but not read by the lambda.
        _stereoAvailable.mergeThreeSources(
            styleLive,
            _channelMode,
            viewModel.getSecondaryDevice()
        ) { style, mode, _ ->
            _stereoAvailable.value = style == ViewStyle.TWS_SELECT_CHANNEL
                    && viewModel.isTwsConnected()
                    && mode == EnumChannelMode.STEREO
        }

        // True on the channel-select or finish page unless the secondary device reports
        // hasBtDevice; a null device also counts as having none.
        _channelSwitching.mergeTwoSources(styleLive, viewModel.getSecondaryDevice()) { style, secondaryDev ->
            _channelSwitching.value = shouldShowChannelSwitch(style, secondaryDev)
        }
    }

    private fun cancelDelayJob() {
        DebugLog.debug("CalvoLinTwsActivity", "cancelCantFindSpeakerToPairDelayJob() >>> ")
        delayJob?.cancel()
        delayJob = null
    }

    /**
     * Pages with a hidden back button ignore back presses; otherwise the wizard returns to
     * preState, or closes when there is none.
     */
    fun goBack() {
        when (styleLive.value?.isBackVisible) {
            true -> when (val preState = styleLive.value?.preState) {
                null -> finish()
                else -> styleLive.value = preState
            }
            else -> {

            }
        }
    }

    /**
     * True when the primary device reports STEREO_LEFT or STEREO_RIGHT; a missing primary device
     * or channel gives false.
     */
    private fun isStereoChannel(): Boolean {
        return when (viewModel.getPrimaryDevice().value?.audioChannel) {
            AudioChannel.STEREO_LEFT, AudioChannel.STEREO_RIGHT -> true
            else -> false
        }
    }

    private fun launchCantFindSpeakerToPairDelayJob() {
        DebugLog.debug("CalvoLinTwsActivity", "launchCantFindSpeakerToPairDelayJob() >>> ")
        // Keeps at most one timer, so re-entering the check page does not restart the 10-second
        // wait.
        if (delayJob?.isActive == true) return

        delayJob = lifecycleScope.launch(mainDispatcher) {
            delay(10_000)
            // The page is not rechecked here; the styleLive observer cancels this job when the
            // page changes.
            if (viewModel.getScanResults().value.isNullOrEmpty()) {
                styleLive.value = ViewStyle.CANT_FIND_SPEAKER_TO_PAIR
            }
        }
    }

    /**
     * Shows PAIRING and suspends on startPair. Gen3 rejections show a prompt without waiting and
     * go back to READY_TO_PAIR. The other failures show PAIRING_ERROR together with the retry
     * dialog, and Success moves on with a toast.
     */
    private fun launchPairing() {
        lifecycleScope.launch(mainDispatcher) {
            DebugLog.info("CalvoLinTwsActivity", "launchPairing() >>> start pairing")
            styleLive.value = ViewStyle.PAIRING
            val result = viewModel.startPair()
            when (result) {
                TwsResult.ErrorGen3PrimaryNotSupport, TwsResult.ErrorGen3SecondaryNotSupport -> {
                    val desc = getString(R.string.TWS_GEN3_NOT_SUPPORTED)
                    val ok = getString(R.string.TWS_GEN3_NOT_SUPPORTED_CONFIRM)
                    PromptDialog(
                        this@CalvoLinTwsActivity, desc, false,
                        rightText = ok
                    ).show()
                    styleLive.value = ViewStyle.READY_TO_PAIR
                }
                TwsResult.ErrorPrimaryTWS,
                TwsResult.ErrorSecondaryTWS,
                TwsResult.ErrorConnectPrimaryFail,
                TwsResult.ErrorConnectSecondaryFail,
                TwsResult.ErrorOther -> {
                    DebugLog.error("CalvoLinTwsActivity", "launchPairing() >>> pairing fail")
                    /* 情况包括：
                    * 1. primary 进入 tws 失败
                    * 2. secondary 进入 tws 失败
                    * 3. 两个设备之间连接失败
                    * */
                    styleLive.value = ViewStyle.PAIRING_ERROR
                    pairingDialog.show()
                }
                TwsResult.Success -> {
                    DebugLog.info("CalvoLinTwsActivity", "launchPairing() >>> pairing success")
                    onPairingSuccess()
                }
            }
        }
    }

    /** 判断是否需要显示左右声道切换UI */
    private fun shouldShowChannelSwitch(
        style: ViewStyle?,
        secondaryDev: CalvoLinDevice?
    ) = (ViewStyle.TWS_SELECT_CHANNEL == style || ViewStyle.TWS_FINISH == style)
            && secondaryDev?.hasBtDevice() != true

    /**
     * Asks the view model for the next page. For TWS_SELECT_CHANNEL it first seeds the channel
     * mode, so STEREO_LEFT gives STEREO and anything else gives PARTY. A null page leaves the
     * current page unchanged.
     */
    private fun onPairingSuccess(needShowToast: Boolean = true) {
        if (needShowToast) {
            ToastUtils2.showPlain(textRes = R.string.SPK_PAIRING_CONFIRMED)
        }
        val newStyle = viewModel.viewAfterPair2()
        if (newStyle == ViewStyle.TWS_SELECT_CHANNEL) {
            _channelMode.value =
                if (isStereoChannel()) EnumChannelMode.STEREO else EnumChannelMode.PARTY
            DebugLog.debug("CalvoLinTwsActivity", "onPairingSuccess() >>> init tws channel[${_channelMode.value?.name}]")
        }
        newStyle ?: return
        styleLive.value = newStyle
    }

    /**
     * Every back press is intercepted so that the callback registered in onCreate, which runs
     * goBack, decides what happens.
     */
    override fun shouldInterceptBack(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Finishing before setupBinding means the lateinit binding is never touched when the
        // intent is invalid.
        if (!parseBundle(intent)) {
            finish()
            return
        }
        onBackPressedDispatcher.addCallback(this) {
            goBack()
        }
        binding = setupBinding()
        // Needs both device image views, so it must follow setupBinding.
        deviceImages = FlipAnimator(binding.ivLeftDeviceImage, binding.ivRightDeviceImage)
        setContentView(binding.root)

        bindingViewModel()
    }

    override fun onDestroy() {
        pairingDialog.dismiss()
        loadingDialog.dismiss()
        lifecycle.removeObserver(viewModel)
        super.onDestroy()
    }

    /* --------- 协议函数，绑定到 UI ------------*/

    fun showLoadingDialog() {
        loadingDialog.dismiss()
        loadingDialog.show()
    }

    fun selectDevice(device: CalvoLinDevice) {
        viewModel.toggleTwsDevice(device)
    }

    /**
     * Flashes the primary or the secondary speaker, but not while the channel-switch controls are
     * shown.
     */
    fun pairDevice(primary: Boolean) {
        if (_channelSwitching.value == true) return
        viewModel.flashLight(primary)
    }

    /**
     * Without a secondary device this does nothing. With a TWS link already up it shows
     * CONFIRM_TO_PAIR first; otherwise it pairs straight away.
     */
    fun onPairClick() {
        if (_hasDevice.value == true) {
            when (viewModel.isTwsConnected()) {
                true -> {
                    styleLive.value = ViewStyle.CONFIRM_TO_PAIR
                }
                false -> {
                    launchPairing()
                }
            }
        }
    }

    fun onFinishClick() {
        // Commits the pairing through the view model before the screen closes.
        viewModel.applyTwsPair()
        finish()
    }

    fun onTwsChannelModeSwitcherClick(mode: EnumChannelMode) {
        // Tapping the mode that is already active is a no-op; the stored mode changes only when
        // the device accepts the switch.
        if (channelMode.value == mode) return
        launchJob {
            lifecycleScope.launch(mainDispatcher) {
                val result = viewModel.switchChannelMode2(mode)
                if (result) {
                    _channelMode.value = mode
                }
            }
        }
    }

    /**
     * 切换左右声道
     * */
    fun onTwsSwitchChannelClick() {
        if (_channelSwitching.value == true) return
        launchJob {
            lifecycleScope.launch(mainDispatcher) {
                val result = viewModel.switchChannel()
                if (result) {
                    // The one-second delay keeps pendingJob active while the images flip, so
                    // launchJob drops taps made during the animation.
                    deviceImages?.flip()
                    delay(1000)
                }
            }
        }
    }

    fun retryPairing() {
        launchPairing()
    }

    /* --------------------------------*/
    companion object {
        /**
         * The extra keys must match those read in parseBundle; the mode is read back with
         * getSerializableExtra.
         */
        fun start(activity: Activity, device: CalvoLinDevice, mode: EnumTwsMode) {
            val intent = Intent(activity, CalvoLinTwsActivity::class.java).apply {
                putExtra(
                    "Bundle_UUID",
                    device.uuid
                )
                putExtra(
                    "Bundle_Mode",
                    mode
                )
            }
            activity.startActivity(intent)
        }
    }
}
