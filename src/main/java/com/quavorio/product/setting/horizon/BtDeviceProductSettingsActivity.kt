/*
 * Shows the product settings screen for one Bluetooth device, looked up through the "UUID" intent
 * extra, and turns user actions into BtDeviceProductSettingsViewModel events or calls. onCreate
 * resolves the device before building views, because the title, item visibility and most click
 * targets read the nullable device field. Switch listeners send events only for real presses,
 * while observeUiState collects uiState and writes switch states and visibility back, so rendering
 * does not echo events to the view model. LE Audio changes and factory restore go through
 * confirmation dialogs, and a successful restore returns RESULT_OK and finishes the screen.
 */
package com.quavorio.product.setting.horizon

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothStatusCodes
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.ids.ResourceIds3
import app.thread.AppDispatchers
import app.databinding.SettingsListBinding2
import tips.TipsDialog
import com.quavorio.command.calvolin.bean.AutoStandbyInfo
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.InstantPairStatus
import com.quavorio.discover.info.LeAudioStatus
import com.quavorio.discover.info.LockTopPanelStatus
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.product.rename.RenameDeviceActivity
import com.quavorio.product.setting.ActionListener
import com.quavorio.product.setting.AutoStandbyDialog
import com.quavorio.product.setting.LeAudioConfirmDialog
import com.quavorio.product.setting.SimpleDialog
import com.quavorio.product.setting.StandbyPickListener
import com.quavorio.product.setting.activity.BravoNixBroadcastQualityActivity
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.widget.AppCompatBaseActivity
import com.galsaza.utils.ClickUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BtDeviceProductSettingsActivity : AppCompatBaseActivity() {
    companion object {
        private const val TAG = "BtDeviceProductSettingsActivity"
    }
    /**
     * Inflated lazily on first access, which is the setContentView call in onCreate.
     */
    private val binding by lazy { SettingsListBinding2.inflate(layoutInflater) }
    private val viewModel: BtDeviceProductSettingsViewModel by viewModels()

    /**
     * Set to this activity in onCreate and used as the context for starting other screens; reading
     * it before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var hostActivity: Activity
    /**
     * Stays null when the intent has no UUID or DeviceStore has no match; the click handlers then
     * do nothing through their ?.let guards.
     */
    private var device: BaseDevice<*, *, *, *, *, *>? = null
    private var restoreDialog: SimpleDialog? = null
    private var autoStandbyDialog: AutoStandbyDialog? = null
    /**
     * Set to true while a factory restore runs and back to false on failure; on success the screen
     * finishes instead.
     */
    private val restoreStatus = MutableLiveData<Boolean>()

    /**
     * Counts taps on the title; goes back to 0 when it reaches 7 or after 2 seconds without a tap.
     */
    private var clickCount = 0
    private var resetJob: Job? = null             // 防止多次协程
    private var messageDialog: TipsDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        hostActivity = this@BtDeviceProductSettingsActivity
        // Must run before initViews, because the title text and the auto-standby row read device.
        device = parseDeviceFromIntent(intent)

        initViews()

        // False when device or its deviceId is null, which hides both rows.
        val supported = device?.deviceId?.let { Tools.is2117Pid(it) } == true
        if(supported) {
            binding.fourthItem.visibility = View.VISIBLE
            binding.firstItem.visibility = View.VISIBLE
        }else{
            binding.fourthItem.visibility = View.GONE
            binding.firstItem.visibility = View.GONE
        }
        bindFeedbackToneSwitch()
        bindTopPanelLock()
        bindInstantPairAndTips()
        observeUiState()
        bindClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        restoreDialog?.dismiss(); restoreDialog = null
        // Cancels a pending tap-counter reset so it cannot run after the screen is gone.
        resetJob?.cancel()
        messageDialog?.dismiss()
        messageDialog = null
    }

    // -------------------- Init helpers --------------------

    /**
     * 初始化视图内容：
     * - 设置标题及返回按钮；
     * - 标题连续点击 7 次（支持 SQ 时）添加 SQ 卡片；
     * - 设置自动关机项可见性及点击；
     */
    private fun initViews() {
        // title
        binding.titleBar.tvTitle.setText(
            getString(
                if (isWirelessNotMaster(device)) {
                    // A wireless-connected CalvoLinDevice that is not the master gets its own
                    // title; the restore row is hidden for the same case.
                    ResourceIds3.titleNotMaster
                } else ResourceIds3.titleProductSettings
            )
        )

        binding.titleBar.ivBack.setOnClickListener {
            finish()
        }

        binding.titleBar.tvTitle.setOnClickListener {
            DebugLog.info(
                TAG,
                ("tvTitle.setOnClickListener vm.supportBravonixSq.value=" + viewModel.supportBravonixSqFlow.value.toString())
            )
            // Compared with != true so a null value also rejects the tap, and such taps are not
            // counted.
            if (viewModel.supportBravonixSqFlow.value != true) {
                DebugLog.debug(
                    TAG,
                    ("stereo  feature not support sq")
                )
                return@setOnClickListener
            }

            // Example: seven taps, each under 2 seconds after the last, send AddSqCardEvent on the
            // seventh and reset the count; a pause of 2 seconds or more starts again from zero.
            clickCount++
            if (clickCount >= 7) {
                clickCount = 0
                viewModel.handleEvent(
                    BtDeviceProductSettingsViewModel.ViewEvent.AddSqCardEvent
                )
            }

            // 重置计数器（2 秒不点击则重置）
            resetJob?.cancel()
            // Each tap cancels the previous job and starts a new one, so only the 2000 ms timer
            // from the latest tap can clear the count.
            resetJob = lifecycleScope.launch {
                delay(2000) // 2秒内未点击则清零
                clickCount = 0
            }
        }

        // 自动关机项（读取设备 V4 支持）
        val v4 = device?.btDevice as? V4BTDevice
        // Visible only when btDevice is a V4BTDevice whose devFeat reports auto standby; a null at
        // any step hides the row.
        val showAuto = v4?.devFeat?.isAutoStandby() == true
        binding.containerOne.visibility = if (showAuto) View.VISIBLE else View.GONE
        binding.containerOne.setOnClickListener {
            // The fast-click guard keeps a double tap from opening the dialog twice.
            if (ClickUtils.isFastClick()) {
                DebugLog.debug(
                    TAG,
                    ("tvAutoPowerOffTimer.setOnClickListener isFastClick")
                )
                return@setOnClickListener
            }
            showAutoStandbyDialog()
        }

    }

    /**
     * 处理“反馈音”开关：用户点击切换时通知 ViewModel。
     */
    private fun bindFeedbackToneSwitch() {
        binding.switchTwo.setOnCheckedChangeListener { btn, isOn ->
            if (btn.isPressed) {
                viewModel.handleEvent(
                    BtDeviceProductSettingsViewModel.ViewEvent.SwitchFeedbackTone(isOn)
                )
            }
        }
    }

    /**
     * 处理 Top Panel Lock 开关。
     */
    private fun bindTopPanelLock() {
        binding.switchFour.setOnCheckedChangeListener { btn, isOn ->
            if (btn.isPressed) {
                // Maps the switch position to the LockTopPanelStatus enum expected by the event.
                val status = if (isOn) LockTopPanelStatus.ON else LockTopPanelStatus.OFF
                viewModel.handleEvent(
                    BtDeviceProductSettingsViewModel.ViewEvent.SwitchLockTopPanel(status)
                )
            }
        }
    }

    /**
     * Instant Pair switch and help icon.
     */
    private fun bindInstantPairAndTips() {
        binding.switchThree.setOnCheckedChangeListener { btn, isOn ->
            if (btn.isPressed) {
                val status = if (isOn) InstantPairStatus.ON else InstantPairStatus.OFF
                viewModel.handleEvent(
                    BtDeviceProductSettingsViewModel.ViewEvent.SwitchInstantPair(status)
                )
            }
        }

        // Opens the help dialog for Instant Pair, with the same fast-click guard as the
        // auto-standby row.
        binding.iconTwo.setOnClickListener {
            if (ClickUtils.isFastClick()) {
                DebugLog.debug(
                    TAG,
                    ("ivTips.setOnClickListener isFastClick")
                )
                return@setOnClickListener
            }
            showTipsDialog()
        }
     }

    /**
     * 收集 ViewModel 状态流并刷新 UI，同时监听自动待机信息。
     */
    private fun observeUiState() {

        // Collects for the activity's lifecycle; a Loading state leaves the current views as they
        // are.
        lifecycleScope.launch {
            viewModel.uiState.collect { screenData ->
                DebugLog.info(TAG, "screenData=$screenData")
                when (screenData) {
                    is BtDeviceProductSettingsViewModel.UiState.Loading -> {
                    }
                    is BtDeviceProductSettingsViewModel.UiState.Success -> {
                        updateScreenUi(screenData)
                    }
                }
            }
        }
        // Observed with the activity as owner; a null info is shown as 0 seconds.
        viewModel.autoStandbyInfoLiveData.observe(this) { info ->
            DebugLog.debug(
                TAG,
                "autoStandbyTimerLiveData: $info"
            )
            binding.labelThree.text = getFormatAutoPowerOffText(info)
        }
    }


    /**
     * 渲染 UI 状态：
     */
    private fun updateScreenUi(uiState: BtDeviceProductSettingsViewModel.UiState.Success) {
        // 反馈音
        binding.itemFeedbackTone.visibility = if (uiState.supportFeedbackTone) View.VISIBLE else View.GONE
        // This write does not send an event, because the switch listener only reacts to pressed
        // changes.
        binding.switchTwo.isChecked = uiState.feedbackTone

        //Add Aura Cast Settings
        binding.itemSq.visibility = if (uiState.addSqCard) View.VISIBLE else View.GONE

        // Top Panel Lock
        binding.switchFour.isChecked = uiState.lockTopPanel
        binding.itemTopPanelLock.visibility = if(uiState.supportLockTopPanel) View.VISIBLE else View.GONE

        binding.layoutInstantPair.visibility = if (uiState.supportInstantPair) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.switchThree.isChecked = uiState.instantPair

        // The LE Audio row needs both phone and device support; the switch state is only updated
        // while the row is visible.
        if (!isPlatformLeAudioSupported() || !uiState.supportLeAudio) {
            binding.layoutLeAudioConnection.visibility = View.GONE
        } else {
            binding.layoutLeAudioConnection.visibility = View.VISIBLE
            binding.switchOne.isChecked = uiState.leAudio
        }
    }

    private fun getFormatAutoPowerOffText(info: AutoStandbyInfo?): String {
        // A null info or a null timerSetting both become 0 seconds before formatting.
        val seconds = info?.timerSetting ?: 0
        DebugLog.debug(
            TAG,
            "autoStandbyTimerLiveData getFormatAutoPowerOffText seconds: $seconds"
        )
        return AutoStandbyDialog.getDescriptionForSeconds(seconds)
    }

    private fun isPlatformLeAudioSupported(): Boolean {
        // BluetoothAdapter.isLeAudioSupported exists from API 33 (TIRAMISU), so older platforms
        // report no support.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return false
        }
        // getDefaultAdapter returns null on hardware without Bluetooth.
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return false
        val support = adapter.isLeAudioSupported()
        // isLeAudioSupported returns a status code; any code other than FEATURE_SUPPORTED gives
        // false.
        return support == BluetoothStatusCodes.FEATURE_SUPPORTED
    }

    private fun bindClickListeners() {
        binding.secondItem.setOnClickListener {
            DebugLog.info(
                TAG,
                ("device=" + device?.getDeviceName())
            )
            device?.let { RenameDeviceActivity.start(hostActivity, it) }
        }
        binding.fourthItem.setOnClickListener {
            DebugLog.info(TAG, "device=" + device?.uuid)
            device?.let { TimeDateActivity.start(hostActivity, it.uuid!!) }
        }

        // Factory restore is hidden for a wireless-connected CalvoLin that is not the master. The
        // title also changes for this case.
        binding.containerFive.visibility = if (isWirelessNotMaster(device)) View.GONE else View.VISIBLE
        binding.containerFive.setOnClickListener {
            showRestoreFactoryDialog()
        }

        binding.firstItem.setOnClickListener {
            DebugLog.info(TAG, "device=" + device?.uuid)
            device?.let { ProductLanguageActivity.start(hostActivity, it.uuid!!) }
        }

        binding.itemSq.setOnClickListener {
            DebugLog.info(TAG, "device=" + device?.uuid)
            device?.let { BravoNixBroadcastQualityActivity.launch(hostActivity, it) }
        }

        binding.switchOne.setOnClickListener {
            // The local copy keeps the smart cast to CalvoLinDevice, which the mutable property
            // would not allow.
            val device = device
            // Only a CalvoLinDevice can change LE Audio; other or null devices log and leave the
            // switch alone.
            if (device !is CalvoLinDevice) {
                DebugLog.error(TAG, "le audio clicked with invalid device=$device")
                return@setOnClickListener
            }
            // The click has already flipped the switch; resetting it to the view model's value
            // keeps it unchanged until a confirmed change comes back through uiState.
            binding.switchOne.isChecked = viewModel.leAudioFlow.value
            val dialog = LeAudioConfirmDialog(device, LeAudioConfirmHandler(device, this@BtDeviceProductSettingsActivity))
            dialog.show(supportFragmentManager, null)
        }
    }

    /**
     * A nested, not inner, class, so it takes the activity explicitly to reach its private
     * viewModel.
     */
    class LeAudioConfirmHandler(
        private val device: BaseDevice<*, *, *, *, *, *>,
        private val activity: BtDeviceProductSettingsActivity
    ) : LeAudioConfirmDialog.ConfirmListener {
        override fun onConfirm() {
            super.onConfirm()
            // The requested status is the inverse of the device's LE Audio state at confirm time,
            // not the switch position. The cast holds because this handler is only created after
            // the CalvoLinDevice check in the switchOne click handler.
            val newStatus = with(LeAudioStatus) { (!((device as CalvoLinDevice).btDevice?.hasLeAudio == true)).fromBoolean() }
            activity.viewModel.handleEvent(BtDeviceProductSettingsViewModel.ViewEvent.SwitchLeAudio(newStatus))
        }

        override fun onCancel() {
            super.onCancel()
        }
    }

    private fun showTipsDialog() {
        // Closes any earlier tips dialog so messageDialog tracks only the newest one, which
        // onDestroy dismisses.
        messageDialog?.dismiss()
        val dialog = TipsDialog(
            this,
            getString(ResourceIds3.instantPairTipsTitle),
            getString(ResourceIds3.instantPairTipsContent)
        )
        dialog.show()
        messageDialog = dialog
    }
    private fun showRestoreFactoryDialog() {
        // Any previous restore dialog is closed and a new one built on each open.
        restoreDialog?.dismiss()
        restoreDialog = null
        restoreDialog = SimpleDialog(hostActivity, object : ActionListener {
            // onAction only cancels the dialog; the restore itself starts from onActionCancel
            // after the dialog is dismissed.
            override fun onAction() {
                restoreDialog?.cancel()
            }

            override fun onActionCancel() {
                restoreDialog?.dismiss()

                handleRestoreFactory()
            }
        })

        restoreDialog?.show()
    }

    private fun handleRestoreFactory() {
        // Runs on the main dispatcher, so restoreStatus.value and finish are called on the main
        // thread.
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            restoreStatus.value = true
            // A null result from restoreFactory counts as failure, like false.
            val success = viewModel.restoreFactory(baseContext) == true
            if (success) {
                DebugLog.info(TAG, "handleRestoreFactory() >>> suc.")

                // Hands DeviceControlHybridActivity's result intent back to the caller before
                // closing.
                setResult(RESULT_OK, DeviceControlHybridActivity.createResultIntent())
                finish()
            } else {
                DebugLog.warn(TAG, "handleRestoreFactory() >>> fail")
                restoreStatus.value = false
            }
        }
    }

    private fun showAutoStandbyDialog() {
        autoStandbyDialog?.dismiss()
        autoStandbyDialog = null

        // A new dialog is built each time; a pick is sent to the view model, and cancel does
        // nothing.
        autoStandbyDialog = AutoStandbyDialog(this , object: StandbyPickListener {
            override fun onSelected(seconds: Int, text: String) {
                DebugLog.debug(
                    TAG, "onShowAutoStandbyDialog onSelected[$seconds],text[$text]"
                )
                // The label is not set here; it updates when autoStandbyInfoLiveData delivers the
                // new info.
                viewModel.setAutoStandbyTimer(seconds)
            }

            override fun onCancel() {

            }
        })

        // Opens with the view model's current timer preselected.
        autoStandbyDialog?.showForSeconds(viewModel.getAutoStandbySelectedSeconds())


    }

    // -------------------- Utils --------------------

    /**
     * 从 Intent 解析目标设备 UUID，并通过 [DeviceStore.findDevice] 获取 Dummy。
     * 解析失败时记录错误日志并返回 null。
     */
    private fun parseDeviceFromIntent(intent: Intent?): BaseDevice<*, *, *, *, *, *>? {
        // A null intent, a missing UUID extra and an unknown device all end in null; the last two
        // also log an error.
        intent ?: return null
        val uuid: String = intent.getStringExtra("UUID") ?: run {
            DebugLog.error(TAG, "parseBundle() >>> missing UUID")
            return null
        }
        val dummy = DeviceStore.findDevice(uuid) ?: run {
            DebugLog.error(
                TAG,
                ("parseBundle() >>> fail to get dummy from online or DB [$uuid]")
            )
            return null
        }
        DebugLog.warn(TAG, "parseBundle() >>> targetDevice: $dummy")
        return dummy
    }

    /**
     * Used both for the title and for hiding the restore row.
     */
    fun isWirelessNotMaster(device: BaseDevice<*, *, *, *, *, *>?): Boolean {
        // A null or non-CalvoLin device never counts as a non-master.
        if (device !is CalvoLinDevice) {
            return false
        }
        // The master check is left to Tools.isWirelessConnectedNotMaster.
        return Tools.isWirelessConnectedNotMaster(device)
    }
}
