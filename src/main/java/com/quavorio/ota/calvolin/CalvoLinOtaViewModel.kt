/*
 * Runs the firmware update screen for a device or its wireless mics. Callers first set the device,
 * the update model and the OTA type through updateCalvoLinDevice, updateModel and updateOtaType,
 * because startFlow reads them. updateAbleUpdate turns battery and mic state into prepareState.
 * startFlow then starts one flowJob. For a mic update it only waits for the device's result byte.
 * Otherwise syncTrans sends the image over BLE GATT, SPP or BR/EDR, and syncInstallWaiting
 * reconnects after the reboot and compares versions. DFU callbacks and timers report progress
 * through LiveData and view styles, and terminateTasks cancels whatever is running.
 */
package com.quavorio.ota.calvolin

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.battery.BatteryInfo2
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.quavorio.observeTwoSources
import com.quavorio.command.calvolin.gatt.mic.WirelessMicInfo
import com.quavorio.connect.CalvoLinGattSession
import com.quavorio.connect.GenericGattSession
import com.quavorio.connect.isPrimaryModel2117
import com.quavorio.connect.isSecondaryRole
import com.quavorio.connect.syncInsecureGattConnectWithTimeout
import com.quavorio.connect.syncSppConnect
import com.quavorio.connect.syncBrEdrConnectWithTimeout
import com.quavorio.connect.syncGetFirmwareVersionWithTimeout
import com.quavorio.connect.syncWaitBleOnline
import com.quavorio.connect.syncWaitCalvoLinOnlineAndA2DPReconnectWithTimeout
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.EnumOtaCrcType
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceKind
import com.quavorio.hasAllFeatures
import com.quavorio.log.AppLog
import com.quavorio.minutesFromMillis
import com.quavorio.music.MusicSourceUtils
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.ota.RemoteUpdateModel
import com.quavorio.task.CancelDfuFlowException
import com.quavorio.task.DisconnectException
import com.quavorio.task.NotiDfuErrorException
import com.quavorio.task.SppDisconnectException
import com.quavorio.task.calvolin.ota.DfuListener
import com.quavorio.task.calvolin.ota.EnumCalvoLinDfuStatus
import com.quavorio.task.calvolin.ota.OtaTask
import com.quavorio.task.calvolin.ota.OtaTaskWrapper
import com.quavorio.task.calvolin.ota.CalvoLinGATTOtaTask
import com.quavorio.task.calvolin.ota.CalvoLinOtaTask
import com.ralteto.one.configuration.model.ProductFeature
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.view.component.ButtonStyle
import devices.BtV4Device
import devices.WirelessMicDevice
import app.thread.AppDispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.device.listener.CalvoLinListener
import app.productconfig.ProductConfigHelper
import resources.StringIds
import kotlin.math.roundToInt

/**
 * Acts as both the ViewModel and a lifecycle observer. onCreate and onDestroy add and remove the
 * scan listener. onCleared ends any running task and clears the OTA-running flag that init set.
 */
class CalvoLinOtaViewModel : ViewModel(), DefaultLifecycleObserver {
    /**
     * The task that is running now. syncTrans sets it for a transfer and syncWirelessMicOtaWaiting
     * sets it for a mic update. terminateTasks clears it and syncIdleStatusWithException forwards
     * errors to it.
     */
    private var task: OtaTask? = null
    /**
     * The countdown coroutine used by either the install wait or the mic wait. terminateTasks
     * cancels it.
     */
    private var timerJob: Job? = null
    /**
     * The coroutine started by startFlow. It holds the whole transfer-and-install sequence and is
     * cancelled in terminateTasks.
     */
    private var flowJob: Job? = null
    private var styleListener: ViewStyleReceiver? = null
    /**
     * Time of the previous remaining-time sample in onProgress. A value of 0 means there is no
     * sample yet, so the first estimate comes back as -1. terminateTasks resets it to 0.
     */
    private var lastTimeMillis: Long = 0L

    private val selectedDevice = MutableLiveData<CalvoLinDevice>()
    private val updateModel = MutableLiveData<RemoteUpdateModel>()
    /**
     * Prefers releaseVersion and falls back to the mic target version, through
     * itSelectUpdateVersion.
     */
    private val updateVersion: LiveData<String?> = updateModel.map { model ->
        itSelectUpdateVersion(model)
    }
    /**
     * The last non-null result byte from the device listener. A value of 1 ends the mic waiting
     * timer as a success.
     */
    internal val wirelessMicOtaResult = MediatorLiveData<Byte>()
    /**
     * Set to LOADING while the mic waiting timer runs and back to NORMAL when it ends.
     */
    private val buttonStyle = MediatorLiveData<ButtonStyle>()
    private val otaType = MutableLiveData<EnumOTAType>()
    /**
     * Recomputed only when updateModel changes. The mic-or-device choice reads otaType.value at
     * that moment, so changing the type later does not rebuild the notes.
     */
    private val updateNotes: LiveData<String> = updateModel.map { model ->
        buildReleaseNotes(model)
    }
    /**
     * Filled by the two-source observer in init. startFlow requires it to be non-null.
     */
    private val targetVersion = MediatorLiveData<String?>()
    private val uploadPercent = MutableLiveData(0)
    private val installPercent = MutableLiveData(0)
    /**
     * Starts at 10 minutes. startFlow resets it to 10, and onProgress replaces it with an
     * estimate.
     */
    private val uploadRemainMinutes = MutableLiveData(10)
    private val statusText = MutableLiveData("")
    /**
     * Computed at construction, before any device is selected, so it starts from the 600000 ms
     * default in getTotalRemainMillis.
     */
    private val installRemainMinutes = MutableLiveData(
            getTotalRemainMillis().minutesFromMillis()
    )
    /**
     * Starts as Checking. updateAbleUpdate resets it to Checking and then settles on Done or an
     * error state.
     */
    private val prepareState = MutableLiveData(OtaPrepareState.Checking)

    init {
        // Paired with setOtaRunning(false) in onCleared, so the flag stays set for the whole life
        // of the ViewModel.
        OtaFeatureFlag.setOtaRunning(true)
        // Recomputes the target whenever the model or the type changes. selectTargetVersion takes
        // the mic target for WIRELESS_MIC and the release version for any other type.
        targetVersion.observeTwoSources(getUpdateModelLiveData(), getOtaTypeLiveData()) { model, type ->
            targetVersion.value = selectTargetVersion(model, type)
        }
    }

    /**
     * Registered on every task this class creates. It turns DFU status into view styles and
     * progress into upload percent and remaining minutes.
     */
    private val dfuListener: DfuListener = object : DfuListener {
        override fun onStatusChanged(
            dfuStatus: EnumCalvoLinDfuStatus, exception: Exception?
        ) {
            AppLog.info("CalvoLinOtaViewModel") {
                "onDfuStatusChanged() >>> [dfuStatus:${dfuStatus.name}, ex:$exception"
            }
            when (dfuStatus) {
                // The transfer has finished, so the screen moves to Installing. The reboot wait in
                // syncInstallWaiting then follows.
                EnumCalvoLinDfuStatus.FINISH -> {
                    this@CalvoLinOtaViewModel.applyViewStyle(OtaViewStyle.Installing)
                }

                // Checked in priority order. A device-reported error gives DeviceError, an SPP or
                // general disconnect gives Disconnected, and any other exception gives Failed. A
                // null exception or a CancelDfuFlowException leaves the style unchanged.
                EnumCalvoLinDfuStatus.IDLE -> {
                    if (exception != null && exception is NotiDfuErrorException) {
                        this@CalvoLinOtaViewModel.applyViewStyle(OtaViewStyle.DeviceError)
                        return
                    }
                    if (exception is DisconnectException || exception is SppDisconnectException) {
                        this@CalvoLinOtaViewModel.applyViewStyle(OtaViewStyle.Disconnected)
                        return
                    }
                    if (exception != null && exception !is CancelDfuFlowException) {
                        this@CalvoLinOtaViewModel.applyViewStyle(OtaViewStyle.Failed)
                    }
                }

                else -> {}
            }
        }

        // progress is a fraction. For example, 0.456 becomes 45.6, rounds to 46, and is then
        // clamped by Tools.clampPercentInt. postValue is used, so the callback may arrive on any
        // thread.
        override fun onProgress(current: Int, total: Int, progress: Float) {
            val clampTo100 = Tools.clampPercentInt((100 * progress).roundToInt())
            this@CalvoLinOtaViewModel.uploadPercent.postValue(clampTo100)
            // the remaining time is re-estimated every 200 packets
            if (current % 200 == 0) {
                // Called once every 200 packets, so the time since the last call spans 200
                // packets. The first call after a reset gives -1 ms.
                val remainMinutes = this@CalvoLinOtaViewModel.computeRemainMinutesFromTime(
                        current, total
                ).minutesFromMillis()
                AppLog.debug("CalvoLinOtaViewModel") {
                    "onProgress() >>> progress[${
                        Tools.roundToDecimals(
                                progress, 2
                        )
                    }]" + " roundProgress[$clampTo100] current[$current]" +
                            " total[$total] remainingMin[$remainMinutes]"
                }
                this@CalvoLinOtaViewModel.uploadRemainMinutes.postValue(remainMinutes)
            }
        }
    }

    /**
     * Attached to the selected device by updateCalvoLinDevice. It is detached when that device is
     * replaced and in onDestroy. Mic and info changes re-run the eligibility check on the main
     * dispatcher.
     */
    private val deviceListener = object : CalvoLinListener {
        override fun onWirelessMicChanged(wirelessMicInfo: WirelessMicInfo) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                this@CalvoLinOtaViewModel.updateAbleUpdate()
            }
        }

        // Null results are ignored. The value is set on the main dispatcher because
        // MediatorLiveData.value must be set on the main thread.
        override fun onResultMessage(result: Byte?, message: String?) {
            if (result != null) {
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    this@CalvoLinOtaViewModel.wirelessMicOtaResult.value = result
                }
            }
        }

        override fun onDeviceInfoUpdate() {
            AppLog.debug("CalvoLinOtaViewModel") {
                "onDeviceInfoUpdate() >>> ${this@CalvoLinOtaViewModel.getDeviceLiveData()}"
            }
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                this@CalvoLinOtaViewModel.updateAbleUpdate()
            }
        }
    }

    /**
     * Receives every scan update. It only reacts when the reported device equals the selected one.
     */
    private val scanListener: DiscoverListener = object : DiscoverListener {
        override fun onDeviceOnlineOrUpdate(device: BaseDevice<*, *, *, *, *, *>) {
            AppLog.debug("CalvoLinOtaViewModel") {
                "onDeviceOnlineOrUpdate() >>> $device"
            }
            if (this@CalvoLinOtaViewModel.selectedDevice.value == device) {
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    this@CalvoLinOtaViewModel.updateAbleUpdate()
                }
            }
        }
    }

    companion object {}

    /**
     * Numbers each point on its own line. For example, ["Fix A", "Fix B"] becomes "1. Fix A\n2.
     * Fix B" with no trailing newline. With no entry for the app language, or no points, it uses
     * the default string. An empty points list gives an empty string instead.
     */
    private fun buildReleaseNotes(model: RemoteUpdateModel): String {
        val appLang = LocaleLanConfigUtil.getLocaleLanForWeb()
        val micLangRef = model.findWhatsNew(
                lan = appLang, isMicOta = EnumOTAType.WIRELESS_MIC == this.otaType.value
        )
        val text = micLangRef?.points?.let {
            val sb = StringBuilder()
            it.forEachIndexed { index, s ->
                sb.append(index + 1)
                    .append(". ")
                    .append(s)
                if (index < it.size - 1) {
                    sb.append('\n')
                }
            }
            sb.toString()
        } ?: MusicSourceUtils.appContext.getString(StringIds.otaDefaultReleaseNotes)
        return text
    }

    /**
     * Returns null when the model is null. WIRELESS_MIC picks the mic target, and every other
     * type, including null, picks releaseVersion.
     */
    private fun selectTargetVersion(
        releaseModel: RemoteUpdateModel?, type: EnumOTAType?
    ): String? {
        val target = if (type == EnumOTAType.WIRELESS_MIC) {
            releaseModel?.wirelessMicTargetVersion
        } else {
            releaseModel?.releaseVersion
        }
        return target
    }

    /**
     * Multiplies the configured idle time for the device by 1000. For example, 300 becomes 300000
     * ms. With no device, no deviceId or no config value, it returns 600000 ms.
     */
    private fun getTotalRemainMillis(): Long {
        val std = 600000L
        val maxRebootMins = this.selectedDevice.value?.deviceId?.let {
            ProductConfigHelper.getMaxIdleTime(it)
        }
        AppLog.debug("CalvoLinOtaViewModel") {
            "getTotalRemainMills>>>> maxRebootMins:$maxRebootMins"
        }
        return maxRebootMins?.times(1000L) ?: std
    }

    /**
     * total is the remaining time and maxReboot is the full time. The result is the share already
     * elapsed. For example, 150000 left of 600000 gives a rate of 0.75 and returns 75. A remaining
     * time at or above the full time returns 0, and zero or less returns 100.
     */
    private fun computeInstallPercent(total: Long, maxReboot: Long): Int {
        if (total >= maxReboot) {
            return 0
        }
        if (total <= 0) {
            return 100
        }
        val rate = (maxReboot - total).toFloat() / maxReboot
        val d: Float = Tools.roundToDecimals(
                rate, 2
        )
        return (d * 100).toInt()
    }

    /**
     * kb and maxKb are the current and total packet counts from onProgress. The time since the
     * last sample covers 200 packets, so dividing it by 200 gives ms per packet. For example, 5000
     * total, 1000 current and 10000 ms elapsed gives 4000 * 10000 / 200 = 200000 ms. The Int times
     * Long product is a Long.
     */
    private fun computeRemainMinutesFromTime(kb: Int, maxKb: Int): Long {
        val millis = System.currentTimeMillis()
        val lastMillis = lastTimeMillis

        val remainMillis = if (lastMillis == 0L) {
            -1L
        } else {
            val remainKb = maxKb - kb
            val speedKbPerMs = 200
            remainKb * (millis - lastMillis) / speedKbPerMs
        }

        lastTimeMillis = millis
        return remainMillis
    }

    /**
     * Counts down from the full reboot time in 5 s steps, publishing minutes and the elapsed
     * percent on each step. With 600000 ms it ticks 121 times, from 600000 down to 0, then shows
     * Disconnected unless terminateTasks cancels it first.
     */
    private fun launchInstallWaitingTimer() {
        timerJob = viewModelScope.launch(AppDispatchers.mainDispatcher) {
            val totalRemainMills = getTotalRemainMillis()
            var remainMills = totalRemainMills
            while (remainMills >= 0L) {
                val remainMinutes = remainMills.minutesFromMillis()
                AppLog.debug("CalvoLinOtaViewModel") {
                    "launchInstallWaitingTimer() >>> remainMin[$remainMinutes]"
                }
                installRemainMinutes.value = remainMinutes
                installPercent.value = computeInstallPercent(remainMills, totalRemainMills)
                delay(5000L)
                remainMills -= 5000L
            }
            applyViewStyle(OtaViewStyle.Disconnected)
        }
    }

    /**
     * Runs after a successful transfer. It starts the countdown and waits 7 s. It then waits up to
     * the reboot time for the device to come back, by BLE alone or by BLE plus A2DP depending on
     * the product config. Next it reconnects GATT with 3 attempts, re-selects the device and reads
     * its firmware version. Any timeout gives Disconnected. A failed read or a different version
     * gives VersionMismatch.
     */
    private suspend fun syncInstallWaiting(
        context: Context, uuid: String, targetVersion: String
    ) {
        AppLog.debug("CalvoLinOtaViewModel") { "syncInstallWaiting() >>> prepare" }
        launchInstallWaitingTimer()
        delay(7000)

        val maxRebootMillis = getTotalRemainMillis()
        AppLog.debug("CalvoLinOtaViewModel") {
            "syncInstallWaiting() >>> rebootTime[$maxRebootMillis], target version[$targetVersion]"
        }

        val device2 = if (!ProductConfigHelper.supportsBleControlOnBt(selectedDevice.value?.deviceId)) {
            AppLog.debug("CalvoLinOtaViewModel") {
                "syncInstallWaiting() >>> not isSupportBleControlOnBT, wait ble online"
            }
            syncWaitBleOnline(
                    uuid, context, maxRebootMillis
            )
        } else {
            AppLog.debug("CalvoLinOtaViewModel") {
                "syncInstallWaiting() >>> isSupportBleControlOnBT, wait ble online and a2dp reconnect"
            }
            uuid.syncWaitCalvoLinOnlineAndA2DPReconnectWithTimeout(
                    context, maxRebootMillis
            )
        }

        if (device2 == null) {
            AppLog.error("CalvoLinOtaViewModel") { "syncInstallWaiting() >>> timeout waiting BLE adv" }
            applyViewStyle(OtaViewStyle.Disconnected)
            return
        }
        // Done before updateCalvoLinDevice replaces selectedDevice, because after that the
        // previous btDevice is no longer reachable from here.
        val previousBtDevice = selectedDevice.value?.btDevice
        if (previousBtDevice != null) {
            device2.btDevice?.copyFrom(previousBtDevice)
        }

        if (!device2.syncInsecureGattConnectWithTimeout(context, 3)) {
            AppLog.error("CalvoLinOtaViewModel") { "syncInstallWaiting() >>> timeout connect gatt" }
            applyViewStyle(OtaViewStyle.Disconnected)
            return
        }

        // Moves deviceListener to the new device object and re-runs the eligibility check. The 2 s
        // delay separates this from the version read.
        updateCalvoLinDevice(device2)
        delay(2000L)

        AppLog.debug("CalvoLinOtaViewModel") { "syncInstallWaiting() >>> try to connect get device info" }
        val protocol = device2.getDeviceKind()
        if (!device2.syncGetFirmwareVersionWithTimeout(repeatTimes = 3, protocol = protocol)) {
            AppLog.error("CalvoLinOtaViewModel") { "syncInstallWaiting() >>> timeout get device info" }
            applyViewStyle(OtaViewStyle.VersionMismatch)
            return
        }

        // compareVersion returning 0 means the versions are equal. Any difference, older or newer,
        // counts as a mismatch.
        if (Tools.compareVersion(device2.getFirmwareVersion(), targetVersion) != 0) {
            AppLog.error("CalvoLinOtaViewModel") {
                "syncInstallWaiting() >>> actual ver.[${device2.getFirmwareVersion()}] target ver.[$targetVersion]"
            }
            applyViewStyle(OtaViewStyle.VersionMismatch)
            return
        }
        AppLog.info("CalvoLinOtaViewModel") {
            "syncInstallWaiting() >>> success ver.[${device2.getFirmwareVersion()}]"
        }
        applyViewStyle(OtaViewStyle.Success)
        // The local cache is written only on the success path.
        LocalCacheAdapter.updateDeviceForCalvoLin(
                device2, Utils.getApp()
        )
    }

    /**
     * Chooses the transport from product config. A BR/EDR product connects over BR/EDR and uses a
     * GATT task with protocol 1. Otherwise a device with the BLEOta feature connects GATT and must
     * be bonded. Any other device connects SPP and uses the SPP session. Returns the result of
     * checkOtaCrc. false makes startFlow skip the install wait.
     */
    private suspend fun syncTrans(context: Context, device: CalvoLinDevice): Boolean {
        AppLog.info("CalvoLinOtaViewModel") { "syncTrans() >>> prepare" }
        applyViewStyle(OtaViewStyle.Transferring)
        AppLog.debug("CalvoLinOtaViewModel") { "syncTrans() >>> device:\n$device" }
        // peekLocalOtaInfo has already shown Failed when it returns null.
        val otaInfo = peekLocalOtaInfo() ?: return false
        val targetVersion = otaInfo.version
        val fPath = otaInfo.fPath

        val otaTask: OtaTask
        val isBrEdrOta = ProductConfigHelper.supportsBrEdr(device.deviceId)
        if (!isBrEdrOta) {
            val flag = device.hasAllFeatures(ProductFeature.BLEOta)
            if (flag) {
                val syncBleConnect = device.syncInsecureGattConnectWithTimeout(context)
                if (!syncBleConnect) {
                    AppLog.error("CalvoLinOtaViewModel") { "syncTrans() >>> connect BLE timeout" }
                    this@CalvoLinOtaViewModel.applyViewStyle(
                            style = OtaViewStyle.Failed
                    )
                    return false
                }
                // This check returns false without changing the view style, unlike the
                // connect-timeout branch above.
                if (!device.isBtBonded()) {
                    AppLog.error("CalvoLinOtaViewModel") { "syncTrans() >>> this connection is not BLE" }
                    return false
                }
                AppLog.debug("CalvoLinOtaViewModel") { "syncTrans() >>> this connection is BLE" }
                otaTask = CalvoLinGATTOtaTask(device, device.getDeviceKind())
            } else {
                val connectStatus = syncSppConnect(device, context)
                if (!connectStatus) {
                    AppLog.error("CalvoLinOtaViewModel") { "syncTrans() >>> connect spp timeout" }
                    applyViewStyle(OtaViewStyle.Failed)
                    return false
                }
                AppLog.debug("CalvoLinOtaViewModel") { "syncTrans() >>> spp connect connected" }
                val sppSession = device.btDevice?.getSppSession() as? GenericGattSession
                if (sppSession == null) {
                    AppLog.error("CalvoLinOtaViewModel") { "syncTrans() >>> can't get spp session" }
                    applyViewStyle(OtaViewStyle.Failed)
                    return false
                }
                // The secondary role and the optional GATT session go to the SPP task together
                // with the SPP session.
                otaTask = CalvoLinOtaTask(
                        sppSession, device.isSecondaryRole(), device.getGattSession() as? CalvoLinGattSession
                )
            }
        } else {
            val connectStatus = device.syncBrEdrConnectWithTimeout(context)
            if (!connectStatus) {
                AppLog.error("CalvoLinOtaViewModel") { "syncTrans() >>> connect BR/EDR timeout" }
                applyViewStyle(style = OtaViewStyle.Failed)
                return false
            }
            // This check also returns false without changing the view style.
            if (!device.isBrEdrConnected()) {
                AppLog.error("CalvoLinOtaViewModel") { "syncTrans() >>> this connection is not br/edr" }
                return false
            }
            AppLog.debug("CalvoLinOtaViewModel") {
                "syncTrans() >>> this connection is  br/edr"
            }
            otaTask = CalvoLinGATTOtaTask(device, 1)
        }

        // The listener is attached before checkOtaCrc runs, so status and progress from the
        // transfer reach the UI.
        otaTask.addDfuListener(dfuListener)
        task = otaTask
        AppLog.info("CalvoLinOtaViewModel") { "syncTrans() >>> task start" }
        val productType = device.deviceId?.let {
            ProductConfigHelper.getDeviceImageUrl(it)
        }
        // The product's image URL from config is mapped by name to the CRC type that checkOtaCrc
        // uses.
        val firmwareType = EnumOtaCrcType.fromName(productType)
        return otaTask.checkOtaCrc(firmwareType, targetVersion, fPath)
    }

    /**
     * Takes the version in the same order as itSelectUpdateVersion, release version first. A blank
     * version or a blank file path shows Failed and returns null.
     */
    private fun peekLocalOtaInfo(): LocalOtaInfo? {
        val version: String? = updateModel.value?.releaseVersion
            ?: updateModel.value?.wirelessMicTargetVersion
        if (version.isNullOrBlank()) {
            AppLog.error("CalvoLinOtaViewModel") {
                "startUpdate() >>> can't get target ota firmware version"
            }
            applyViewStyle(OtaViewStyle.Failed)
            return null
        }
        val filePath = updateModel.value?.localFilePath
        if (filePath.isNullOrBlank()) {
            AppLog.error("CalvoLinOtaViewModel") {
                "startUpdate() >>> can't get local file path"
            }
            applyViewStyle(OtaViewStyle.Failed)
            return null
        }
        AppLog.debug("CalvoLinOtaViewModel") {
            "startUpdate() >>> ota version[$version] file path:$filePath"
        }
        return LocalOtaInfo(version, filePath)
    }

    /**
     * No image is sent here. The device is wrapped in an OtaTaskWrapper so that terminateTasks and
     * syncIdleStatusWithException have a task to reach. It then shows Installing and waits for the
     * device's result byte.
     */
    private fun syncWirelessMicOtaWaiting(
        context: Context, device: CalvoLinDevice, targetVersion: String, protocol: Int
    ) {
        AppLog.debug("CalvoLinOtaViewModel") {
            "syncWirelessMicOtaWaiting() >>> prepare"
        }
        val waitingTask = OtaTaskWrapper(device)
        waitingTask.addDfuListener(dfuListener)
        task = waitingTask
        applyViewStyle(style = OtaViewStyle.Installing)
        launchWirelessMicOtaWaitingTimer(
                context, device, targetVersion, protocol
        )
    }

    fun getStatusTextLiveData(): MutableLiveData<String> = statusText

    fun getUpdateModelLiveData(): LiveData<RemoteUpdateModel> = updateModel

    /**
     * Can be called more than once. The task reference is copied and cleared first. The launch
     * uses NonCancellable, so cancelOta still runs when viewModelScope is already cancelled, as it
     * is when onCleared runs. The task is cancelled only while the device reports itself busy.
     */
    fun terminateTasks() {
        AppLog.warn("CalvoLinOtaViewModel") { "terminateTasks() >>> start" }
        lastTimeMillis = 0L
        val task = task
        this.task = null
        flowJob?.cancel()
        flowJob = null
        timerJob?.cancel()
        timerJob = null
        viewModelScope.launch(NonCancellable) {
            if (selectedDevice.value?.isBtBusy() == true) {
                task?.cancelOta()
            }
        }
        AppLog.warn("CalvoLinOtaViewModel") { "terminateTasks() >>> finished" }
    }

    fun getTargetVersionLiveData(): LiveData<String?> = targetVersion

    /**
     * Returns true only when the selected device exists and isPrimaryModel2117 is true.
     */
    fun isBleOtaEligible(): Boolean {
        return if (this@CalvoLinOtaViewModel.selectedDevice.value?.isPrimaryModel2117 != true) {
            false
        } else {
            true
        }
    }

    /**
     * Returns true only when the device's features report cross-TWS. A missing device or missing
     * features gives false.
     */
    fun isSecondaryOtaEligible(): Boolean {
        return if (this@CalvoLinOtaViewModel.selectedDevice.value?.getCalvoLinDevFeat()?.isCrossTws() != true) {
            false
        } else {
            true
        }
    }

    /**
     * Must run on the main thread because it sets LiveData values directly. The listener is moved
     * from the old device to the new one before the new value is published, and eligibility is
     * recomputed at once.
     */
    fun updateCalvoLinDevice(device: CalvoLinDevice) {
        AppLog.info("CalvoLinOtaViewModel") { "updateCalvoLinDevice() >>> \n$device" }
        this.selectedDevice.value?.removeListener(deviceListener)
        device.addListener(deviceListener)
        this.selectedDevice.value = device
        updateAbleUpdate()
        statusText.value = if (device is BtV4Device) {
            StringUtils.getString(StringIds.otaStatusMicDevice)
        } else {
            StringUtils.getString(StringIds.otaStatusDevice)
        }
    }

    fun updateModel(model: RemoteUpdateModel) {
        AppLog.info("CalvoLinOtaViewModel") { "updateModel() >>> \n$model" }
        updateModel.value = model
    }

    fun updateOtaType(type: EnumOTAType) {
        AppLog.info("CalvoLinOtaViewModel") { "updateOtaType() >>> type[$type]" }
        this.otaType.value = type
    }

    fun setStyleListener(listener: ViewStyleReceiver?) {
        styleListener = listener
    }

    /**
     * Stops scanning first. It needs a device, a non-blank UUID and a target version, and shows
     * Failed if any is missing. For a mic update, a failed firmware read falls through to the
     * normal transfer path rather than stopping.
     */
    fun startFlow(context: Context) {
        DeviceScanManager.stopScan(
                context, false
        )
        val device = selectedDevice.value
        if (device == null) {
            AppLog.error("CalvoLinOtaViewModel") { "startFlow() >>> missing device" }
            applyViewStyle(OtaViewStyle.Failed)
            return
        }
        val uuid = device.uuid
        val protocol = device.getDeviceKind()
        if (uuid == null || uuid.isBlank()) {
            AppLog.error("CalvoLinOtaViewModel") { "startFlow() >>> missing device UUID" }
            applyViewStyle(OtaViewStyle.Failed)
            return
        }

        AppLog.debug("CalvoLinOtaViewModel") {
            "startFlow() >>> protocol[$protocol] device:\n$device"
        }
        val targetVersion = getTargetVersionLiveData().value
        if (targetVersion == null) {
            AppLog.error("CalvoLinOtaViewModel") { "startFlow() >>> missing target version" }
            applyViewStyle(OtaViewStyle.Failed)
            return
        }

        // Resets upload progress so a retry does not show values from the previous run.
        uploadPercent.value = 0
        uploadRemainMinutes.value = 10
        flowJob = viewModelScope.launch(AppDispatchers.mainDispatcher) {
            if (this@CalvoLinOtaViewModel.otaType.value == EnumOTAType.WIRELESS_MIC) {
                val micInfoReady = device.syncGetFirmwareVersionWithTimeout(protocol = device.getDeviceKind())
                if (micInfoReady) {
                    this@CalvoLinOtaViewModel.syncWirelessMicOtaWaiting(
                            context, device, targetVersion, protocol
                    )
                    return@launch
                }
            }
            val syncTrans = this@CalvoLinOtaViewModel.syncTrans(context, device)
            if (syncTrans) {
                this@CalvoLinOtaViewModel.syncInstallWaiting(
                        context, uuid, targetVersion
                )
            }
        }
    }

    /**
     * Runs terminateTasks after super.onCleared, then clears the flag that was set in init.
     */
    override fun onCleared() {
        super.onCleared()
        this.terminateTasks()
        OtaFeatureFlag.setOtaRunning(false)
    }

    /**
     * Does nothing when no task is set.
     */
    fun syncIdleStatusWithException(error: Exception) {
        AppLog.debug("CalvoLinOtaViewModel") { "syncIdleStatusWithException() >>> $error" }
        task?.syncIdleStatusWithException(error)
    }

    /**
     * The hint is only non-empty for BtV4Device, with the "[img]" placeholder removed.
     */
    fun getOtaHintText(): String {
        val device = selectedDevice.value
        return if (device is BtV4Device) {
            StringUtils.getString(StringIds.otaImageHint).replace("[img]", "")
        } else {
            ""
        }
    }

    /**
     * Pairs with the removeObserver call in onDestroy.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        DeviceScanManager.addObserver(scanListener)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    fun getButtonStyleLiveData(): LiveData<ButtonStyle> = buttonStyle

    /**
     * Removes the listener from whichever device is selected at that moment, since
     * updateCalvoLinDevice may have replaced the one seen in onCreate.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        val device = selectedDevice.value
        device?.removeListener(deviceListener)

        DeviceScanManager.removeObserver(scanListener)
    }

    fun getDeviceLiveData(): LiveData<CalvoLinDevice> = selectedDevice
    fun getWaitPercentLiveData(): LiveData<Int> = installPercent
    fun getRemainMinutesLiveData(): LiveData<Int> = installRemainMinutes

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    fun getOtaTypeLiveData(): LiveData<EnumOTAType> = otaType

    /**
     * Runs on the main thread. Checks are made in order: a mic OTA type uses the wireless mic
     * checks, a BtV4Device uses the per-mic-count checks, and any other device uses battery alone.
     * isStereo short-circuits, so updateActiveAudioRouteSet runs only when addToStaticCache
     * returns true.
     */
    internal fun updateAbleUpdate() {
        val device = selectedDevice.value
        if (device == null) {
            AppLog.error("CalvoLinOtaViewModel") {
                "updateAbleUpdate() >>> missing device instance"
            }
            return
        }
        prepareState.value = OtaPrepareState.Checking
        val isSecondaryInfoValidated = device.secondaryInfo?.isValidated == true

        val isStereo = Tools.addToStaticCache(device)
                && Tools.updateActiveAudioRouteSet(device)

        AppLog.debug("CalvoLinOtaViewModel") {
            "updateAbleUpdate() >>> main[${
                this.mapAbleUpdateWithBattery(
                        device
                )
            }] secondary exists[${device.secondaryInfo != null}] secondary[${
                this.secondaryMapAbleUpdate(
                        device
                )
            }, " + "isSecondaryInfoValidated:$isSecondaryInfoValidated],isStereo[$isStereo]"
        }

        if (otaType.value == EnumOTAType.WIRELESS_MIC) {
            val micDevice = device as? WirelessMicDevice
            // A device that is not a WirelessMicDevice, or has no mic update available, gives
            // NotConnect. A low main battery, missing mic info or a low mic battery gives
            // ErrWirelessMicLowPower.
            val state = if (micDevice != null && micDevice.isAnyMicOtaAvailable()) {
                if (mapAbleUpdateWithBattery(device)) {
                    val micInfo = device.wirelessMicInfo
                    if (micInfo != null && verifyMicUIOtaAvailableWithBattery(micInfo)) {
                        OtaPrepareState.Done
                    } else {
                        OtaPrepareState.ErrWirelessMicLowPower
                    }
                } else {
                    OtaPrepareState.ErrWirelessMicLowPower
                }
            } else {
                OtaPrepareState.ErrWirelessMicNotConnect
            }
            prepareState.value = state
            return
        }
        if (device is BtV4Device) {
            // A null deviceId is looked up as "". A missing config or a null mic count ends in
            // ErrUnknow below.
            val micCount = ProductConfigHelper.getModelConfig(
                            device.deviceId ?: ""
                    )?.micCount
            if (micCount != null) {
                if (micCount == 1) {
                    checkOneMicOtaState(device)
                    return
                } else if (micCount == 2) {
                    checkTwoMicOtaState(device)
                    return
                } else {
                    AppLog.error("CalvoLinOtaViewModel") {
                        "updateAbleUpdate() >>> Not supported mic count $micCount. ${device.deviceId}"
                    }
                    prepareState.value = OtaPrepareState.ErrUnknow
                    return
                }
            }
            AppLog.error("CalvoLinOtaViewModel") {
                "updateAbleUpdate() >>> mic count incorrect. ${device.deviceId}"
            }
            prepareState.value = OtaPrepareState.ErrUnknow
            return
        }
        // For stereo, both the main device and the secondary must pass the battery check.
        val ableUpdate = if (isStereo) {
            mapAbleUpdateWithBattery(device) && secondaryMapAbleUpdate(device)
        } else {
            mapAbleUpdateWithBattery(device)
        }
        prepareState.value = if (ableUpdate) OtaPrepareState.Done else OtaPrepareState.ErrLowPower
    }

    fun getPrepareStateLiveData(): MutableLiveData<OtaPrepareState> = prepareState
    fun getUpdateNotesLiveData(): LiveData<String> = updateNotes
    fun getUpdateVersionLiveData(): LiveData<String?> = updateVersion
    fun getUploadRemainLiveData(): LiveData<Int> = uploadRemainMinutes
    fun getProgressLiveData(): LiveData<Int> = uploadPercent

    /**
     * Prefers releaseVersion and falls back to the mic target version when it is null.
     */
    private fun itSelectUpdateVersion(b: RemoteUpdateModel) =
         b.releaseVersion ?: b.wirelessMicTargetVersion

    /**
     * A product with no battery in config always passes. Otherwise the device passes when it is
     * charging, full, or at 30 or above. For example, 29 while not charging fails.
     */
    private fun mapAbleUpdateWithBattery(device: CalvoLinDevice?): Boolean {
        if (device == null) {
            AppLog.debug("CalvoLinOtaViewModel") { "mapAbleUpdateWithBattery >>> missing device" }
            return false
        }

        val deviceId = device.deviceId
        if (!ProductConfigHelper.hasBattery(deviceId)) {
            AppLog.debug("CalvoLinOtaViewModel") { "mapAbleUpdateWithBattery >>> device[${device.uuid}][${device.deviceId}] didn't support battery." }
            return true
        }

        AppLog.debug("CalvoLinOtaViewModel") { "mapAbleUpdateWithBattery >>> device[${device.uuid}][${device.deviceId}] isCharging[${device.isCharging}] batteryLv[${device.batteryLevel}]" }
        return device.isCharging || device.isBatteryFull || device.batteryLevel >= 30
    }

    /**
     * mOtaFlag is true only while transferring or installing a DEVICE-type update, so mic updates
     * never set it. The flag is updated even when no style listener is attached.
     */
    private fun applyViewStyle(style: OtaViewStyle) {
        val viewStyle = style
        val device = selectedDevice.value
        device?.mOtaFlag = (viewStyle == OtaViewStyle.Installing
                || viewStyle == OtaViewStyle.Transferring) && otaType.value == EnumOTAType.DEVICE
        styleListener?.applyViewStyle(style.viewStyle)
    }

    /**
     * Polls every 2 s from 60000 ms down to 0, which is 31 passes of about 62 s in total, or fewer
     * if the result byte becomes 1. The result byte then decides between Success and Disconnected.
     */
    private fun launchWirelessMicOtaWaitingTimer(
        context: Context, device: CalvoLinDevice, targetVersion: String, protocol: Int
    ) {
        timerJob = viewModelScope.launch(AppDispatchers.mainDispatcher) {
            var remainMills = 60000L
            while (remainMills >= 0L) {
                if (wirelessMicOtaResult.value?.toInt() == 1) {
                    break
                }
                val remainMinutes = remainMills.minutesFromMillis()
                AppLog.debug("CalvoLinOtaViewModel") {
                    "launchWirelessMicOtaWaitingTimer() >>> remainMin[$remainMinutes]"
                }
                installRemainMinutes.value = remainMinutes
                // MediatorLiveData notifies on every set, so this avoids sending LOADING again on
                // each tick.
                if (buttonStyle.value != ButtonStyle.LOADING) {
                    buttonStyle.value = ButtonStyle.LOADING
                }
                AppLog.debug("CalvoLinOtaViewModel") {
                    "launchWirelessMicOtaWaitingTimer() >>> remainMin[${buttonStyle.value}]"
                }

                delay(2000L)
                remainMills -= 2000L
                AppLog.debug("CalvoLinOtaViewModel") {
                    "launchWirelessMicOtaWaitingTimer() >>> remainMills[$remainMills], _wirelessMicOtaResult.value[${wirelessMicOtaResult.value}]"
                }
            }
            buttonStyle.value = ButtonStyle.NORMAL
            if (wirelessMicOtaResult.value?.toInt() == 1) {
                AppLog.info("CalvoLinOtaViewModel") {
                    "launchWirelessMicOtaWaitingTimer() >>> success ver.[$targetVersion]"
                }
                applyViewStyle(
                        style = OtaViewStyle.Success
                )
                return@launch
            }
            AppLog.warn("CalvoLinOtaViewModel") {
                "launchWirelessMicOtaWaitingTimer() >>> timeout with status[${wirelessMicOtaResult.value}] target ver[$targetVersion]"
            }
            applyViewStyle(
                    style = OtaViewStyle.Disconnected
            )
        }
    }

    /**
     * Only the mic battery entries that are present are checked, and having none passes. Each one
     * must be charging or at level 30 or above, with a null level counted as 0.
     */
    private fun verifyMicUIOtaAvailableWithBattery(info: WirelessMicInfo?): Boolean {
        if (info == null) {
            AppLog.debug("CalvoLinOtaViewModel") {
                "verifyMicUIOtaAvailableWithBattery() >>> missing wireless mic info"
            }
            return false
        }

        val batteryInfoList = mutableListOf<BatteryInfo2>()
        info.mic1batteryInfo?.let { batteryInfoList.add(it) }
        info.mic2batteryInfo?.let { batteryInfoList.add(it) }

        if (batteryInfoList.isEmpty()) {
            return true
        }

        return batteryInfoList.all { item ->
            item.isCharging || (item.batteryLevel ?: 0) >= 30
        }
    }

    /**
     * Unlike the main device check, a missing secondaryInfo fails the check unless the product has
     * no battery in config.
     */
    private fun secondaryMapAbleUpdate(device: CalvoLinDevice?): Boolean {
        if (device == null) {
            AppLog.debug("CalvoLinOtaViewModel") { "secondaryMapAbleUpdate >>> missing device" }
            return false
        }

        val deviceId = device.deviceId
        if (!ProductConfigHelper.hasBattery(deviceId)) {
            AppLog.debug("CalvoLinOtaViewModel") { "secondaryMapAbleUpdate >>> device[${device.uuid}][${device.deviceId}] didn't support battery." }
            return true
        }

        val isCharging = device.secondaryInfo?.isCharging()
        val batteryLevel = device.secondaryInfo?.batteryLevel

        AppLog.debug("CalvoLinOtaViewModel") { "secondaryMapAbleUpdate >>> secondary device[${device.uuid}][${device.deviceId}] isCharging[$isCharging] batteryLv[$batteryLevel]" }

        return isCharging == true || (batteryLevel?.let { it >= 30 } ?: false)
    }

    /**
     * A missing mic counts as volume 0 and battery 0. For example, mics with volumes 3 and 8 pass
     * the volume test. If their batteries are 10 and missing with a threshold of 20, the result is
     * ErrMicMiniLowPower. At least one mic and the device itself must reach the threshold.
     */
    private fun checkOneMicOtaState(dev: BtV4Device) {
        val micInfoList = listOf(
                dev.getGeneralMicInfo()?.mic1InfoWithEnable(),
                dev.getGeneralMicInfo()?.mic2InfoWithEnable()
        )
        // at least one mic has to be present and ready
        if (micInfoList.any { it != null } && !micInfoList.all { (it?.micVolume ?: 0) < 6 }) {
            // The battery threshold comes from getVolumeSteps for the device, and a null deviceId
            // is looked up as "".
            val minBattery = ProductConfigHelper.getVolumeSteps(dev.deviceId ?: "")
            val allMicsLowPower = micInfoList.all { (it?.micBatteryInfo?.batteryLevel ?: 0) < minBattery }
            if (!allMicsLowPower && dev.batteryLevel >= minBattery) {
                prepareState.value = OtaPrepareState.Done
                return
            }
            prepareState.value = OtaPrepareState.ErrMicMiniLowPower
            return
        }
        prepareState.value = OtaPrepareState.ErrOneMicNotConnect
    }

    /**
     * Both mics must be present with volume 6 or above. Otherwise the result is
     * ErrTwoMicNotConnect. Both mic batteries and the device battery must then reach the threshold
     * from getVolumeSteps.
     */
    private fun checkTwoMicOtaState(dev: BtV4Device) {
        val micInfoList = listOf(
                dev.getGeneralMicInfo()?.mic1InfoWithEnable(),
                dev.getGeneralMicInfo()?.mic2InfoWithEnable()
        )
        // both mics have to be present and ready
        if (micInfoList.any { it == null }) {
            prepareState.value = OtaPrepareState.ErrTwoMicNotConnect
            return
        }
        if (!micInfoList.any { (it?.micVolume ?: 0) < 6 }) {
            val minBattery = ProductConfigHelper.getVolumeSteps(dev.deviceId ?: "")
            val anyMicLowPower = micInfoList.any { (it?.micBatteryInfo?.batteryLevel ?: 0) < minBattery }
            if (!anyMicLowPower && dev.batteryLevel >= minBattery) {
                prepareState.value = OtaPrepareState.Done
                return
            }
            prepareState.value = OtaPrepareState.ErrMicMiniLowPower
            return
        }
        prepareState.value = OtaPrepareState.ErrTwoMicNotConnect
    }

    /**
     * Both fields are non-blank, because peekLocalOtaInfo checks them before building this.
     */
    private data class LocalOtaInfo(val version: String, val fPath: String)

}
