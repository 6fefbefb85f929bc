/*
 * Runs the firmware update (OTA) screen for one device. onCreate first resolves the device and
 * update model from the launch Intent and finishes at once if either is missing. It then binds the
 * layout to the view model and derives the title, subtitle, button, status and stereo image values
 * from the view model's device, OTA type and prepare-state LiveData. The view model reports each
 * style change through applyViewStyle, which may end its tasks, finish the page or go back to the
 * dashboard. Phone Bluetooth switch broadcasts, GATT disconnects and the back key all branch on
 * the current style.
 */
package com.quavorio.ota.calvolin

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.BarUtils
import com.quavorio.command.calvolin.gatt.mic.EnumMicConnection
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.EnumProductLine
import com.quavorio.discover.util.Tools
import com.quavorio.getImageUrl
import com.quavorio.getDeviceKey
import com.quavorio.home.HomePagesActivity
import com.quavorio.isTrue
import com.quavorio.log.DebugLog2
import com.quavorio.mergeTwoSources
import com.quavorio.ota.RemoteUpdateModel
import com.quavorio.ota.WhatsNewDialog
import com.quavorio.task.DisconnectException
import com.quavorio.webview.BluetoothSettingsDialog
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.utils.PermissionUtils
import androidx.core.content.ContextCompat
import app.databinding.CalvoLinOtaBinding
import devices.BtV4Device
import devices.WirelessMicDevice
import kotlin.math.ceil
import app.device.listener.SessionListener
import app.productconfig.ProductConfigHelper
import res.R
import screen.ScreenAdapter
import app.calvolin.ui.CalvoLinStereoImageBean

/**
 * Implements ViewStyleReceiver so the view model, once given this activity through
 * setStyleListener, can push page styles into applyViewStyle.
 */
class CalvoLinOtaActivity : AppCompatActivity(), ViewStyleReceiver {

    private val viewModelDelegate: CalvoLinOtaViewModel by viewModels()

    /**
     * Starts at ViewStyleSecond; the GATT listener and the back handler treat that starting value
     * as the page not yet having moved on.
     */
    private val viewStyleState = MutableLiveData<ViewStyle2>(ViewStyle2.ViewStyleSecond)
    private val dialogVisible = MutableLiveData(false)
    /**
     * titleText, subtitleText and buttonText are each fed by mergeTwoSources over the device and
     * OTA type sources; the update methods below write their values directly.
     */
    private val titleText = MediatorLiveData<String>()
    private val versionText = MutableLiveData<String>()
    private val contentText = MutableLiveData<String>()
    /**
     * Holds the stereo icon size from CalvoLinStereoImageBean and is also observed as the margin
     * offset for the two footer icons.
     */
    private val progressValue = MutableLiveData<Float>()
    private val contentLoaded = MutableLiveData(false)
    private val statusText = MediatorLiveData<String>("")
    private val subtitleText = MediatorLiveData<String>()
    private val buttonText = MediatorLiveData<String>("")

    /**
     * 设备 GATT 断开时，若页面仍处于初始状态则回到首页。
     */
    private val btStateListener = object : SessionListener {
        override fun onGattStatusChanged(status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) {
            // Only a disconnect while the style is still ViewStyleSecond leaves the page; a drop
            // after the flow has moved to another style is left to that flow.
            if (status == EnumConnectionStatus.DISCONNECTED && viewStyleState.value == ViewStyle2.ViewStyleSecond) {
                // The session callback may arrive off the main thread, so navigation is posted to
                // the UI thread.
                runOnUiThread {
                    HomePagesActivity.resumeDashboardWithoutRecreate(this@CalvoLinOtaActivity)
                }
            }
        }
    }

    /* =========================
     * 生命周期
     * ========================= */

    /**
     * 页面入口：
     * 1. 绑定 DataBinding
     * 2. 解析外部传参并关联设备
     * 3. 注册返回键、BT 广播与 SessionListener
     * 4. 把 LiveData 绑定到 UI
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ScreenAdapter.adapt(this)
        super.onCreate(savedInstanceState)
        // On failure the page finishes before the receiver, observers or listener are set up;
        // onDestroy still runs, and because selectedDevice stays null no listener is unregistered.
        if (parseBundle4(intent).not()) {
            finish()
            return
        }

        // handleBackAction does nothing in some styles, so this callback also swallows the back
        // key there.
        onBackPressedDispatcher.addCallback(this) {
            // 处理回退事件
            handleBackAction()
        }

        // 设置状态栏颜色，初始化dataBinding
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.ota_status_bar), true)
        val viewBinding = inflateBinding()
        setContentView(viewBinding.root)

        // 绑定事件
        getViewModel().apply {
            // The view model is added as a lifecycle observer here and removed again in onDestroy.
            setStyleListener(this@CalvoLinOtaActivity)
            lifecycle.addObserver(this)
        }

        registerBtReceiver()

        // 根据状态修改 其他控件
        observeViewModel(viewBinding)

        // 注册监听
        selectedDevice?.registerListener(btStateListener)
    }

    /**
     * 创建 DataBinding 并绑定 ViewModel、页面与生命周期。
     */
    private fun inflateBinding(): CalvoLinOtaBinding {
        // The layout reaches the view model and this activity through these variables; the XML
        // click handlers and the LiveData getters below are called through the activity variable.
        // lifecycleOwner lets bound LiveData refresh the views.
        return CalvoLinOtaBinding.inflate(layoutInflater).apply {
            viewModel = this@CalvoLinOtaActivity.getViewModel()
            activity = this@CalvoLinOtaActivity
            lifecycleOwner = this@CalvoLinOtaActivity
        }
    }

    /**
     * 观察进度、版本号、版本备注等变化，驱动页面刷新。
     */
    private fun observeViewModel(viewBinding: CalvoLinOtaBinding) {
        // Each new notes string adds a fresh one-shot layout listener, so the overflow check
        // reruns after the new text is laid out.
        getViewModel().getUpdateNotesLiveData().observe(this) {
            // 内容变化后重新检测文本是否超出行数
            attachLineCountListener(viewBinding, this, it)
        }
        titleText.mergeTwoSources(getViewModel().getDeviceLiveData(), getViewModel().getOtaTypeLiveData()) { device, type ->
            updateContentText(
                device,
                type
            )
        }
        getViewModel().getPrepareStateLiveData().observe(this) {
            updatePrepareStatus(it)
        }
        subtitleText.mergeTwoSources(getViewModel().getDeviceLiveData(), getViewModel().getOtaTypeLiveData()) { device, type ->
            updateSubtitle(
                device,
                type
            )
        }
        buttonText.mergeTwoSources(getViewModel().getDeviceLiveData(), getViewModel().getOtaTypeLiveData()) { device, type ->
            updateButtonText(
                device,
                type
            )
        }

        // Each new progressValue moves the two footer icons apart or together by that amount.
        getProgressValue().apply {
            observe(this@CalvoLinOtaActivity) { floatValue ->
                updateTextViewMargin(
                    viewBinding,
                    floatValue
                )
            }
        }
    }

    /**
     * 按偏移量更新两侧控件的边距。
     */
    private fun updateTextViewMargin(viewBinding: CalvoLinOtaBinding, floatValue: Float?) {
        // A null value becomes 0; toInt truncates toward zero, so 12.7 gives a margin of 12. The
        // number is used directly as a layout margin.
        val offset = floatValue?.toInt() ?: 0
        DebugLog2.debug(TAG) { "dataBinding: offsetInt:$offset" }
        // The stereo pair is the footer section: thirdIcon shows the left image, secondIcon the right.
        viewBinding.footerSection.thirdIcon.updateMargin {
            marginEnd = offset
        }
        viewBinding.footerSection.secondIcon.updateMargin {
            marginStart = offset
        }
    }

    private fun updateContentText(device: CalvoLinDevice?, type: EnumOTAType?) {
        device ?: return
        // The stereo branch needs all three conditions: group OTA support, a wireless connection
        // where this device is not the master, and a DEVICE update. In that branch titleText is
        // left unchanged.
        if (with(GroupOtaChecker) { device.isGroupOtaSupported() } && Tools.isWirelessConnectedNotMaster(device) && type == EnumOTAType.DEVICE) {
            contentLoaded.value = true
            CalvoLinStereoImageBean(device).apply {
                // The left and right image URLs go into versionText and contentText, the names the
                // layout binds for these two images.
                versionText.value = getLeftImgUrl()
                contentText.value = getRightImgUrl()
                progressValue.value = getIconSizeDp()
            }
        } else {
            // A WIRELESS_MIC update shows a mic image URL built from the mic colour and version;
            // any other type shows the device key.
            titleText.value = if (type == EnumOTAType.WIRELESS_MIC) {
                buildMicColorText(device)
            } else {
                device.getDeviceKey()
            }
            contentLoaded.value = false
        }
    }

    private fun updatePrepareStatus(state: OtaPrepareState?) {
        // The when covers every prepare state plus null; a null state throws
        // NoWhenBranchMatchedException rather than yielding a string.
        statusText.value = when (state) {
            OtaPrepareState.Checking,
            OtaPrepareState.ErrUnknow -> ""

            OtaPrepareState.Done -> getViewModel().getOtaHintText()
            OtaPrepareState.ErrMicMiniLowPower -> {
                getString(
                    R.string.ota_err_mic_mini_low_power,
                    "${ProductConfigHelper.getVolumeSteps(getViewModel().getDeviceLiveData().value?.deviceId ?: "")}%"
                )
            }

            OtaPrepareState.ErrLowPower -> {
                getString(R.string.ota_err_low_power)
            }

            OtaPrepareState.ErrWirelessMicLowPower -> {
                getString(R.string.ota_err_wireless_mic_low_power)
            }

            OtaPrepareState.ErrOneMicNotConnect -> {
                getString(R.string.ota_err_one_mic_not_connect)
            }

            OtaPrepareState.ErrTwoMicNotConnect -> {
                getString(R.string.ota_err_two_mic_not_connect)
            }

            OtaPrepareState.ErrWirelessMicNotConnect -> {
                // The "[img]" placeholder is removed and the leftover whitespace is trimmed.
                getString(R.string.ota_err_wireless_mic_not_connect).replace("[img]", "").trim()
            }

            null -> throw NoWhenBranchMatchedException()
        }
    }

    private fun updateSubtitle(device: CalvoLinDevice?, type: EnumOTAType?) {
        // BtV4Device is tested before WirelessMicDevice, so a device matching both gets the BT v4
        // subtitle.
        subtitleText.value = when (device) {
            is BtV4Device -> {
                resources.getString(R.string.ota_subtitle_bt_v4)
            }

            is WirelessMicDevice -> {
                if (type == EnumOTAType.WIRELESS_MIC) {
                    // 两个麦克风都已连接
                    if (getViewModel().getDeviceLiveData().value?.wirelessMicInfo?.micConnectStatus == EnumMicConnection.WIRELESS_MIC1_2_CONNECTED.value) {
                        resources.getString(R.string.ota_subtitle_mic_connected)
                    } else {
                        resources.getString(R.string.ota_subtitle_mic).replace("[img]", "").trim()
                    }
                } else {
                    resources.getString(R.string.ota_subtitle_default)
                }
            }

            else -> {
                resources.getString(R.string.ota_subtitle_default)
            }
        }
    }

    private fun updateButtonText(device: CalvoLinDevice?, type: EnumOTAType?) {
        // BT v4 devices and mic updates on wireless mic devices share one button label; every
        // other case uses the default label.
        buttonText.value = when (device) {
            is BtV4Device -> {
                resources.getString(R.string.ota_button_bt_v4_or_mic)
            }

            is WirelessMicDevice -> {
                if (type == EnumOTAType.WIRELESS_MIC) {
                    resources.getString(R.string.ota_button_bt_v4_or_mic)
                } else {
                    resources.getString(R.string.ota_button_default)
                }
            }

            else -> {
                resources.getString(R.string.ota_button_default)
            }
        }
    }

    private fun buildMicColorText(device: CalvoLinDevice): String {
        // 麦克风1 不可升级时取麦克风2 的信息，否则取麦克风1 的信息
        val id: String? =
            if (device.wirelessMicInfo?.mic1CanOTA == 0) {
                if (device.wirelessMicInfo?.mic2CanOTA != 0) {
                    // Values are written in hexadecimal, so a colour id of 10 becomes "a" and 255
                    // becomes "ff".
                    device.wirelessMicInfo?.mic2ColorId?.toString(16)
                } else null
            } else {
                device.wirelessMicInfo?.mic1ColorId?.toString(16)
            }

        val version: String? =
            if (device.wirelessMicInfo?.mic1CanOTA == 0) {
                if (device.wirelessMicInfo?.mic2CanOTA != 0) {
                    device.wirelessMicInfo?.mic2GenVersion?.toString(16)
                } else null
            } else {
                device.wirelessMicInfo?.mic1GenVersion?.toString(16)
            }

        // A null colour id falls back to "01"; the version may be passed on as null.
        return device.getImageUrl(
            id ?: "01",
            version
        )
    }

    private fun attachLineCountListener(
        viewBinding: CalvoLinOtaBinding,
        screen: CalvoLinOtaActivity,
        symbol: String
    ) {
        // The header's statusText is the view bound to the update notes.
        viewBinding.headerSection.statusText.let { textView ->
            textView.viewTreeObserver.addOnGlobalLayoutListener(
                TextOverflowListener(
                    textView
                )
            )
        }
    }

    /* =========================
     * 状态流派生区
     * ========================= */

    private fun getViewModel(): CalvoLinOtaViewModel {
        return viewModelDelegate
    }

    /**
     * 判断是否为终态。
     */
    private fun isTerminalStyle(viewStyle: ViewStyle2): Boolean {
        // Seventh, Third, Eighth and Fifth are treated as terminal; applyViewStyle ignores a
        // second terminal style once one of these is showing.
        return viewStyle == ViewStyle2.ViewStyleSeventh || viewStyle == ViewStyle2.ViewStyleThird || viewStyle == ViewStyle2.ViewStyleEighth || viewStyle == ViewStyle2.ViewStyleFifth
    }

    /**
     * 当前页面样式。
     */
    fun getViewStyleState(): LiveData<ViewStyle2> {
        return viewStyleState
    }

    /**
     * 回退时是否需要离开页面：First 与 Sixth 以外的状态都返回 true。
     */
    private fun isStyleActive(styleState: LiveData<ViewStyle2>): Boolean {
        // A null style value falls into the else branch and so also counts as active.
        return when (styleState.value) {
            ViewStyle2.ViewStyleSecond,
            ViewStyle2.ViewStyleFourth,
            ViewStyle2.ViewStyleEighth,
            ViewStyle2.ViewStyleThird,
            ViewStyle2.ViewStyleSeventh -> true

            ViewStyle2.ViewStyleSixth,
            ViewStyle2.ViewStyleFirst -> false

            else -> true
        }
    }

    /**
     * 返回键处理：升级完成时带结果退出，否则按设备连接状态退出或回到首页。
     */
    fun handleBackAction() {
        // ViewStyleFourth leaves through finishWithResult so the caller receives RESULT_OK.
        if (getViewStyleState().value == ViewStyle2.ViewStyleFourth) {
            finishWithResult()
            return
        }
        if (isStyleActive(getViewStyleState())) {
            val device: BaseDevice<*, *, *, *, *, *>? = getViewModel().getDeviceLiveData().value
            // A device that is still bonded or BR/EDR connected lets the page simply finish;
            // otherwise the dashboard is resumed and this page is not finished here.
            if (device != null && (device.isBtBonded() || device.isBrEdrConnected())) {
                finish()
                return
            }
            HomePagesActivity.resumeDashboardWithoutRecreate(this)
        }
    }

    /* =========================
     * XML 回调
     * ========================= */

    fun onCloseClick() {
        // Close and done both stop the view model's tasks before finishing, so nothing keeps
        // running after the page closes.
        getViewModel().terminateTasks()
        finish()
    }

    fun onRetryClick() {
        // Retry stops the current tasks first and then runs the same start path as the first
        // attempt, including the Bluetooth guide check.
        getViewModel().terminateTasks()
        startUpdate()
    }

    fun onDoneClick() {
        getViewModel().terminateTasks()
        finish()
    }

    // 发起 OTA 相关
    fun showOtaDialog() {
        // Does nothing until the view model holds an update model.
        val model = getViewModel().getUpdateModelLiveData().value ?: return
        val whatsNew = model.findWhatsNew(
            LocaleLanConfigUtil.getLocaleLanForWeb(),
            isMicOta = EnumOTAType.WIRELESS_MIC == getViewModel().getOtaTypeLiveData().value
        )?.points?.let {
            // Points are numbered and separated by a blank line, so ["A", "B"] becomes "1. A\n\n2.
            // B"; a missing entry or missing points leaves whatsNew null.
            buildString {
                it.forEachIndexed { index, content ->
                    append("${index + 1}. $content")
                    if (index < it.size - 1) {
                        append("\n")
                        append("\n")
                    }
                }
            }
        }

        // The dialog is built once and reused, so later calls show the text and version captured
        // the first time. The device LiveData must already be set, as parseBundle4 does.
        if (null == otaDialog) {
            val device: BaseDevice<*, *, *, *, *, *> = getViewModel().getDeviceLiveData().value!!
            otaDialog = WhatsNewDialog(this,
                whatsNew,
                device.getDeviceKey(),
                model.displayVersion ?: model.releaseVersion
            )
        }
        otaDialog?.show()
    }

    fun startUpdate() {
        val newVersionFlowIsBle: Boolean = getViewModel().isBleOtaEligible()
        DebugLog2.debug(TAG) { "onUpdateBtnClick >>> missing remoteUpdateModel shouldShowBTDialog:$newVersionFlowIsBle" }

        // When a BLE update applies, the user is sent to the Bluetooth guide instead of the flow
        // starting; checkBtState dismisses that guide when Bluetooth is reported enabled.
        if (newVersionFlowIsBle) {
            showBtConnectGuide(this)
            return
        }

        getViewModel().startFlow(this)
    }

    fun finishWithResult() {
        DebugLog2.debug(TAG) { "onUpdateDoneBtnClick called" }
        getViewModel().terminateTasks()
        val intent = Intent().apply {
            // The caller's result handler reads Bundle_Ota_Result to learn that the update
            // finished.
            putExtra(Bundle_Ota_Result, true)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /* =========================
     * 页面状态
     * ========================= */

    fun getTitleText(): LiveData<String> {
        return titleText
    }

    fun getStatusText(): LiveData<String> {
        return statusText
    }

    fun getButtonText(): MediatorLiveData<String> {
        return buttonText
    }

    fun getProgressValue(): LiveData<Float> {
        return progressValue
    }

    fun getContentLoaded(): LiveData<Boolean> {
        return contentLoaded
    }

    fun getContentText(): LiveData<String> {
        return contentText
    }

    fun getVersionText(): LiveData<String> {
        return versionText
    }

    fun getSubtitleText(): LiveData<String> {
        return subtitleText
    }

    fun getDialogVisible(): LiveData<Boolean> {
        return dialogVisible
    }

    private inner class TextOverflowListener(private val textView: TextView) :
        ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // 立即移除监听（防止多次触发）
            textView.viewTreeObserver.removeOnGlobalLayoutListener(this)

            // 检查是否超过最大行数
            val influence: Boolean = isTextOverflowing(textView)

            // The notes are marked as too long when the estimate reaches four lines.
            dialogVisible.value = influence
        }

        private fun isTextOverflowing(textView: TextView): Boolean {
            val text = textView.text.toString()
            val textPaint = textView.paint
            val maxWidth = textView.measuredWidth

            // The estimate treats the text as one line: 900 px of text in a 300 px view gives 3.0
            // lines (false), and 901 px gives ceil(3.003) = 4 (true). A width of 0 makes the ratio
            // infinite (true), and empty text with width 0 gives NaN (false).
            val lineCount: Double =
                ceil((textPaint.measureText(text) / maxWidth).toDouble())
            return lineCount >= 4.0
        }
    }

    /* =========================
     * 页面样式变化
     * ========================= */

    override fun applyViewStyle(viewStyle: ViewStyle2) {
        DebugLog2.debug(TAG) { "ViewStyle.onChange() >>> [$viewStyle]" }

        // After one terminal style, later terminal styles are ignored: Third followed by Fifth
        // keeps Third, so Fifth's dashboard navigation does not run. Non-terminal styles still
        // apply.
        if (viewStyleState.value?.let { isTerminalStyle(it) }
                .isTrue() && isTerminalStyle(viewStyle)) {
            return
        }
        // On the main thread the style is set at once, so the GATT drop that the flow's own
        // reconnect gives right after Transferring (a BLE update's insecure GATT) reads the started
        // style, not the initial one; from other threads it is posted to the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) viewStyleState.value = viewStyle else viewStyleState.postValue(viewStyle)

        // Fourth stops the tasks but stays on the page; back or the done button then finishes with
        // the result.
        viewStyle.takeIf { it == ViewStyle2.ViewStyleFourth }?.run {
            getViewModel().terminateTasks()
        }

        // These three terminal styles stop the tasks and leave the page open on that style.
        viewStyle.takeIf {
            it == ViewStyle2.ViewStyleSeventh || it == ViewStyle2.ViewStyleEighth || it == ViewStyle2.ViewStyleThird
        }?.run {
            getViewModel().terminateTasks()
        }

        // Fifth is the only style that leaves the page by itself, resuming the dashboard and
        // finishing.
        viewStyle.takeIf {
            it == ViewStyle2.ViewStyleFifth
        }?.run {
            getViewModel().terminateTasks()
            HomePagesActivity.resumeDashboardWithoutRecreate(this@CalvoLinOtaActivity)
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // 退出页面 关闭防止息屏 设置
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        // 打开防止息屏 设置
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing the dialog here keeps its window from outliving the activity.
        if (null != otaDialog) otaDialog?.dismiss()
        lifecycle.removeObserver(getViewModel())
        selectedDevice?.unregisterListener(btStateListener)
    }

    /* =========================
     * 业务请求
     * ========================= */

    private var btGuideDialog: BluetoothSettingsDialog? = null

    /**
     * 当检测到需要导引用户手动连接时，弹出统一的蓝牙设置提示框。
     */
    private fun showBtConnectGuide(activity: AppCompatActivity) {
        // A dialog cannot be shown on a finishing or destroyed activity, so the call is dropped.
        if (activity.isFinishing || activity.isDestroyed) {
            DebugLog2.debug(TAG) { "showBTConnectGuideDialog on isFinishing or isDestroyed" }
            return
        }
        // Any showing guide is dismissed before it is shown again.
        btGuideDialog?.dismiss()

        val hint = getString(R.string.bt_connect_guide_hint)
        // The secondary image is used when the view model reports isSecondaryOtaEligible.
        val icon = if (getViewModel().isSecondaryOtaEligible()) {
            ContextCompat.getDrawable(this@CalvoLinOtaActivity, R.drawable.img_bt_guide_secondary)
        } else ContextCompat.getDrawable(this@CalvoLinOtaActivity, R.drawable.img_bt_guide)
        (btGuideDialog ?: BluetoothSettingsDialog(
            activity, hint, icon
        ) {
            DebugLog2.debug(TAG) { "showBTConnectGuideDialog on cancel" }
        }).also {
            // An existing dialog is reused, so the hint and icon chosen above take effect only
            // when the dialog is first created.
            btGuideDialog = it
        }
        btGuideDialog?.show()
    }

    /**
     * 监听手机蓝牙开关变化并同步页面反馈。
     */
    private val btStateFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
    private val btStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    checkBtState()
                }
            }
        }

    }

    private fun registerBtReceiver() {
        // The receiver-flags overload exists from API 33; marking the receiver not exported still
        // lets the system's ACTION_STATE_CHANGED broadcast reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(btStateReceiver, btStateFilter, Context.RECEIVER_NOT_EXPORTED)
            return
        }
        registerReceiver(btStateReceiver, btStateFilter)
    }

    /**
     * 蓝牙关闭时立即通知下层流程终止，并把取消原因反馈给页面。
     */
    private fun checkBtState() {
        if (!PermissionUtils.isBluetoothEnabled()) {
            DebugLog2.debug(TAG) { "checkBTState() >>> Phone's BT not enabled" }
            // The idle status with DisconnectException is set before the tasks are stopped, so the
            // page shows the cancel reason.
            getViewModel().syncIdleStatusWithException(DisconnectException)
            getViewModel().terminateTasks()
        } else {
            DebugLog2.debug(TAG) { "checkBTState() >>> Phone's BT enabled" }
            // Any Bluetooth state broadcast received while Bluetooth is on closes the guide
            // dialog.
            btGuideDialog?.dismiss()
        }
    }

    /* =========================
     * 解析入参
     * ========================= */

    /**
     * 当前升级的设备。
     */
    private var selectedDevice: CalvoLinDevice? = null

    /**
     * 从外部 Intent 中恢复目标设备和升级模型。
     * 该页面依赖 UUID 定位设备，因此这里使用 UUID 做查找。
     */
    private fun parseBundle4(intent: Intent?): Boolean {
        // Each missing piece (Intent, UUID, update model, matching device) returns false, and
        // onCreate then finishes the page.
        intent ?: return false
        val uuid = intent.getStringExtra(Bundle_UUID)
        if (uuid == null) {
            DebugLog2.error(TAG) { "parseBundle() >>> missing UUID" }
            return false
        }
        val model = intent.getParcelableExtra<RemoteUpdateModel>(Bundle_Update_Model)
        if (model == null) {
            DebugLog2.error(TAG) { "parseBundle() >>> missing RemoteUpdateModel" }
            return false
        }
        val isMicOTA = intent.getBooleanExtra(Bundle_Update_Is_Mic_OTA, false)
        DebugLog2.error(TAG) { "parseBundle() >>> isMicOtaAvailable[$isMicOTA]" }
        // Only devices in the PARTY_BOX product line are searched, and a match that is not a
        // CalvoLinDevice counts as not found.
        val device = DeviceStore.findByUuid(uuid, EnumProductLine.PARTY_BOX) as? CalvoLinDevice
        if (device == null) {
            DebugLog2.warn(TAG) { "parseBundle() >>> can't find device based on UUID[$uuid]" }
            return false
        }
        selectedDevice = device
        getViewModel().updateModel(model)
        // A model with a local file always gives a DEVICE update; WIRELESS_MIC needs both no local
        // file and the mic flag.
        getViewModel().updateOtaType(
            if (model.hasLocalFile()
                    .not() && isMicOTA
            ) EnumOTAType.WIRELESS_MIC else EnumOTAType.DEVICE
        )
        getViewModel().updateCalvoLinDevice(device)
        return true
    }

    private var otaDialog: WhatsNewDialog? = null

    fun View?.updateMargin(marginSetter: ConstraintLayout.LayoutParams.() -> Unit) {
        if (this == null) {
            DebugLog2.warn(TAG) { "Target view is null, skip margin update" }
            return
        }
        (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            marginSetter()
            // Assigning layoutParams back makes the view take the new margins on the next layout;
            // a view with other params is only logged and left unchanged.
            this@updateMargin.layoutParams = this
        } ?: DebugLog2.error(TAG) { "View layoutParams is not ConstraintLayout.LayoutParams" }
    }

    companion object {
        private const val TAG = "CalvoLinOtaActivity"

        /**
         * These keys are shared by launch, which writes the extras, and parseBundle4, which reads
         * them back.
         */
        const val Bundle_UUID: String = "Bundle_UUID"
        const val Bundle_Update_Model: String = "Bundle_Update_Model"
        const val Bundle_Update_Is_Mic_OTA: String = "Bundle_Update_Is_Mic_OTA"
        const val Bundle_Ota_Result: String = "Bundle_Ota_Result"

        fun launch(
            activity: Activity,
            launcher: ActivityResultLauncher<Intent>?,
            device: BaseDevice<*, *, *, *, *, *>,
            model: RemoteUpdateModel,
            isMicOtaAvailable: Boolean
        ) {
            DebugLog2.debug(TAG) { "launchOtaPage() >>> device[${device.uuid}]\nmodel[$model]\nisMicOtaAvailable[$isMicOtaAvailable]" }
            val intent = Intent(activity, CalvoLinOtaActivity::class.java).apply {
                putExtra(Bundle_UUID, device.uuid)
                putExtra(Bundle_Update_Model, model)
                putExtra(Bundle_Update_Is_Mic_OTA, isMicOtaAvailable)
            }
            // With a launcher the caller gets the result set by finishWithResult; with
            // startActivity no result is delivered.
            if (launcher !== null) {
                launcher.launch(intent)
            } else {
                activity.startActivity(intent)
            }
        }
    }
}
