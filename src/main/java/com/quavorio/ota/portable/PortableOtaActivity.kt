/*
 * Screen that runs an update for a portable device. onCreate reads the device uuid and update
 * model from the launching intent, finds the device in DeviceStore, hands both to the view model,
 * then binds the layout, registers itself as the view model's uiCallback and observes version
 * notes. The view model reports progress through onViewStyleChanged, which posts the style for the
 * layout and stops tasks once an outcome is reached; the same style decides whether back is
 * honoured. A Bluetooth state receiver idles the flow when phone Bluetooth goes off, and the
 * buttons check the device link before starting the flow.
 */
package com.quavorio.ota.portable

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.databinding.PortableOtaBinding12
import app.ids.DrawableRes
import app.ids.ResourceIds3
import app.ids.StringIds
import com.blankj.utilcode.util.BarUtils
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.info.EnumProductLine
import com.quavorio.getDeviceKey
import com.quavorio.home.HomePagesActivity
import com.quavorio.log.DebugLog
import com.quavorio.ota.RemoteUpdateModel
import com.quavorio.ota.WhatsNewDialog
import com.quavorio.task.DisconnectException
import com.quavorio.webview.BluetoothSettingsDialog
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.utils.PermissionUtils
import logging.AppLogger

class PortableOtaActivity : AppCompatActivity(), ViewStyleListener {

    companion object {
        /**
         * Only the uuid and model travel in the intent; the activity looks the device up again, so
         * it must still be in DeviceStore under PORTABLE. With a launcher, a successful run comes
         * back as RESULT_OK with "Bundle_Ota_Result" set to true.
         */
        fun start(
            activity: Activity,
            resultLauncher: ActivityResultLauncher<Intent>?,
            device: V2DeviceProxy,
            model: RemoteUpdateModel
        ) {
            val intent = Intent(activity, PortableOtaActivity::class.java)

            intent.putExtra("Bundle_UUID", device.uuid)
            intent.putExtra("Bundle_Update_Model", model)

            if (resultLauncher != null) {
                resultLauncher.launch(intent)
            } else {
                activity.startActivity(intent)
            }

        }
    }


    private val viewModelLazy: Lazy<PortableOtaViewModel> = viewModels()
    /**
     * Starts at Idle, so back is allowed before the view model reports anything.
     */
    private val viewStyleState = MutableLiveData<ViewStyle2>(ViewStyle2.Idle)

    /**
     * Built once on the first showWhatsNew call and reused, so its text, key and version stay
     * those of that first call.
     */
    private var updateInfoDialog: WhatsNewDialog? = null

    private var btGuideDialog: BluetoothSettingsDialog? = null

    /**
     * Returns false when the intent, uuid, model or device is missing, and onCreate then finishes;
     * the view model is fed only after all checks pass.
     */
    private fun parseBundle(intent: Intent?): Boolean {
        if (intent == null) return false

        val uuid: String? = intent.getStringExtra("Bundle_UUID")
        if (uuid == null) {
            DebugLog.error("PortableOtaActivity", "parseBundle() >>> missing UUID")
            return false
        }

        val model: RemoteUpdateModel? = intent.getParcelableExtra<RemoteUpdateModel>("Bundle_Update_Model")
        if (model == null) {
            DebugLog.error("PortableOtaActivity", "parseBundle() >>> missing RemoteUpdateModel")
            return false
        }

        val device = DeviceStore.findByUuid(uuid, EnumProductLine.PORTABLE) as? V2DeviceProxy
        if (device == null) {
            DebugLog.warn(
                "PortableOtaActivity",
                "parseBundle() >>> can't find device based on UUID[${uuid}]"
            )
            return false
        }

        viewModel.updateModel(model)
        viewModel.updatePortableDevice(device)

        backEnabledState.value = false

        return true
    }

    /**
     * First read creates the view model, which happens inside parseBundle.
     */
    private val viewModel get() = viewModelLazy.value

    private fun showBtConnectGuideDialog(activity: AppCompatActivity) {
        if (activity.isFinishing || activity.isDestroyed) {
            AppLogger.log(
                "UI",
                "PortableOtaActivity showBTConnectGuideDialog on isFinishing or isDestroyed"
            )
            return
        }
        // Dismissing first keeps repeated taps from stacking the dialog; content and icon are used
        // only when the dialog is first built.
        btGuideDialog?.dismiss()

        var content = getString(ResourceIds3.btConnectGuideContent)
        if (btGuideDialog == null) {
            var icon: Drawable? = null
            // Non-tuner3 devices get a null icon.
            if (viewModel.isTuner3Device()) {
                icon = ContextCompat.getDrawable(this, DrawableRes.btGuideIcon)
            }
            btGuideDialog =
                BluetoothSettingsDialog(activity, content, icon) {
                    onBtGuideCancel()
                }
        }
        btGuideDialog?.show()
    }

    private fun onBtGuideCancel() {
        AppLogger.log(
            "UI",
            "PortableOtaActivity showBTConnectGuideDialog on cancel"
        )
    }

    /**
     * Runs on every adapter state broadcast. When phone Bluetooth is off, the view model is idled
     * with DisconnectException and its tasks stopped; when on, only the guide dialog is closed.
     */
    private fun checkBtState() {
        if (!PermissionUtils.isBluetoothEnabled()) {
            DebugLog.debug("PortableOtaActivity", "checkBTState() >>> Phone's BT not enabled")
            viewModel.syncIdleStatusWithException(DisconnectException)
            viewModel.terminateTasks()
        } else {
            DebugLog.debug("PortableOtaActivity", "checkBTState() >>> Phone's BT enabled")
            btGuideDialog?.dismiss()
        }
    }

    /**
     * These states are read by the layout through the getters near the end of the class.
     */
    private val titleState = MutableLiveData<String>()
    private val contentState = MutableLiveData<String>()
    private val fontScaleState = MutableLiveData<Float>()
    private val backEnabledState = MutableLiveData(false)

    /**
     * Written by EllipsisLayoutListener with whether the header title overflows four lines; false
     * until that first layout pass.
     */
    private val btEnabledState = MutableLiveData<Boolean>(false)

    private fun observeContents(binding: PortableOtaBinding12) {
        // Each notes value adds another one-shot listener; the listener measures the title view's
        // current text, not the notes.
        viewModel.versionNotesLiveData.observe(this) {
            updateContentEllipsis(binding, this, it)
        }
    }

    private fun updateContentEllipsis(
        binding: PortableOtaBinding12,
        activity: PortableOtaActivity,
        text: String?
    ) {
        val textView = binding.header.titleView

        textView.viewTreeObserver.addOnGlobalLayoutListener(
            EllipsisLayoutListener(
                textView
            )
        )
    }

    /**
     * lifecycleOwner lets LiveData expressions in the layout refresh on their own.
     */
    private fun createBinding(): PortableOtaBinding12 {
        val binding = PortableOtaBinding12.inflate(this.layoutInflater)
        binding.viewModel = viewModel
        binding.activity = this
        binding.lifecycleOwner = this

        return binding
    }
    private val bluetoothFilter = IntentFilter().apply {
        addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
    }
    private val bluetoothReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                when (intent.action) {
                    BluetoothAdapter.ACTION_STATE_CHANGED -> {
                        checkBtState()
                    }
                }
            }
        }

    /**
     * Inner so it can write to the activity's btEnabledState.
     */
    private inner class EllipsisLayoutListener(private val textView: TextView) :
        ViewTreeObserver.OnGlobalLayoutListener {

        // True when the full text needs more than four lines at the measured width
        private fun TextView.exceedsMaxLines(): Boolean {
            // Estimates lines as text width over view width, rounded up: 900px of text in a 200px
            // view gives 4.5, ceil 5, which exceeds 4.
            return Math.ceil((paint.measureText(text.toString()) / measuredWidth).toDouble()) > 4.0
        }

        override fun onGlobalLayout() {
            // Removing itself first means each registration runs exactly once.
            textView.viewTreeObserver.removeOnGlobalLayoutListener(this)

            btEnabledState.value =textView.exceedsMaxLines()
        }
    }

    private fun registerBluetoothReceiver() {
        // The three-argument overload with an export flag exists from API 33; system broadcasts
        // such as this one still arrive with RECEIVER_NOT_EXPORTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                bluetoothReceiver, bluetoothFilter, Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(bluetoothReceiver, bluetoothFilter)
        }
    }

    /**
     * Only Updating and Installing block back; every other style, and a null value, allows it.
     */
    private fun isBackAllowed(state: LiveData<ViewStyle2>): Boolean {
        return when (state.value) {
            ViewStyle2.Idle,
            ViewStyle2.Succeeded,
            ViewStyle2.Disconnected,
            ViewStyle2.Cancelled,
            ViewStyle2.Failed -> true
            ViewStyle2.Installing, ViewStyle2.Updating -> false

            else -> true
        }
    }

    /**
     * Stops tasks, then brings the dashboard forward without finishing this activity here.
     */
    fun goHome() {
        viewModel.terminateTasks()
        HomePagesActivity.resumeDashboardWithoutRecreate(this)
    }

    /**
     * Returns silently when no update model is loaded. Points ["A", "B"] become "1. A", a blank
     * line, then "2. B"; no entry or no points gives a null description.
     */
    fun showWhatsNew() {
        val model = viewModel.updateModelLiveData.value ?: return

        val whatNew = model.findWhatsNew(LocaleLanConfigUtil.getLocaleLan(), isMicOta = false)
        val points = whatNew?.points

        val whatNewDesc = if (whatNew == null || points == null) {
            null
        } else {
            buildString {
                points.forEachIndexed { index, point ->
                    append(index + 1)
                    append(". ")
                    append(point)

                    if (index < points.size - 1) {
                        append('\n')
                        append('\n')
                    }
                }
            }
        }

        if (updateInfoDialog == null) {
            // Throws if no device has been set, which parseBundle guarantees before the screen is
            // shown.
            val device = viewModel.deviceLiveData.value!!
            val deviceKey = device.getDeviceKey()
            updateInfoDialog = WhatsNewDialog(
                this,
                whatNewDesc,
                deviceKey,
                model.releaseVersion
            )
        }

        updateInfoDialog!!.show()
    }


    fun onTryAgainBtnClick() {
        // Both the device's classic link (isDeviceReady() is true while it is down, as in
        // onUpdateBtnClick) and phone Bluetooth must be up. Old tasks are stopped before the
        // flow restarts.
        if (viewModel.isDeviceReady()) {
            DebugLog.debug("PortableOtaActivity", "onTryAgainBtnClick() >>> Classic BT not connected with device")
            showBtConnectGuideDialog(this)
            return
        }

        if (!PermissionUtils.isBluetoothEnabled()) {
            DebugLog.debug("PortableOtaActivity", "onTryAgainBtnClick() >>> Phone's BT not enabled")
            showBtConnectGuideDialog(this)
            return
        }

        viewModel.terminateTasks()
        viewModel.startFlow(this)
    }

    /**
     * Same link check as onTryAgainBtnClick, but phone Bluetooth is not checked and running tasks
     * are not stopped before starting.
     */
    fun onUpdateBtnClick() {


        var shouldShowBTDialog =viewModel.isDeviceReady()
        DebugLog.debug("PortableOtaActivity", "onUpdateBtnClick >>> missing remoteUpdateModel shouldShowBTDialog:${shouldShowBTDialog}")
        if(shouldShowBTDialog){
            showBtConnectGuideDialog(this)
            return
        }
        viewModel.startFlow(this)
    }


    /**
     * Tasks are stopped before finishing so nothing keeps running against the device after the
     * screen closes.
     */
    fun finishWithResult() {
        viewModel.terminateTasks()

        val data = Intent()
        data.putExtra("Bundle_Ota_Result", true)

        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * No result is set, so a launcher receives RESULT_CANCELED.
     */
    fun cancel() {
        viewModel.terminateTasks()
        finish()
    }

    override fun onViewStyleChanged(viewStyle: ViewStyle2) {
        DebugLog.debug("PortableOtaActivity", "ViewStyle.onChange() >>> [$viewStyle]")

        // postValue allows calls from any thread but applies the value later on the main thread,
        // so isBackAllowed can briefly see the previous style.
        viewStyleState.postValue(viewStyle)

        // Succeeded, Failed, Disconnected and Cancelled stop tasks; Idle, Updating and Installing
        // are only posted.
        when (viewStyle) {
            ViewStyle2.Succeeded -> {
                viewModel.terminateTasks()
            }

            ViewStyle2.Failed,
            ViewStyle2.Disconnected,
            ViewStyle2.Cancelled -> {
                viewModel.terminateTasks()
            }

            else -> {}
        }

    }


    override fun onBackPressed() {
        // A press during Updating or Installing is swallowed.
        if (isBackAllowed(viewStyleState)) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checked before any layout work, so an unusable launch never inflates the screen.
        if (!parseBundle(this.intent)) {
            this.finish()
            return
        }

        BarUtils.setStatusBarColor(
            this,
            ContextCompat.getColor(this, StringIds.statusBarColor), true
        )

        val binding = this.createBinding()
        setContentView(binding.root)

        // The view model reports style changes to this activity through uiCallback.
        viewModel.uiCallback = this

        // The view model receives this activity's lifecycle events until onDestroy removes it.
        lifecycle.addObserver(viewModel)

        registerBluetoothReceiver()
        observeContents(binding)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Dismissing here keeps a showing dialog from outliving its window.
        updateInfoDialog?.dismiss()

        lifecycle.removeObserver(viewModel)
    }


    override fun onPause() {
        super.onPause()
        // The screen is kept on only while the activity is in the foreground, set again in
        // onResume.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    }

    override fun onResume() {
        super.onResume()
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }


    /**
     * Read-only views of the mutable states, used by the layout binding.
     */
    fun getTitleState(): LiveData<String> {
        return titleState
    }

    fun getFontScaleState(): LiveData<Float> {
        return fontScaleState
    }

    fun getContentState(): LiveData<String> {
        return contentState
    }

    fun getBackEnabledState(): LiveData<Boolean> {
        return backEnabledState
    }

    fun getViewStyleState(): LiveData<ViewStyle2> {
        return viewStyleState
    }

    fun getBtEnabledState(): LiveData<Boolean> {
        return btEnabledState
    }
}
