/*
 * Runs the first firmware-update check of Wi-Fi setup, shows its progress, and then hands off to
 * the next setup step. Entering or destroying the flow calls portalNextFlow, which either switches
 * to GoogleCastFlow or ends the dialog. init() observes the view model's OTA status and progress
 * and maps each status to a timed display or to cancelling tasks. Up-to-date and success statuses
 * call onNextStep, and so does a changed firmware version detected while burning. The firmware
 * version read at construction is the baseline for that comparison.
 */
package com.quavorio.oobe.wifi.flow

import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import com.quavorio.command.one.bean.EnumOtaStatus
import com.quavorio.command.one.bean.FeatureSupport
import com.quavorio.connect.syncFeatureSupportDefault
import com.quavorio.connect.syncGetDeviceInfoWithTimeout
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.getOtaMaxRebootTimeMillis
import com.quavorio.isBeforeGroup
import com.quavorio.isGroupMode
import com.quavorio.isProduct214
import com.quavorio.isRecognizedPid
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.wifi.EnumMode
import com.quavorio.oobe.wifi.WiFiOOBEController
import com.quavorio.oobe.wifi.WiFiOOBEDialog
import com.quavorio.oobe.wifi.WiFiOOBEViewModel
import java.lang.reflect.Modifier
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FirstOTACheckFlow(
    dialog: WiFiOOBEController,
    vm: WiFiOOBEViewModel,
) : WiFiOOBEFlowBase(dialog, vm) {

    /**
     * Firmware version read from the current device at construction. If it is still null or empty
     * when versions are compared, it is filled from viewModel.baseFirmware.
     */
    private var originFw: String? = null

    init {
        originFw = dialog.currentDevice.getFirmwareVersion()
        DebugLog.info(TAG, "init() >>> UUID[${dialog.currentDevice.uuid}] originFw[$originFw]")
    }

    companion object {
        private const val TAG = "FirstOTACheckFlow"

        /** 计算已用时间百分比 **/
        fun Long.remainingPercent(max: Long): Int {
            // Returns the remaining share of max as a truncated integer percentage. For example,
            // this=30_000 and max=120_000 gives (90_000/120_000)*100 = 75.
            return (((max - this) / max.toFloat()) * 100).toInt()
        }

        /** 下载时长 **/
        fun CombinedDevice.getDownloadTimeout(): Long {
            // A device counts as grouped if group mode is on or isBeforeGroup() is true. Grouped
            // devices get the 900_000 ms download timeout and all others get 120_000 ms.
            val isGroup = isGroupMode || isBeforeGroup()
            DebugLog.debug(TAG, "getDownloadTimeout isOneGroup:${isGroup} UUID:${uuid}")
            // 组，15分钟
            return if (isGroup) 900_000L
            // 非组2分钟
            else 120_000L
        }
    }

    /**
     * Detaches the battery and OTA status sources from firstOtaState before setting UP_TO_DATE, so
     * later emissions from those sources no longer feed it. OTA status observers are removed only
     * when the dialog is a WiFiOOBEDialog.
     */
    private fun forceSwitchUIToUpToData() {
        DebugLog.debug(TAG, "forceSwitchUIToUpToData() >>> ")
        // 刷新Dialog
        dialog.firstOtaState.removeSource(viewModel.batteryStatusLiveData)
        dialog.firstOtaState.removeSource(viewModel.enumOtaStatusData)
        dialog.firstOtaState.setValue(FirstOTAUIState.UP_TO_DATE)
        dialog.onOtaUpToDate()

        (dialog as? WiFiOOBEDialog)?.let { oobeDialog ->
            DebugLog.debug(TAG, "forceSwitchUIToUpToData:removeObservers")
            viewModel.enumOtaStatusData.removeObservers(oobeDialog)
        }
    }

    /**
     * True if any one of these holds: the mode is WIFI_SETUP, factory info is missing, or the
     * device is product 214. A true result skips the Google Cast flow.
     */
    private fun isTerminal(): Boolean {
        return EnumMode.WIFI_SETUP == viewModel.mode ||
                !viewModel.hasFactoryInfo(TAG) ||
                dialog.currentDevice.isProduct214()
    }

    /**
     * 进入下一个Flow
     */
    private fun onNextStep() {
        // Timers, timeout checks and tasks are stopped before the UI switch and the 3-second wait,
        // so none of them keeps running during the hand-off.
        viewModel.cancelBurningTimer()
        viewModel.cancelTimeoutCheck()
        viewModel.stopAllTasks()
        viewModel.viewModelScope.launch(AppDispatchers.main) {
            // 切换UI
            forceSwitchUIToUpToData()

            // Keeps the up-to-date state on screen for 3 seconds before the next step is chosen.
            delay(3000)

            val isSoundBar = dialog.currentDevice.isRecognizedPid()
            // Suspends and may query the device for feature support if the cached copy is empty.
            val supportSelfTuning = supportSelfTuning()
            val isOneCommander = dialog.currentDevice.isProduct214()
            val cacheFeatureSupport = viewModel.featureSupport?.selfTuningCalibration?.isSupport()
            val deviceFeatureSupport =
                dialog.currentDevice.getFeatureSupportInfo()?.featureSupport?.selfTuningCalibration?.isSupport()
            DebugLog.debug(
                TAG,
                "onNextStep() >>> isSoundBar[$isSoundBar}] cacheFeatureSupport[$cacheFeatureSupport] deviceFeatureSupport[$deviceFeatureSupport] supportSelfTuning[$supportSelfTuning] isOneCommander[$isOneCommander]"
            )

            // Product 214 is checked first and pulses wifiConnectedState true then false 500 ms
            // apart. A recognized PID or missing self-tuning support sets it to false. Only the
            // remaining devices switch to SelfTuningFlow.
            if (isOneCommander) {
                DebugLog.debug(TAG, "onNextStep() >>> one commander")
                dialog.wifiConnectedState.setValue(true)
                delay(500)
                dialog.wifiConnectedState.setValue(false)
            } else if (isSoundBar || !supportSelfTuning) {
                DebugLog.debug(
                    TAG,
                    "onNextStep() >>> device dont support calibration or is soundbar type or already been oobe"
                )
                dialog.wifiConnectedState.setValue(false)
            } else {
                DebugLog.debug(TAG, "onNextStep() >>> start self turning")
                viewModel.switchFlow(SelfTuningFlow::class, this@FirstOTACheckFlow)
            }
        }
    }

    /**
     * Entering and destroying both route through portalNextFlow, so the same terminal check
     * decides what happens next.
     */
    override fun onEnter() {
        portalNextFlow()
    }

    override fun onDestroy() {
        portalNextFlow()
    }

    override fun onSuccess() {
        viewModel.finishOta()
    }

    private fun portalNextFlow() {
        val terminal = isTerminal()
        DebugLog.debug(TAG, "portalNextFlow() >>> isTerminal[${terminal}]")
        if (!terminal) {
            DebugLog.debug(TAG, "portalNextFlow() >>> portal google cast flow")
            viewModel.switchFlow(GoogleCastFlow::class, this)
        } else {
            // Terminal case. Devices other than product 214 are interrupted with false. Product
            // 214 first handles the group OTA status, waits 300 ms, and is then interrupted with
            // true.
            viewModel.viewModelScope.launch(AppDispatchers.main) {
                if (!dialog.currentDevice.isProduct214()) {
                    dialog.onInterrupt(false)
                } else {
                    viewModel.handleGroupOtaStatus()
                    delay(300)
                    dialog.onInterrupt(true)
                }
            }
        }
    }

    /**
     * Decides whether the device supports self-tuning calibration. It fetches default feature
     * support from the device only when the cache is null or every instance field in it is null.
     * The fetched result replaces viewModel.featureSupport.
     */
    private suspend fun supportSelfTuning(): Boolean {
        var hasCache = false
        if (viewModel.featureSupport != null) {
            val feature = viewModel.featureSupport
            // 缓存中任一非静态字段不为空即视为已有缓存
            val fields = FeatureSupport::class.java.declaredFields
            for (field in fields) {
                if (!Modifier.isStatic(field.modifiers)) {
                    // Needed so that private fields can be read by reflection.
                    field.isAccessible = true
                    if (field.get(feature) != null) {
                        hasCache = true
                        break
                    }
                }
            }
        }

        if (!hasCache) {
            DebugLog.debug(TAG, "supportSelfTuning() >>> cacheFeatureSupport is all null")
            viewModel.featureSupport =
                dialog.currentDevice.syncFeatureSupportDefault(TAG)
        }
        // The device's own feature info is used only when featureSupport is still null. A non-null
        // cache whose selfTuningCalibration is null yields false without that fallback.
        return viewModel.featureSupport?.let { feature ->
            feature.selfTuningCalibration?.isSupport() == true
        } ?: (dialog.currentDevice.getFeatureSupportInfo()?.featureSupport?.selfTuningCalibration?.isSupport() == true)
    }

    /**
     * Must be called for the observers to exist; they are registered through the dialog's
     * lifecycle. UNKNOWN, NOT_START, CHECKING and NEW_VERSION each show the status with a 60_000
     * ms timeout. UNKNOWN also starts status polling and battery monitoring after cancelling the
     * burning timer.
     */
    fun init() {
        viewModel.viewModelScope.launch(AppDispatchers.main) {
            dialog.observeWithLifecycle(viewModel.enumOtaStatusData) { otaStatus ->
                DebugLog.debug(TAG, "observe otaStatus >>> [$otaStatus]")
                when (otaStatus) {
                    EnumOtaStatus.UNKNOWN -> {
                        viewModel.cancelBurningTimer()
                        viewModel.startOtaStatusPolling()
                        viewModel.startBatteryStatusMonitor()
                        // 启动定时器
                        viewModel.showOtaStatus(otaStatus, 60_000L)
                    }

                    EnumOtaStatus.NOT_START -> {
                        viewModel.showOtaStatus(otaStatus, 60_000L)
                    }

                    EnumOtaStatus.CHECKING -> {
                        viewModel.showOtaStatus(otaStatus, 60_000L)
                    }

                    // The timeout comes from getDownloadTimeout, and the display receives the
                    // latest progress value.
                    EnumOtaStatus.DOWNLOADING -> {
                        // 启动定时器
                        viewModel.showOtaStatus(
                            otaStatus,
                            dialog.currentDevice.getDownloadTimeout(),
                            viewModel.otaProgressData.value
                        )
                    }

                    // Failure stops every timer and task here without changing the UI.
                    EnumOtaStatus.FAIL, EnumOtaStatus.BURNING_FAIL -> {
                        viewModel.cancelBurningTimer()
                        viewModel.cancelTimeoutCheck()
                        viewModel.stopAllTasks()
                    }

                    EnumOtaStatus.NEW_VERSION -> {
                        viewModel.showOtaStatus(otaStatus, 60_000L)
                    }

                    // The timeout is the device's maximum reboot time. If the firmware has
                    // changed, the callback's comparison itself calls onNextStep.
                    EnumOtaStatus.BURNING_START -> {
                        viewModel.startBurningTimer()
                        // 启动定时器
                        viewModel.showOtaStatus(
                            otaStatus,
                            dialog.currentDevice.getOtaMaxRebootTimeMillis()
                        ) {
                            // 固件版本未变化时返回true
                            !isOtaSuccessByComparingFwVersion()
                        }
                    }

                    EnumOtaStatus.UPDATE_TO_DATE, EnumOtaStatus.SUCCESS -> {
                        onNextStep()
                    }

                    else -> {}
                }
            }

            // Progress updates re-show the DOWNLOADING status with the new value. Updates are
            // ignored unless the current status is DOWNLOADING.
            dialog.observeWithLifecycle(viewModel.otaProgressData) {
                DebugLog.debug(TAG, "otaProgress >>> [$it]")
                if (viewModel.enumOtaStatusData.value == EnumOtaStatus.DOWNLOADING) {
                    viewModel.showOtaStatus(
                        EnumOtaStatus.DOWNLOADING,
                        dialog.currentDevice.getDownloadTimeout(),
                        it
                    )
                }
            }
        }
    }

    /**
     * Returns false if the uuid is blank or DeviceStore has no CombinedDevice for it. Otherwise it
     * returns true and calls onNextStep when either firmware source differs from originFw. Any
     * nonzero compareVersionStrings result counts, so a lower version also counts as changed.
     */
    suspend fun isOtaSuccessByComparingFwVersion(): Boolean {
        val uuid = dialog.currentDevice.uuid
        if (uuid.isNullOrBlank()) {
            DebugLog.warn(TAG, "isOtaSuccessByComparingFwVersion() >>> empty uuid")
            return false
        }

        val device = DeviceStore.findByUuid(uuid) as? CombinedDevice
        if (device == null) {
            DebugLog.warn(
                TAG,
                "isOtaSuccessByComparingFwVersion() >>> cannot find device instance by uuid[$uuid]"
            )
            return false
        }

        // Falls back to the view model's base firmware when no baseline was captured at
        // construction.
        if (originFw.isNullOrEmpty()) {
            originFw = viewModel.baseFirmware
            DebugLog2.debug(TAG) {
                "isOtaSuccessByComparingFwVersion() >>> setup originFw with lastFwVersion[${originFw}] uuid[$uuid]"
            }
        }

        // Scenario 1: Compare with CombinedDevice.getFirmwareVersion()
        val currentFwVersion = device.getFirmwareVersion()
        if (!currentFwVersion.isNullOrBlank() && Tools.compareVersionStrings(
                originFw,
                currentFwVersion
            ) != 0
        ) {
            DebugLog.info(
                TAG,
                "isOtaSuccessByComparingFwVersion() >>> firmware version changed while burning. " +
                        "originFw[$originFw] currentFw[$currentFwVersion]. forward next step"
            )
            onNextStep()
            return true
        }

        // Scenario 2: Compare with DeviceInfo.getFirmware() obtained from syncGetDeviceInfoWithTimeout
        val deviceInfo = device.syncGetDeviceInfoWithTimeout(logTag = TAG)
        val infoFwVersion = deviceInfo?.firmware
        if (infoFwVersion?.isNotBlank() == true && Tools.compareVersionStrings(
                originFw,
                infoFwVersion
            ) != 0
        ) {
            DebugLog.info(
                TAG,
                "isOtaSuccessByComparingFwVersion() >>> firmware version changed while burning. " +
                        "originFw[$originFw] DeviceInfo.Fw[$infoFwVersion]. forward next step"
            )
            onNextStep()
            return true
        }
        DebugLog.warn(
            TAG,
            "isOtaSuccessByComparingFwVersion() >>> firmware version didn't change while burning. " +
                    "originFw[$originFw] currentFw[$currentFwVersion] DeviceInfo.Fw[$infoFwVersion]"
        )
        return false
    }
}
