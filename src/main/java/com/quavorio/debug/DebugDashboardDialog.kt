/*
 * Shows a full-screen debug panel for one device and turns its button presses into device
 * commands. The data-binding layout calls the public methods as click handlers. Some handlers
 * forward to a DashboardDialogViewModel shared with the host activity; others cast the bound
 * device to a concrete type and send a command directly. The device is set through bindDevice and
 * handed to the view model only in onCreate. The companion show reuses an instance already
 * registered under TAG instead of stacking a second one.
 */
package com.quavorio.debug

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.databinding.DebugDashboardDialogBinding
import app.ids.DialogTheme
import app.ids.ResourceIds
import app.music.ToastHelper
import app.thread.AppDispatchers
import ble.bytes.HexUtils
import com.quavorio.ContentHexListener
import com.quavorio.CustomSetDeviceInfoDialog
import com.quavorio.EnumSessionPriority
import com.quavorio.command.one.bean.ControlSoundscapeV2
import com.quavorio.command.one.bean.EnumC4aPermissionStatus
import com.quavorio.command.one.bean.EnumSoundscapeV2Action
import com.quavorio.command.one.bean.SetSoundscapeV2ConfigRequest
import com.quavorio.command.one.bean.SmartBtnConfigSoundscapeV2
import com.quavorio.connect.isSecondaryRole
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.moment.EnumMoment
import com.quavorio.ota.one.OneOtaActivity
import com.quavorio.calvolin.EnumTwsMode
import com.quavorio.calvolin.CalvoLinTwsActivity
import com.quavorio.webview.DeviceControlHybridActivity
import device.control.DeviceControlCallbacks
import kotlinx.coroutines.launch

/**
 * 调试仪表盘对话框
 *
 * 职责：
 * 1. 作为调试仪表盘的容器
 * 2. 处理业务逻辑点击事件
 */
class DebugDashboardDialog : AppCompatDialogFragment() {

    /**
     * Set in onCreate, so any handler that touches it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: DashboardDialogViewModel

    /** 关联的设备对象 */
    private var device: BaseDevice<*, *, *, *, *, *>? = null

    /** 内容设置对话框 */
    private val setDeviceInfoDialog: CustomSetDeviceInfoDialog by lazy {
        // A single instance is reused by onSetHexContent and showSetContentDialog; each call
        // replaces its listener, so the last opener decides where the hex bytes go.
        CustomSetDeviceInfoDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val act = requireActivity()
        // Scoped to the activity rather than to this fragment, so the same view model outlives the
        // dialog and is shared with anything else in the activity that asks for it.
        viewModel = ViewModelProvider(act).get(DashboardDialogViewModel::class.java)
        // This is the only place the bound device reaches the view model; a bindDevice call after
        // onCreate updates just the local field that the direct-command handlers read.
        device?.let { viewModel.updateDevice(it) }
    }

    /**
     * 创建对话框视图
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Window setup runs here because requestFeature must be called before the dialog's content
        // view is installed.
        dialog?.let { configureWindow(it) }

        val binding = DebugDashboardDialogBinding.inflate(inflater, container, false)
        // The lifecycle owner lets LiveData bound in the layout refresh, and the dialog variable
        // lets layout click attributes call this fragment's handlers.
        binding.lifecycleOwner = this
        binding.dialog = this
        binding.viewModel = viewModel // 设置 ViewModel 到 Binding

        return binding.root
    }

    /**
     * 销毁对话框
     */
    override fun onDestroy() {
        super.onDestroy()
        // Runs after the fragment is torn down; the activity-scoped view model stays alive, so the
        // listener it re-attaches survives the dialog.
        viewModel.attachSessionListener()
    }

    /**
     * 开始显示
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Sizing happens in onStart, once the dialog window exists, so the panel fills the
            // screen; the transparent background is set again here.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * 配置对话框窗口
     */
    private fun configureWindow(dialog: Dialog) {
        dialog.window?.apply {
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.CENTER)

            attributes?.windowAnimations = DialogTheme.WINDOW_ANIMATIONS
            // This assignment replaces every existing flag with FLAG_DIM_BEHIND alone, so it must
            // come before addFlags below or the system-bar flag would be wiped.
            attributes?.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND

            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Dims what is behind the dialog to 40 percent.
            attributes?.dimAmount = 0.4f
        }

        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        // Cancelling, by back press or by touching outside, routes through dismiss so the fragment
        // is removed too.
        dialog.setOnCancelListener { dismiss() }
    }

    /** 设置关联的设备 */
    fun bindDevice(device: BaseDevice<*, *, *, *, *, *>) {
        this.device = device
    }

    // --- 点击事件处理 ---

    fun onEnterDfuMode() {
        viewModel.enterDfuMode()
    }

    fun onSetHexContent() {
        setDeviceInfoDialog.setListener(object : ContentHexListener {
            override fun onHexContent(contentHex: String) {
                if (!contentHex.isNullOrBlank()) {
                    // Blank input is ignored; the text is upper-cased before it is converted to
                    // bytes and sent raw.
                    viewModel.sendRawContent(HexUtils.hexStr2Bytes(contentHex.uppercase()))
                }
            }
        })
        // The transaction first removes the child dialog, so an instance that is already added is
        // taken out and shown again in the same commit instead of failing.
        setDeviceInfoDialog.show(childFragmentManager.beginTransaction().remove(setDeviceInfoDialog), TAG)
    }

    fun onClickJBLOneCheckFwVersion() {
        // 执行异步检查并触发 OTA
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            // Runs on the main dispatcher in the fragment's lifecycle scope; a null check result,
            // a detached fragment or a selected device that is not a CombinedDevice ends it
            // silently.
            val command = viewModel.getJBLCheckFwVersion() ?: return@launch
            val activity = activity ?: return@launch

            // Reads the view model's selected device, not the locally bound field.
            val currentDevice = viewModel.getSelectedDevice().value as? CombinedDevice ?: return@launch

            OneOtaActivity.launchOta(activity, null, currentDevice, command)
        }
    }

    fun onStateDelete() {
        viewModel.clearLog()
    }

    fun onStateClose() {
        viewModel.requestDeviceState()
    }

    fun onRefresh() {
        viewModel.refresh()
    }

    // 根据 AC 模式状态切换
    fun onTogglePower() {
        val currentDevice = device as? CombinedDevice ?: return

        // Toggles: an enabled AC mode is cleared, otherwise the C4a permission is switched on.
        if (currentDevice.isAcModeEnabled()) {
            // 已开启 -> 清除 AC 模式
            DeviceControlCallbacks.clearAcMode(currentDevice)
        } else {
            // 未开启 -> 开启 AC 模式
            currentDevice.setC4aPermissionStatus(EnumC4aPermissionStatus.ON)
        }
    }

    fun onPlayDemo() {
        val currentDevice = device as? CombinedDevice ?: return

        // 发送 Soundscape 控制指令，无当前动作时使用 DEMO 播放
        val currentAction = EnumSoundscapeV2Action.reverse(currentDevice.getActionSoundscapeInfo()?.actionId)
            ?: EnumSoundscapeV2Action.DEMO_TRACK_PLAY.value

        // When reverse yields null, for example when no action info exists, the demo-play action
        // value is used; the soundscape is always the forest moment and the flags are passed as
        // strings.
        val controlData = ControlSoundscapeV2(
            actionId = currentAction,
            soundscapeId = EnumMoment.MOMENT_FOREST.id,
            autoResume = "true",
            fadeOut = "true",
            keepAlive = null
        )
        currentDevice.controlSoundscapeV2(controlData)
    }

    fun requestSyncState() {
        viewModel.sendCommandAck()
    }

    fun resetPlayer() {
        val currentDevice = device as? CombinedDevice ?: return
        DeviceControlCallbacks.resetPlayer(currentDevice)
    }

    fun dashboardRequestStatus() {
        val currentDevice = device as? CombinedDevice ?: return
        DeviceControlCallbacks.requestStatus(currentDevice)
    }

    fun dashboardApplySetting() {
        val currentDevice = device as? CombinedDevice ?: return
        DeviceControlCallbacks.applySetting(currentDevice)
    }

    /** 重新下发当前智能按钮配置 */
    fun updateSmartButton() {
        // Re-sends the current smart-button config unchanged; with no cached config nothing is
        // sent.
        val currentDevice = device as? CombinedDevice ?: return

        // 获取并重新应用配置（不做任何修改）
        currentDevice.getSmartBtnConfigInfo()?.smartBtnConfig?.let { smartBtnConfig ->
            currentDevice.setSmartBtnConfig(smartBtnConfig)
        }
    }

    fun dashboardDisable() {
        viewModel.disable()
    }

    fun dashboardHardReset() {
        viewModel.hardReset()
    }

    fun dashboardResetError() {
        viewModel.resetError()
    }

    /** 发送 SoundscapeV2 配置指令 */
    fun sendSoundscapeConfig() {
        val currentDevice = device as? CombinedDevice ?: return

        // Only the first soundscape and its first element are used; any missing piece aborts. For
        // example, one soundscape with an empty element list gives a null elementId and returns at
        // the null check.
        val soundscapeList = currentDevice.getSoundscapeV2ListInfo()?.soundscapeV2List ?: return
        val firstConfig = soundscapeList.getOrNull(0) ?: return

        val soundscapeId = firstConfig.soundscapeId
        val elementId = firstConfig.elementList?.getOrNull(0)?.id
        val value = firstConfig.elementList?.getOrNull(0)?.value

        if (soundscapeId == null || elementId == null || value == null) return

        currentDevice.setSoundscapeV2Config(
            SetSoundscapeV2ConfigRequest(
            soundscapeId = soundscapeId,
            elementId = elementId,
            value = value
            )
        )
    }

    /** 启用音效混合模式 (智能按钮 SoundscapeV2) */
    fun enableSoundscapeMix() {
        val currentDevice = device as? CombinedDevice ?: return

        // Replaces only the soundscapeV2 part of the fetched config with a fresh mix-with-music
        // setting; the other fields are sent back as they were.
        currentDevice.getSmartBtnConfigInfo()?.smartBtnConfig?.let { smartBtnConfig ->
            // 开启混合模式
            smartBtnConfig.soundscapeV2 = SmartBtnConfigSoundscapeV2().apply {
                enableMixWithMusic()
            }

            currentDevice.setSmartBtnConfig(smartBtnConfig)
        }
    }

    /** 打开 Calvolin TWS 设置页面 */
    fun openTwsActivity() {
        val activity = activity as? AppCompatActivity ?: return
        val currentDevice = device as? CalvoLinDevice ?: return

        // Only a device in the secondary role opens the TWS page; otherwise the call does nothing.
        if (currentDevice.isSecondaryRole()) {
            CalvoLinTwsActivity.start(activity, currentDevice, EnumTwsMode.GEN2_EX)
        }
    }

    /** 交由 ViewModel 处理当前 CalvoLin 设备 */
    fun openCalvoLinSettings() {
        val activity = activity as? AppCompatActivity ?: return
        val currentDevice = device as? CalvoLinDevice ?: return

        viewModel.launchOtaForBtDevice(currentDevice, activity)
    }

    /** 启动 DeviceControlHybridActivity 进行在线设备控制 */
    fun openHybridControl() {
        // Needs the uuid, an attached activity and a device id; if any is null nothing is started.
        val uuid = device?.uuid ?: return

        val activity = activity ?: return

        val id = device?.deviceId ?: return

        DeviceControlHybridActivity.startOnlineDevice(activity, id, uuid)
    }

    fun startPairing() {
        // Context is passed as is and may be null if the fragment is detached.
        viewModel.executePartyLightOta(context)
    }

    /** 交由 ViewModel 处理当前 PartyLight 设备 */
    fun openMoreSettings() {
        val activity = activity as? AppCompatActivity ?: return

        val currentDevice = device as? PartyLightDevice ?: return

        viewModel.launchOtaForDevice(currentDevice, activity)
    }

    fun onPlayDemoTrack() {
        viewModel.sendPlayAuth()
    }

    /**
     * 展示内容设置对话框
     */
    fun showSetContentDialog() {
        setDeviceInfoDialog.setListener(object : ContentHexListener {
            override fun onHexContent(contentHex: String) {
                if (!contentHex.isNullOrBlank()) {
                    viewModel.sendContentBytes(HexUtils.hexStr2Bytes(contentHex.uppercase()))
                }
            }
        })
        setDeviceInfoDialog.show(childFragmentManager.beginTransaction().remove(setDeviceInfoDialog), TAG)
    }

    // 处理优先级选择变化
    fun onPriorityChanged(group: RadioGroup, checkedId: Int) {
        // Only the three priority ids are handled; any other checked id leaves the priority
        // unchanged, and the group argument is unused.
        when (checkedId) {
            ResourceIds.sessionPriorityWifi -> {
                viewModel.setSessionPriority(EnumSessionPriority.WIFI)
            }

            ResourceIds.sessionPriorityBle -> {
                viewModel.setSessionPriority(EnumSessionPriority.BLE)
            }

            ResourceIds.sessionPriorityAuto -> {
                viewModel.setSessionPriority(EnumSessionPriority.AUTO)
            }
        }
    }

    /**
     * 连接 BLE 设备
     */
    fun connectBle() {
        val ctx = context ?: return
        // The address check uses the view model's selected device; if it is missing a toast is
        // shown and no connection is attempted.
        val selectedDevice = viewModel.getSelectedDevice().value
        val bleAddress = selectedDevice?.btDevice?.getBleAddress()
        if (bleAddress.isNullOrBlank()) {
            ToastHelper.showShort(ctx, "Didn't have BLE address")
            return
        }
        viewModel.connectGatt(ctx)
    }

    fun disconnectBle() {
        viewModel.disconnectSelectedDevice()
    }

    /**
     * 连接BT设备
     */
    fun connectBluetooth() {
        val ctx = context ?: return
        val selectedDevice = viewModel.getSelectedDevice().value
        // Same guard as connectBle, but for the classic Bluetooth MAC address.
        val btAddress = selectedDevice?.btDevice?.getMacAddress()
        if (btAddress.isNullOrBlank()) {
            ToastHelper.showShort(ctx, "Didn't have MAC address")
            return
        }
        viewModel.connectBluetooth(ctx)
    }

    fun disconnectBluetooth() {
        viewModel.disconnectBluetooth()
    }

    fun cancelPartyLightDfu() {
        viewModel.cancelPartyLightDfu()
    }

    fun cancelCalvoLinDfu() {
        viewModel.cancelCalvoLinDfu()
    }

    fun otaDeviceParty() {
        viewModel.startOrResumeCalvoLinOta()
    }

    fun otaDeviceJBL() {
        val ctx = context ?: return
        viewModel.launchJblOta(ctx)
    }

    fun startConnection() {
        val ctx = context ?: return
        viewModel.launchDeviceOtaDownload(ctx)
    }

    companion object {
        private const val TAG = "DebugDashboardDialog"

        /** 显示对话框，已存在时只更新设备并在未显示时重新显示 */
        fun show(fragmentManager: FragmentManager, device: BaseDevice<*, *, *, *, *, *>?) {
            // Looks for an instance already registered under TAG so repeated calls do not stack
            // dialogs.
            val existing = fragmentManager.findFragmentByTag(TAG) as? DebugDashboardDialog
            if (existing != null) {
                device?.let { existing.bindDevice(it) }
                // An existing instance is re-shown only when it is neither visible nor added;
                // either way the method returns without creating a new one.
                if (!existing.isVisible && !existing.isAdded) {
                    // runCatching swallows failures of show, such as the IllegalStateException
                    // thrown after the fragment manager has saved its state.
                    runCatching {
                        existing.show(fragmentManager, TAG)
                    }
                }
                return
            }
            runCatching {
                val newDialog = DebugDashboardDialog()
                device?.let { newDialog.bindDevice(it) }
                newDialog.show(fragmentManager, TAG)
                // The new dialog is the result of runCatching, but that result is discarded.
                newDialog
            }
        }
    }
}
