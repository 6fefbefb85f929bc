/*
 * Runs the firmware update screen for a single device. `launchOta` opens it only when
 * `isOtaAvailable` approves the server's check result, and packs the device UUID, the
 * `CheckFWResp` and the target version into the intent. `onCreate` must parse those extras into
 * the view model before it inflates the binding, and it finishes at once if any of them is
 * missing. The binding receives the view model and the activity. The activity observes the view
 * model's fail-to-connect flag and release notes, shows the confirm, what's-new and group dialogs,
 * and returns RESULT_OK with `Bundle_Ota_Result` once the update is done.
 */
package com.quavorio.ota.one

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.databinding.OneOtaBinding5
import app.ids.StringIds
import app.thread.AppDispatchers
import com.blankj.utilcode.util.BarUtils
import com.quavorio.getDeviceKey
import com.quavorio.command.one.bean.Member
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.oobe.wifi.GroupDevicesOtaTipsDialog
import com.quavorio.ota.OtaConfirmDialog
import com.quavorio.ota.OtaDialogListener
import com.quavorio.ota.WhatsNewDialog
import com.zentalia.linkplayokhttp.okhttp.cloudRequest.model.CheckFWResp
import com.galsaza.app.debug.DebugPreferences
import com.galsaza.utils.ProjectConfig
import androidx.core.content.ContextCompat
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OneOtaActivity : AppCompatActivity(), ViewStyleListener {
    companion object {
        /**
         * Only the first entry of `result` is read. A null or empty `result` gives a null target
         * version, which is passed to the `Tools` checks as it is.
         */
        fun isOtaAvailable(device: CombinedDevice, checkFwRsp: CheckFWResp): Boolean {
            val devce_fw = device.getFirmwareVersion()
            val available_fw = checkFwRsp.result?.getOrNull(0)?.version
            val noNewOTA: Boolean = checkFwRsp.isNoNewOta()
            DebugLog.info("OneOtaActivity", "isOtaAvailable() >>> UUID[${device.uuid}] pid[${device.deviceId}] target[$available_fw] actual[$devce_fw] circleUpgrade[${DebugPreferences.isBravonixAssistantEnabled}],noNewOTA:$noNewOTA")
            // && binds tighter than ||, so an update is offered when the target is newer and the
            // server did not answer "no", or, with the Bravonix assistant debug flag on, whenever
            // the versions merely differ (ignoring newOta).
            return Tools.isVersionNewer(available_fw, devce_fw) && !noNewOTA ||
                DebugPreferences.isBravonixAssistantEnabled && Tools.isVersionMismatch(available_fw, devce_fw)
        }

        /**
         * Returns false when either version string is null or blank.
         */
        internal fun isVersionNewer(currentVersion: String?, targetVersion: String?): Boolean =
            !currentVersion.isNullOrBlank() && !targetVersion.isNullOrBlank() &&
                Tools.isVersionAtLeast(currentVersion, targetVersion)

        /**
         * Returns false and starts nothing when `isOtaAvailable` refuses. With a launcher, the
         * caller gets the activity result through it. Without one, plain `startActivity` is used,
         * so no result comes back to the caller.
         */
        fun launchOta(activity: Activity, launcher: ActivityResultLauncher<Intent>?, device: CombinedDevice, checkFwRsp: CheckFWResp): Boolean {
            val fwVersion : String? = checkFwRsp.result?.getOrNull(0)?.version
            if (isOtaAvailable(device, checkFwRsp)) {
                val i = Intent(activity, OneOtaActivity::class.java).apply {
                    this.putExtra("Bundle_UUID", device.uuid)
                    this.putExtra("Bundle_Update_model", checkFwRsp)
                    // The target version extra is added only when the first entry has a version.
                    // Otherwise `parseBundle` reads null and passes null on to
                    // `updateTargetFirmwareVersion`.
                    fwVersion?.let {
                        this.putExtra("Bundle_Check_Target_Version", fwVersion)
                    }
                }
                launcher?.launch(i) ?: kotlin.run {
                    activity.startActivity(i)
                }
                return true
            }
            return false
        }

        /**
         * The comparison ignores case, so "NO" also counts. A missing entry or a null `newOta`
         * gives false, which means the server is not treated as having said no.
         */
        internal fun CheckFWResp.isNoNewOta(): Boolean =
            result?.getOrNull(0)?.newOta.equals("no", true)
    }

    /**
     * Created on first access, which is inside `parseBundle` during `onCreate`. By then
     * `super.onCreate` has already run.
     */
    private val mViewModel: OneOtaViewModel by lazy {
        ViewModelProvider(this, OneOtaViewModelFactory(this))[OneOtaViewModel::class.java]
    }
    private var mGroupDevicesOtaTipsDialog: GroupDevicesOtaTipsDialog? = null
    /**
     * Starts as ViewStyleC and is replaced by `applyViewStyle`. Readers get it through
     * `getViewStyleFlow`.
     */
    private val viewStyleState = MutableLiveData<ViewStyle2>(ViewStyle2.ViewStyleC)
    private var mWhatsNewDialog: WhatsNewDialog? = null
    /**
     * Holds whether the header detail text is cut off, as measured by `EllipsisListener`. It is
     * exposed read-only through `getDialogVisible`.
     */
    private val dialogVisible = MutableLiveData(false)
    /**
     * Lazy, so the dialog is built on first use, after `dialogDismissCallback` below has been
     * initialised. An eager initialiser here would run first and capture a null listener.
     */
    private val mOtaUpdateStartDialog by lazy { OtaConfirmDialog(this, dialogDismissCallback) }

    /**
     * Confirming resets the view model's fail-to-connect flag, which is the flag whose true value
     * opened this dialog.
     */
    private val dialogDismissCallback = object : OtaDialogListener {
        override fun onConfirm() {
            mViewModel.clearFailToConnectToServer()
        }
    }

    /**
     * Returns false if the intent, the UUID, a `CombinedDevice` for that UUID in `DeviceStore`, or
     * a `CheckFWResp` model is missing. The view model is touched only after all of them are
     * found, and the device is bound last.
     */
    private fun parseBundle(intent: Intent?): Boolean {
        if (intent == null) return false
        val uuid = intent.getStringExtra("Bundle_UUID")
            ?: run {
                DebugLog.error("OneOtaActivity", "parseBundle() >>> missing UUID")
                return false
            }
        val targetVersion = intent.getStringExtra("Bundle_Check_Target_Version")
        val device = DeviceStore.findDeviceByUuid(uuid) as? CombinedDevice
            ?: run {
                DebugLog.warn("OneOtaActivity", "parseBundle() >>> can't find device based on UUID[${uuid}]")
                return false
            }
        val model = intent.getSerializableExtra("Bundle_Update_model") as? CheckFWResp
            ?: run {
                DebugLog.error("OneOtaActivity", "parseBundle() >>> missing CheckFWResp")
                return false
            }
        mViewModel.updateTargetFirmwareVersion(targetVersion)
        mViewModel.setCheckFwResult(model)
        mViewModel.bindDevice(device)
        return true
    }

    private fun bindViewModel(binding: OneOtaBinding5) {
        // The view model observes this lifecycle; `onDestroy` removes it again.
        lifecycle.addObserver(mViewModel)
        mViewModel.setListener(this)
        // Only a true value acts. A false value leaves an open dialog to the user or to
        // `onDestroy`.
        mViewModel.getFailToConnect().observe(this) { shouldShow ->
            if (shouldShow) mOtaUpdateStartDialog.show()
        }
        // Each change of the notes adds a fresh one-shot listener, because the text's layout, and
        // with it the ellipsis, is only known after the next layout pass.
        mViewModel.releaseNotes.observe(this) {
            val tv = binding.header.detailText
            tv.viewTreeObserver.addOnGlobalLayoutListener(EllipsisListener(tv))
        }
    }

    private inner class EllipsisListener(private val textView: TextView) :
        ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Worked example with maxLines 3: 4 lines gives true, 3 lines with ellipsised characters
         * on line index 2 gives true, and 3 clean lines gives false. A missing layout or a
         * non-positive maxLines gives false.
         */
        private fun isEllipsized(tv: TextView): Boolean {
            val layout = tv.layout ?: return false
            val maxLines = tv.maxLines
            if (maxLines <= 0) return false
            if (layout.lineCount > maxLines) return true
            return layout.lineCount == maxLines && layout.getEllipsisCount(maxLines - 1) > 0
        }

        override fun onGlobalLayout() {
            // Removed first so the check runs once per listener added; otherwise it would fire on
            // every later layout pass.
            textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            dialogVisible.value = isEllipsized(textView)
        }
    }

    private fun inflateBinding(): OneOtaBinding5 =
        OneOtaBinding5.inflate(layoutInflater).apply {
            viewModel = mViewModel
            activity = this@OneOtaActivity
            lifecycleOwner = this@OneOtaActivity
        }

    /**
     * Reads the help URL from `ProjectConfig`. A null or blank value makes the call do nothing.
     */
    fun openHelpPage() {
        val url = ProjectConfig.instance.getConfigValue("harmanbar_get_help_2_url")
        if (!url.isNullOrBlank()) {
            startActivity(Intent().apply {
                action = Intent.ACTION_VIEW
                data = Uri.parse(url)
            })
        }
    }

    fun closeActivity() {
        finish()
    }

    /**
     * A null member does nothing. Any earlier popup is dismissed before it is replaced. The
     * popup's callback sets the same success result as `onUpdateDoneBtnClick` and then finishes.
     */
    fun showGroupOtaPopup(gcMember:Member?){
        gcMember?.let {
            mGroupDevicesOtaTipsDialog?.dismiss()
            mGroupDevicesOtaTipsDialog = GroupDevicesOtaTipsDialog(
                this,
                gcMember.deviceName,
                gcMember.friendlyName,
                gcMember.getColorIdHex()
            ){
                DebugLog.info("OneOtaActivity", "onUpdateDoneBtnClick() >>> set result with update success")
                Intent().apply {
                    this.putExtra("Bundle_Ota_Result", true)
                    setResult(RESULT_OK, this)
                }
                finish()
            }.apply { this.show() }
            DebugLog.info("OneOtaActivity", "handleGroupOtaStatus() >>> pop[${gcMember.crc}]")
        }
    }

    fun showVersionDialog() {
        // The dialog is rebuilt on each call so it shows the current notes, device key and
        // version.
        val notes = mViewModel.releaseNotes.value
        mWhatsNewDialog?.dismiss()
        WhatsNewDialog(
            this@OneOtaActivity,
            notes,
            mViewModel.getTargetDeviceData().value?.getDeviceKey(),
            "OneOS " + mViewModel.getTargetVersion().value
        ).also { mWhatsNewDialog = it }.show()
    }

    /**
     * Sends the update request, then polls the status after one second on the worker dispatcher.
     * The coroutine lives in the view model's scope, so it ends when that scope is cancelled.
     */
    fun onTryAgainBtnClick() {
        mViewModel.requestDeviceOta()
        mViewModel.viewModelScope.launch(AppDispatchers.workerDispatcher) {
            delay(1000)
            mViewModel.startLoopGetOtaStatus()
        }
    }

    /**
     * Same sequence as `onTryAgainBtnClick`: request the update, wait one second, then start the
     * status loop.
     */
    fun onUpdateBtnClick() {
        mViewModel.requestDeviceOta()
        mViewModel.viewModelScope.launch(AppDispatchers.workerDispatcher) {
            delay(1000)
            mViewModel.startLoopGetOtaStatus()
        }
    }

    /**
     * When a commander member exists, finishing waits for the group popup's callback. Otherwise
     * the success result is set and the activity finishes immediately.
     */
    fun onUpdateDoneBtnClick() {
        mViewModel.getCommanderMember().value?.let { member ->
            showGroupOtaPopup(member)
        } ?: run {
            DebugLog.info("OneOtaActivity", "onUpdateDoneBtnClick() >>> set result with update success")
            Intent().apply {
                this.putExtra("Bundle_Ota_Result", true)
                setResult(RESULT_OK, this)
            }
            finish()
        }
    }

    fun onBackClick() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Parsing comes before inflation so the view model already holds the device and check
        // result when the binding first reads it. On failure, no content view is ever set.
        if (!parseBundle(intent)) {
            finish()
            return
        }
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, StringIds.statusBarColor), true)

        val binding = inflateBinding()
        setContentView(binding.root)
        bindViewModel(binding)
    }
    override fun applyViewStyle(viewStyle: ViewStyle2) {
        viewStyleState.value = viewStyle
    }

    /**
     * Dismisses every dialog this activity may have shown, so none outlives its window.
     */
    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(mViewModel)
        mGroupDevicesOtaTipsDialog?.dismiss()
        mWhatsNewDialog?.dismiss()
        mOtaUpdateStartDialog.dismiss()
    }

    /**
     * Each call returns a new derived LiveData. Setting the same style twice emits only once.
     */
    fun getViewStyleFlow(): LiveData<ViewStyle2> {
        return viewStyleState.distinctUntilChanged()
    }

    /**
     * The screen is kept on only while the activity is in the foreground; `onResume` sets the flag
     * again.
     */
    override fun onPause() {
        super.onPause()
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun getDialogVisible(): LiveData<Boolean> = dialogVisible
}
