/*
 * Runs the chain of setup dialogs for one device. It opens the WiFi onboarding dialog and acts as
 * that dialog's listener, passing each callback on to the optional outer listener. Once a device
 * is found without interruption, it picks at most one follow-up dialog in a fixed order:
 * calibration, then Alexa+, then the two-assistant guide in full mode, and otherwise the group OTA
 * tip when isProduct214 holds. Follow-ups start on the activity's lifecycleScope on the main
 * dispatcher, so they are cancelled with the activity. Each dialog kind has one field, and the
 * observer registered in init dismisses all five on destroy.
 */
package com.quavorio.oobe.wifi

import android.content.DialogInterface
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.thread.AppDispatchers
import com.quavorio.EventUtils
import com.quavorio.calibration.CalibrationActionListener
import com.quavorio.calibration.CalibrationBaseActivity
import com.quavorio.calibration.CalibrationStatusDialog
import com.quavorio.connect.syncFeatureSupportDefault
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.supportsAmazonAlexaVa
import com.quavorio.discover.bean.supportsGoogleVa
import com.quavorio.getGCMemberInOTA
import com.quavorio.getDisplayName
import com.quavorio.hasRearSpeakerStatus
import com.quavorio.home.HomePagesActivity
import com.quavorio.isAlexaPlusSupported
import com.quavorio.isCalibrationSupported
import com.quavorio.isChinaRegion
import com.quavorio.isDialogShowing
import com.quavorio.isProduct214
import com.quavorio.isRecognizedPid
import com.quavorio.log.DebugLog
import com.quavorio.oobe.DeviceDialogListener
import com.quavorio.va.VAAlexaIncludeDialog
import com.quavorio.va.VAGuideDialog
import devicecontrol.prepareDevice
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @param autoConnect 是否自动连接WiFi
 */

class WiFiOOBEDialogHelper(
    private val logTag: String,
    private val activity: FragmentActivity,
    private val device: CombinedDevice,
    private val mode: EnumMode,
    private val oobeType: EventUtils.Dimension.EnumOOBEType,
    private val autoConnect: Boolean = false,
    private val oobeDialogDismissListener: DialogInterface.OnDismissListener?,
    private val oobeDialogEventListener: DeviceDialogListener?,
    private val calibrationDialogEvent: CalibrationActionListener?,
    private val vaGuideDialogDismissListener: DialogInterface.OnDismissListener?,
    private val locationPermissionLauncher: ActivityResultLauncher<Array<String>>,
) :
    DeviceDialogListener, DefaultLifecycleObserver {
    /**
     * Assigned only by showWiFiDialog. Until then, permission results have no target and
     * isWiFiDialogShowing has nothing to check.
     */
    private var wifiDialog: WiFiOOBEDialog? = null
    /**
     * Each of these fields holds the last dialog of its kind. The matching show method dismisses
     * the held dialog before storing the new one, so no two dialogs of the same kind stay open.
     */
    private var vaGuideDialog: VAGuideDialog? = null
    private var alexaDialog: VAAlexaIncludeDialog? = null
    private var calibrationDialog: CalibrationStatusDialog? = null
    private var groupOtaDialog: GroupDevicesOtaTipsDialog? = null


    init {
        // Registering here is what lets onDestroy run and clean up without the caller doing
        // anything.
        activity.lifecycle.addObserver(this)
    }

    /**
     * Waits one second, then replaces any earlier Alexa+ dialog. If the activity's scope is
     * cancelled during the wait, nothing is dismissed or shown.
     */
    private fun showVAAlexaIncludeDialog2(device: CombinedDevice) {
        activity.lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            delay(1000)
            alexaDialog?.dismiss()
            val alexaDialog = VAAlexaIncludeDialog(activity, device)
            alexaDialog.show()
            DebugLog.info(logTag, "showVAAlexaIncludeDialog() >>> pop[${device.uuid}]")
            // The local variable shadows the field, so the field is only updated after the new
            // dialog is showing. The old dialog was already dismissed through the field's previous
            // value.
            this@WiFiOOBEDialogHelper.alexaDialog = alexaDialog
        }
    }

    /**
     * Same one-second replace pattern as the Alexa+ dialog. The outer VA dismiss listener is
     * attached to the new dialog after it is shown.
     */
    private fun showVAGuideDialog2(device: CombinedDevice) {
        activity.lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            delay(1000)
            vaGuideDialog?.dismiss()
            val vaGuideDialog = VAGuideDialog(activity, device)
            vaGuideDialog.show()
            vaGuideDialog.setOnDismissListener(vaGuideDialogDismissListener)
            DebugLog.info(logTag, "showVAGuideDialog() >>> pop[${device.uuid}]")
            this@WiFiOOBEDialogHelper.vaGuideDialog = vaGuideDialog
        }
    }

    private fun showCalibrationGuideDialog2(device: CombinedDevice) {
        DebugLog.info(
            logTag,
            "showCalibrationGuideDialog() >>> device[${device.uuid}] supportRearSpeaker:[${device.hasRearSpeakerStatus()}]"
        )
        activity.lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            // prepareDevice runs before the delay, so the one second is counted from when it
            // returns.
            device.prepareDevice()
            delay(1000)
            calibrationDialog?.dismiss()
            // On cancel, the listener only forwards to the outer listener. On confirm, it forwards
            // and then opens the calibration screen for the same device.
            val calibrationListener = object : CalibrationActionListener {

                override fun onCancel() {
                    DebugLog.info(logTag, "CalibrationGuideDialog.onLaterBtnClick() >>> check OOBE again")
                    calibrationDialogEvent?.onCancel()
                }

                override fun onConfirm() {
                    DebugLog.info(logTag, "CalibrationGuideDialog.onCalibrationBtnClick() >>> go")
                    calibrationDialogEvent?.onConfirm()
                    CalibrationBaseActivity.start(activity, device)

                }
            }
            val calibrationStatusDialog = CalibrationStatusDialog(activity, calibrationListener, device)
            calibrationStatusDialog.show()

            DebugLog.info(logTag, "showCalibrationGuideDialog() >>> pop[${device.uuid}]")

            calibrationDialog = calibrationStatusDialog
        }
    }

    /**
     * Returns the launched Job. The dialog appears only if getGCMemberInOTA gives group info.
     */
    private fun handleGroupOtaStatus2(): Job =
        activity.lifecycleScope.launch(AppDispatchers.mainDispatcher) {

            // When getGCMemberInOTA returns null, no group OTA dialog is shown and the previous one
            // stays as it is.
            device.getGCMemberInOTA(logTag)?.let { groupInfo ->

                groupOtaDialog?.dismiss()

                // Built from the group's device name, friendly name and color as a hex value.
                val groupOtaTipsDialog = GroupDevicesOtaTipsDialog(
                    activity,
                    groupInfo.deviceName,
                    groupInfo.friendlyName,
                    groupInfo.getColorIdHex(),
                )
                groupOtaTipsDialog.show()


                DebugLog.info(logTag, "handleGroupOtaStatus() >>> pop[${device.uuid}]")

                groupOtaDialog = groupOtaTipsDialog
            }
        }

    /**
     * True if any one of the WiFi, VA guide, calibration or group OTA dialogs is showing.
     */
    fun hasAnyDialogShowing(): Boolean =
        isWiFiDialogShowing() || vaGuideDialog.isDialogShowing() || calibrationDialog.isDialogShowing() ||
                groupOtaDialog.isDialogShowing()

    fun isWiFiDialogShowing(): Boolean {
        return wifiDialog.isDialogShowing()
    }

    /**
     * The device's own region code decides first; the DeviceStore copy is used only when it is
     * null or empty. With neither, the device counts as non-China.
     */
    fun CombinedDevice.isTrueCnDevice(): Boolean {
        // A null uuid, or a store entry that is not a CombinedDevice, leaves storeDevice null. For
        // example, if the device's own region code is empty and the stored copy is in China, the
        // result is true.
        val storeDevice = uuid?.let { DeviceStore.getDeviceByUuid(it) } as? CombinedDevice
        DebugLog.verbose(
            logTag, "isStoreDeviceCN region code:" +
                    "${storeDevice?.getRegionCode()}, device region code:${this.getRegionCode()}"
        )
        // 优先使用设备自身的区域码, 为空时使用DeviceStore中的设备
       return if (!this.getRegionCode().isNullOrEmpty()) {
            this.isChinaRegion()
        } else if (storeDevice != null) {
            storeDevice.isChinaRegion()
        } else {
            false
        }
    }

    /**
     * Passes location permission results to the WiFi dialog. Before showWiFiDialog has run, the
     * call does nothing.
     */
    fun handlePermissionResult(result: Map<String, @JvmSuppressWildcards Boolean>) {
        wifiDialog?.onPermissionResult(result)
    }

    /**
     * Each call builds a new dialog and overwrites wifiDialog. Returns this so calls can be
     * chained.
     */
    fun showWiFiDialog(): WiFiOOBEDialogHelper = this.apply {
        wifiDialog =
            WiFiOOBEDialog(
                activity = activity,
                currentDevice = device,
                deviceName = device.getDisplayName().orEmpty(),
                mode = mode,
                listener = this@WiFiOOBEDialogHelper,
                oobeType = oobeType,
                autoConnect = autoConnect,
                locationPermissionLauncher = locationPermissionLauncher,
            ).also {
                it.show()

                // The outer dismiss listener is attached after show, on the new dialog.
                it.setOnDismissListener(oobeDialogDismissListener)
            }
    }

    /**
     * Forwards the dismiss to the outer listener after the default handling.
     */
    override fun onDismiss() {
        super.onDismiss()
        oobeDialogEventListener?.onDismiss()
    }

    /**
     * Forwards the retry first, then closes the WiFi, VA guide and calibration dialogs so the flow
     * can start over.
     */
    override fun onRetry() {
        super.onRetry()
        oobeDialogEventListener?.onRetry()
        // dismiss所有dialog
        dismissAllDialogs()

    }

    override fun onDeviceFound(
        device: BaseDevice<*, *, *, *, *, *>,
        isInterrupt: Boolean
    ) {
        super.onDeviceFound(device, isInterrupt)
        if (device is CombinedDevice) {
            // The DeviceStore entry with the same uuid takes precedence over the passed object.
            // The passed device is used only when the lookup gives nothing.
            val device2 = device.uuid?.let { DeviceStore.getDeviceByUuid(it) } as? CombinedDevice
            DebugLog.debug(logTag, "pass device: [$device]")
            DebugLog.debug(logTag, "storedDevice: [$device2]")
            DebugLog.debug(logTag, "this.device: [${this.device}]")

            val findDevice = device2 ?: device

            // The outer listener hears about the resolved device before any follow-up is chosen,
            // whether or not the flow was interrupted.
            oobeDialogEventListener?.onDeviceFound(findDevice, isInterrupt)
            /**
             * 未中断时, 检测并显示后续的引导dialog
             */
            if (!isInterrupt) {
                // Computed once and used by both the Alexa+ branch and the full-mode VA branch.
                val trueCN = findDevice.isTrueCnDevice()
                DebugLog.info(
                    logTag,
                    "onOOBEFlowEnd() >>> device[${findDevice.uuid}] " +
                            "pid[${findDevice.deviceId}] isCN[${findDevice.isChinaRegion()}] " +
                            "isTrueCN[$trueCN] mode[$mode] isSoundBar[${findDevice.isRecognizedPid()}] " +
                            "supportCalibration[${findDevice.isCalibrationSupported()}] " +
                            "supportGoogleVA[${findDevice.supportsGoogleVa()}] " +
                            "supportAlexaVA[${findDevice.supportsAmazonAlexaVa()}] " +
                            "isOneCommander[${findDevice.isProduct214()}] " +
                            "supportRearSpeaker:[${findDevice.hasRearSpeakerStatus()}]"
                )
                // Calibration wins over every VA dialog. A recognized, calibration-capable device
                // never sees an Alexa+ or VA guide dialog here.
                if (findDevice.isRecognizedPid() && findDevice.isCalibrationSupported()) {
                    DebugLog.info(
                        logTag, "onOOBEFlowEnd() >>> display Calibration Guide dialog " +
                                "for device[${device.uuid}]"
                    )
                    showCalibrationGuideDialog2(findDevice)
                } else if (!trueCN && findDevice.isAlexaPlusSupported()) {
                    // The feature check runs inside a main-dispatcher coroutine, so the decision
                    // is made asynchronously after onDeviceFound returns.
                    activity.lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                        // On the home page, the Alexa+ dialog is shown without checking the
                        // device's features.
                        if (activity is HomePagesActivity) {
                            DebugLog.info(
                                logTag, "onOOBEFlowEnd() >>> display VA Alexa+ Guide dialog " +
                                        "for device[${findDevice.uuid}], reason: home page"
                            )
                            showVAAlexaIncludeDialog2(findDevice)
                            return@launch
                        }
                        val feature =
                            findDevice.syncFeatureSupportDefault(logTag)
                        // A null feature result counts as unsupported. With feature null the
                        // dialog shows; with isSupportSpotifyTap true nothing is shown.
                        if (feature == null || !feature.isSupportSpotifyTap) {
                            DebugLog.info(
                                logTag, "onOOBEFlowEnd() >>> display VA Alexa+ Guide dialog " +
                                        "for device[${findDevice.uuid}], reason: not support spotify_tap"
                            )
                            showVAAlexaIncludeDialog2(findDevice)
                        }
                    }
                } else if (!trueCN && mode == EnumMode.FULL) {
                    // Both assistants must be supported. A device with only one gets no guide
                    // dialog.
                    if (findDevice.supportsGoogleVa() && findDevice.supportsAmazonAlexaVa()) {
                        DebugLog.info(
                            logTag, "onOOBEFlowEnd() >>> display VA Guide dialog " +
                                    "for device[${findDevice.uuid}]"
                        )
                        showVAGuideDialog2(findDevice)
                    }
                } else {
                    // Reached when the device counts as China, or when it lacks Alexa+ and mode is
                    // not FULL. An example is a China device that does not support calibration.
                    if (findDevice.isProduct214()) {
                        DebugLog.info(logTag, "onOOBEFlowEnd() >>> one commander, start checking group ota status")
                        handleGroupOtaStatus2()
                    }
                }
            }
        }
    }

    /**
     * Forwards the cancel to the outer listener after the default handling.
     */
    override fun onCancel() {
        super.onCancel()
        oobeDialogEventListener?.onCancel()
    }


    /**
     * Closes only the WiFi, VA guide and calibration dialogs. The Alexa+ and group OTA dialogs
     * stay open.
     */
    fun dismissAllDialogs() {
        wifiDialog?.dismiss()
        vaGuideDialog?.dismiss()
        calibrationDialog?.dismiss()
    }

    /**
     * Removes this observer and dismisses all five dialog fields. Pending delayed shows end with
     * the activity's scope.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        owner.lifecycle.removeObserver(this)
        wifiDialog?.dismiss()
        vaGuideDialog?.dismiss()
        calibrationDialog?.dismiss()
        alexaDialog?.dismiss()
        groupOtaDialog?.dismiss()
    }
}
