/*
 * Shared base for calibration screens. onCreate reads the device from the intent and finishes if
 * there is none. Otherwise it builds a CalibrationViewModel through a factory using the subclass's
 * error threshold, registers it as a lifecycle observer, inflates the data-bound layout and calls
 * bindDevice. bindDevice stores the device and mirrors the size of the error-code list into a
 * count, from which an availability flag is derived. The activity holds at most one action, one
 * abnormal-issue and one cancel dialog and dismisses all of them in onDestroy. The companion start
 * picks the concrete activity for a device.
 */
package com.quavorio.calibration

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import com.galsaza.view.pagesmsccontent.PageNavigator
import app.databinding.CalibrationActivityBinding2
import app.ids.ResourceIds
import app.util2.StatusBarUtil
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.findOneDeviceFromIntent
import com.quavorio.isNamedGroup
import com.quavorio.launchDeviceActivity
import com.quavorio.log.DebugLog
import com.quavorio.supportsRearSpeaker

abstract class CalibrationBaseActivity : AppCompatActivity() {

    /**
     * Set only by createViewModel; it stays null when onCreate finishes early for a missing
     * device, so each use is null-checked.
     */
    protected var calibrationViewModel: CalibrationViewModel? = null

    /**
     * Subclasses dismiss this when calibration ends; showExitDialog replaces it.
     */
    protected var calibrationDialog: ActionDialog? = null

    private var abnormalIssueDialog: AbnormalIssueDialog? = null

    private var timeoutDialog: CalibrationCancelDialog? = null

    private val deviceData: MutableLiveData<CombinedDevice> = MutableLiveData()

    private val deviceCountData: MutableLiveData<Int> = MutableLiveData()

    /**
     * No value until the first error-code list arrives; a list of 2 codes gives a count of 2 and
     * true.
     */
    val devicesAvailableLiveData: LiveData<Boolean> =
        deviceCountData.map { it > 0 }

    val deviceLiveData: LiveData<CombinedDevice>
        get() = deviceData

    val deviceCountLiveData: LiveData<Int>
        get() = deviceCountData

    abstract val calibrationErrorThreshold: Int

    abstract val calibrationViewLiveData: LiveData<View?>

    /**
     * The previous action dialog is dismissed and replaced. Confirm cancels calibration and
     * finishes; decline does nothing here.
     */
    open fun showExitDialog() {
        calibrationDialog?.dismiss()
        val dialog = ActionDialog(this, object : ConfirmCallback {
            override fun onConfirm() {
                cancelCalibration2()
                finish()
            }

            override fun onDecline() {
            }
        })
        dialog.show()
        calibrationDialog = dialog
    }

    fun finishActivity() {
        finish()
    }

    fun showCalibrationDemo() {
        // Without a device the demo is not shown.
        val device = deviceLiveData.value ?: return
        val fragment = CalibrationDemoFragment(calibrationViewModel, device, object : CalibrationMarker {})
        PageNavigator.addFragment(this, ResourceIds.fragmentContainer, fragment, false)
    }

    protected fun showCancelConfirmDialog() {
        val dialog = timeoutDialog
        // A cancel dialog already on screen is kept, so repeated CANCEL or OFFLINE reports do not
        // stack dialogs.
        if (dialog?.isShowing == true) {
            return
        }

        val timeoutDialog = CalibrationCancelDialog(this) {
            cancelCalibration2()
        }
        timeoutDialog.show()
        this.timeoutDialog = timeoutDialog
    }

    protected fun cancelCalibration2() {
        DebugLog.info("CalibrationActivity_Base", "cancelCalibration() >>> ")
        // A null view model skips only the cancel; the activity still finishes.
        calibrationViewModel?.cancelCalibration()
        finish()
    }

    open fun bindDevice(
        device: CombinedDevice,
        viewModel: CalibrationViewModel
    ) {
        deviceData.setValue(device)

        val errorCodes = viewModel.getErrorCodesData()
        errorCodes.observe(
            this,
            Observer {
                // Only the size is kept; onAbnormalBannerClick2 reads the codes again from the
                // view model.
                deviceCountData.setValue(it.size)
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.applyImmersiveStyle(this)
        // With no device in the intent the activity finishes before any view model or layout
        // exists.
        val device = this.findOneDeviceFromIntent()
        if (device == null) {
            finish()
            return
        }
        // createViewModel also stores the result in calibrationViewModel.
        val viewModel = createViewModel(device, calibrationErrorThreshold)
        // Registering lets the view model follow this activity's lifecycle; onDestroy removes it.
        lifecycle.addObserver(viewModel)
        val viewBinding = inflateLayoutBinding()
        setContentView(viewBinding.root)

        // Called last, so subclass overrides see calibrationViewModel already set and the content
        // view in place.
        bindDevice(device, viewModel)
    }

    override fun onDestroy() {
        super.onDestroy()
        calibrationViewModel?.let {
            lifecycle.removeObserver(it)
        }
        calibrationDialog?.dismiss()
        abnormalIssueDialog?.dismiss()
        timeoutDialog?.dismiss()
    }

    open fun createViewModel(
        device: CombinedDevice,
        caliCmdErrorThreshold: Int
    ): CalibrationViewModel {
        val viewModelFactory =
            CalibrationViewModelFactory2(device, caliCmdErrorThreshold, null)
        // ViewModelProvider returns the existing instance for this activity if there is one, so
        // the factory arguments apply only on first creation.
        val viewModel = ViewModelProvider(this, viewModelFactory)[CalibrationViewModel::class.java]
        calibrationViewModel = viewModel
        return viewModel
    }

    private fun inflateLayoutBinding(): CalibrationActivityBinding2 {
        val viewBinding = CalibrationActivityBinding2.inflate(layoutInflater)
        // The lifecycle owner lets the layout's LiveData bindings update, and the activity
        // variable exposes this activity to the layout.
        viewBinding.lifecycleOwner = this
        viewBinding.activity = this
        return viewBinding
    }

    fun onAbnormalBannerClick2() {
        val codes = calibrationViewModel?.getErrorCodesData()?.value
            ?.mapNotNull { EnumAbnormalIssue.fromId(it) }
        if (codes.isNullOrEmpty()) {
            DebugLog.warn("CalibrationActivity_Base", "onAbnormalBannerClick() >>> no available abnormal issue displayable.")
            return
        }
        // Any earlier issue dialog is closed before a new one is built, even if the device check
        // below then returns.
        abnormalIssueDialog?.dismiss()
        val device = deviceLiveData.value ?: return
        val dialog = AbnormalIssueDialog(this, device, codes)
        dialog.show()
        abnormalIssueDialog = dialog
    }

    companion object {
        fun start(context: Context?, device: CombinedDevice): Boolean {
            // A device without a uuid skips the store lookup.
            val storeDevice = device.uuid?.let { DeviceStore.findDevice(it) }
            // The stored copy's rear-speaker support is OR-ed with the passed device's below, so
            // either one routes to the SOD activity.
            val storedSupportRearSpeaker = (storeDevice != null && storeDevice.supportsRearSpeaker()) == true
            DebugLog.debug("CalibrationActivity_Base", "portal storedDevice.supportRearSpeaker:$storedSupportRearSpeaker,device.supportRearSpeaker:${device.supportsRearSpeaker()}")
            // Checks run in order, so a named group wins even if it supports a rear speaker. The
            // result is whatever launchDeviceActivity returns.
            return when {
                device.isNamedGroup() -> {
                    DebugLog.info("CalibrationActivity_Base", "portal() >>> target: one commander group")
                    context.launchDeviceActivity(OneCommanderGroupCalibrationActivity::class.java, device)
                }

                device.supportsRearSpeaker() || storedSupportRearSpeaker -> {
                    DebugLog.info("CalibrationActivity_Base", "portal() >>> target: SOD")
                    context.launchDeviceActivity(CalibrationSODActivity::class.java, device)
                }

                else -> {
                    DebugLog.info("CalibrationActivity_Base", "portal() >>> target: none SOD")
                    context.launchDeviceActivity(CalibrationActivity::class.java, device)
                }
            }
        }
    }

}
