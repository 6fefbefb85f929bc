/*
 * Runs a firmware update for one V5 device session, which a subclass supplies through
 * getCurrentDevice. A V5OtaTask is built lazily around that session, and its callbacks become
 * progress values and OtaUiState values on otaStateFlow. A battery check chooses between
 * Initialized and LowPower. The check runs again when deviceListener sees battery, party group or
 * Bravonix changes, but only while uiState allows it. initialize registers that listener, starts
 * collecting the flow into uiState and runs the first check, and onCleared removes the listener.
 * The lifecycle hooks add and remove a scan observer that merges fresh scan data into the current
 * session, except while installing or verifying.
 */
package com.quavorio.ota.v5

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavorio.connect.findSecondaryDevice
import com.quavorio.connect.getSecondaryDevice
import com.quavorio.connect.findStereoCounterpart
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.V5SecondaryInfo
import com.quavorio.getDeviceKey
import com.quavorio.hasBatteryLevel
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.music.MusicSourceUtils
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantBroadcasterEnable
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftDeviceBatteryStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupType
import com.quavorio.v5protocol.bean.devinfofeat.V5RightDeviceBatteryStatus
import com.ralteto.one.configuration.model.Firmware
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.app.debug.DebugPreferences
import app.productconfig.ProductConfigHelper
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import res.R
import app.thread.AppDispatchers
import app.calvolin.ui.HomeBTV5StereoImageBean

/**
 * firmware is passed to the task and also gives the release notes. offlineOtaFilePath goes only to
 * the task.
 */
abstract class BaseV5OTAViewModel(
    val firmware: Firmware?,
    private val offlineOtaFilePath: String?,
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * Holds the last value collected from otaStateFlow. Only the collector started in initialize
     * writes it, so it stays null until that collector receives a value. deviceListener reads it
     * to decide whether a device change should re-run the power check.
     */
    private var uiState: OtaUiState? = null

    companion object {
        private const val TAG = "BaseV5OtaViewModel"
    }

    /**
     * Initialized and LowPower come from the power check. Success and Failed come from a task
     * change to Idle, with no error or with an error. Every other task state arrives wrapped in
     * OnStateChangedWithoutIdle.
     */
    sealed class OtaUiState {
        data object Initialized : OtaUiState()

        data object LowPower : OtaUiState()

        data object Success : OtaUiState()

        data class Failed(val error: V5OtaError) : OtaUiState()

        data class OnStateChangedWithoutIdle(val state: V5OtaState) : OtaUiState()

        /**
         * onConfirm completes the deferred that the task's network callback is suspended on. Once
         * the deferred is complete, later calls to complete return false and change nothing.
         */
        data class NoWifiConfirming(val onConfirm: (Boolean) -> Unit) : OtaUiState()

        data object BravonixON : OtaUiState()
    }

    /**
     * The three report methods always fill remainingMinutes with a value of at least 1.
     */
    data class ProcessPercentage(
        val percentage: Int,
        val remainingMinutes: Int?,
    )

    /**
     * Only onDeviceOnlineOrUpdate adds behaviour here. Every other override just forwards to the
     * interface default.
     */
    private val scanListener = object : DiscoverListener {
        override fun onDevicesFound(list: List<BaseDevice<*, *, *, *, *, *>>) {
            super.onDevicesFound(list)
        }

        override fun onError(errorCode: Int) {
            super.onError(errorCode)
        }

        override fun onConnectedDevices(list: List<BaseDevice<*, *, *, *, *, *>>) {
            super.onConnectedDevices(list)
        }

        override fun onDisconnectedDevices(list: List<BaseDevice<*, *, *, *, *, *>>) {
            super.onDisconnectedDevices(list)
        }

        override fun onDeviceOnlineOrUpdate(device: BaseDevice<*, *, *, *, *, *>) {
            val currentDevice = getCurrentDevice() ?: return
            // Scan results for any other uuid are ignored, so only the session being updated is
            // refreshed.
            if (device.uuid != currentDevice.uuid) return
            // state is written from the task's onStateChanged callback. While it is Installing or
            // Verifying, scan data is not copied into the session.
            if (state == V5OtaState.Installing || state == V5OtaState.Verifying) {
                DebugLog2.debug(TAG) {
                    "scanListener onDeviceOnlineOrUpdate() >>> skip merge during OTA state[$state] for [${currentDevice.uuid}]"
                }
                return
            }
            DebugLog2.debug(TAG) {
                "scanListener onDeviceOnlineOrUpdate() >>> update baseDevice[${currentDevice.uuid}] with scanned $device"
            }
            // The copy is launched on the main dispatcher rather than run on the thread that
            // delivered the scan callback.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                currentDevice.copyFrom(device)
            }
        }

        override fun onDeviceRemoved(oldDevice: BaseDevice<*, *, *, *, *, *>) {
            super.onDeviceRemoved(oldDevice)
        }

        override fun onDeviceUpdated(newDevice: BaseDevice<*, *, *, *, *, *>) {
            super.onDeviceUpdated(newDevice)
        }

        override fun onConnectedDevicesChanged(devicesChanged: List<BaseDevice<*, *, *, *, *, *>>) {
            super.onConnectedDevicesChanged(devicesChanged)
        }

        override fun onDisconnectedDevicesChanged(devicesChanged: List<BaseDevice<*, *, *, *, *, *>>) {
            super.onDisconnectedDevicesChanged(devicesChanged)
        }
    }

    // Firmware release notes
    val releaseNotes: String by lazy {
        // Notes are numbered from 1 and separated by a blank line, so points ["A","B"] give "1.
        // A\n\n2. B". The string resource is used when firmware, the localized notes or their
        // points are null. An empty points list gives an empty string.
        val fm = firmware
        fm?.getWhatsNew(LocaleLanConfigUtil.getLocaleLanForWeb())
            ?.points
            ?.withIndex()
            ?.joinToString("\n\n") { (index, note) -> "${index + 1}. $note" }
        ?: MusicSourceUtils.appContext.getString(R.string.ota_upgrade_content)
    }
    // Whether Bravonix is enabled
    private var bravonixEnabled: Boolean = false
    // Device name for display
    protected val deviceName = MutableLiveData<String>()
    /**
     * A read-only view of deviceName, which resetUiState fills with the session's device key.
     */
    val deviceNameLiveData: LiveData<String> get() = deviceName
    // Whether the update button should be enabled
    protected val updateEnabled = MutableLiveData(false)
    val updateEnabledLiveData: LiveData<Boolean> get() = updateEnabled
    internal val uiEvents = MutableLiveData<HomeBTV5StereoImageBean>()
    internal val uiEventsLiveData: LiveData<HomeBTV5StereoImageBean> get() = uiEvents
    /**
     * With replay 1, a collector that starts late still gets the latest state. Every emit in this
     * class uses tryEmit, which never suspends. If a collector has not yet taken the values
     * already buffered, tryEmit returns false and the value is not delivered.
     */
    val otaStateFlow = MutableSharedFlow<OtaUiState>(replay = 1, extraBufferCapacity = 1)
    // ota progress
    val progress = MutableLiveData<ProcessPercentage>()
    // Current OTA state reported by the task
    @Volatile
    private var state: V5OtaState = V5OtaState.Idle
    // ota task
    private val otaTask: V5OtaTask? by lazy {
        // Built on first access from the session returned at that moment. If getCurrentDevice
        // gives null then, lazy caches null for good, and startOtaFlow and onCleared then do
        // nothing with the task.
        getCurrentDevice()?.let { device ->
            // Create observer that receives OTA callbacks
            val observer = V5OtaObserver(
                onDownloadPercentage = { percentage: Int, remainingTimeMillis: Long ->
                    reportDownloadProgress(percentage, remainingTimeMillis)
                },
                onTransferPercentage = { percentage: Int, remainingTimeMillis: Long ->
                    reportVerifyProgress(percentage, remainingTimeMillis)
                },
                onInstallPercentage = { percentage: Int, remainingTimeMillis: Long ->
                    reportInstallProgress(percentage, remainingTimeMillis)
                },
                onDownloadNetworkConfirm = { installCurrentFirmware ->
                    if (installCurrentFirmware) {
                        // When the callback's flag is true, it answers true at once and no dialog
                        // state is emitted.
                        true
                    } else {
                        // Suspend until the user answers the no-Wi-Fi confirmation
                        val decision = CompletableDeferred<Boolean>()
                        // The task stays suspended on await until the UI invokes onConfirm from
                        // the emitted state. If onConfirm is never called, the task does not
                        // continue past this point.
                        otaStateFlow.tryEmit(
                            OtaUiState.NoWifiConfirming { userConfirm -> decision.complete(userConfirm) }
                        )
                        decision.await()
                    }
                },
                onStateChanged = { newState: V5OtaState, otaError: V5OtaError? ->
                    state = newState
                    otaStateFlow.tryEmit(
                        if (newState == V5OtaState.Idle) {
                            // An Idle state means the run has ended. A null error maps it to
                            // Success, and any error maps it to Failed.
                            if (otaError == null) {
                                OtaUiState.Success
                            } else {
                                OtaUiState.Failed(otaError)
                            }
                        } else {
                            // state is updated before the emission, so scanListener sees
                            // Installing or Verifying even if the emission is dropped.
                            OtaUiState.OnStateChangedWithoutIdle(newState)
                        }
                    )
                }
            )
            // The Bravonix flag is read from debug preferences once, when the task is built. Later
            // changes do not reach this task.
            V5OtaTask(
                device = device,
                firmware = firmware,
                isCircleUpdate = DebugPreferences.isBravonixAssistantEnabled,
                observer = observer,
                offlineOtaFilePath = offlineOtaFilePath
            )
        }
    }

    /**
     * Called again and again rather than cached. Each check and listener step uses whatever
     * session it returns at that moment.
     */
    abstract fun getCurrentDevice(): V5DeviceSession<AbstractBTDeviceInfo>?

    private fun checkPowerCondition(): Boolean {
        // A missing session counts as failing the check, which shows LowPower. A session without a
        // battery level counts as passing.
        val device = getCurrentDevice()
        if (device == null) {
            DebugLog2.debug(TAG) { "ui powerCheck device is null." }
            return false
        }
        if (!device.hasBatteryLevel()) {
            DebugLog2.debug(TAG) { "ui powerCheck device is not support battery." }
            return true
        }
        val productCode = device.deviceId
        // Both batteries are required only when the product config supports group OTA and the
        // session reports a stereo link. For example, with a primary at 80, a secondary at 20 and
        // a threshold of 30, the result is false.
        val isSupportGroupOTA = productCode?.let { ProductConfigHelper.supportsGroupOta(it) } == true
        val isStereoConnected = device.isSupportGroupOta()
        val ableUpdate = if (isStereoConnected && isSupportGroupOTA) {
            device.isBatteryAbleUpdate() && device.isSecondaryBatteryAbleUpdate()
        } else device.isBatteryAbleUpdate()
        DebugLog2.debug(TAG) {
            "ui powerCheck device isSupportGroupOTA=$isSupportGroupOTA,isStereoConnected=$isStereoConnected\uff0cableUpdate=$ableUpdate"
        }
        return ableUpdate
    }

    // Start the OTA flow
    fun startOtaFlow(context: Context) {
        // Initialized is emitted without running the power check, and the task's own callbacks
        // take over from there.
        DebugLog2.debug(TAG) { "ui startOtaFlow." }
        otaStateFlow.tryEmit(
            OtaUiState.Initialized
        )
        // The first call here creates the task through the lazy property.
        otaTask?.startFlow(context)
    }

    fun isCurrentDeviceSupportGroupOta(): Boolean {
        val device = getCurrentDevice()
        // A null session counts as not supporting group OTA.
        return device != null && device.isSupportGroupOta()
    }

    /**
     * Only the three listed session types can report a stereo link. Any other type returns false.
     */
    fun V5DeviceSession<AbstractBTDeviceInfo>.isSupportGroupOta(): Boolean {
        return when (this) {
            is HomeV5DeviceInfo -> isStereoConnected() == true
            is LuxuryV5DeviceInfo -> isStereoConnected() == true
            is CamV5DeviceInfo -> isStereoConnected() == true
            else -> false
        }
    }

    fun resetState() {
        DebugLog2.debug(TAG) { "ui reset state." }
        // Only the power check is repeated. The task and its state are not reset.
        initWithPowerCheck()
    }

    fun shouldGuideBtConnection(): Boolean {
        val device = getCurrentDevice()
        if (device == null) {
            DebugLog2.debug(TAG) { "ui shouldGuideBTConnection device is null." }
            return false
        }
        // True only when the product supports home BT OTA and the BT link is not online. For
        // example, a supported product with BT offline returns true.
        val isHomeBtOta = device.deviceId.let { ProductConfigHelper.supportsHomeBtOta(it) }
        val isBtConnected = device.isBtOnline()
        val shouldGuide = isHomeBtOta && !isBtConnected
        DebugLog2.debug(TAG) {
            "ui shouldGuideBTConnection isHomeBtOta=$isHomeBtOta, isBtConnected=$isBtConnected, shouldGuide=$shouldGuide"
        }
        return shouldGuide
    }

    fun V5DeviceSession<AbstractBTDeviceInfo>.isBatteryAbleUpdate(): Boolean {
        if (!hasBatteryLevel()) {
            DebugLog2.debug(TAG) { "ui batteryAbleUpdate device is not support battery." }
            return true
        }
        // The threshold is 30 when deviceId or the product config gives no value. Charging
        // passes the check on its own.
        val volumeSteps = deviceId?.let { ProductConfigHelper.getVolumeSteps(it) } ?: 30
        DebugLog2.debug(TAG) { "ui batteryAbleUpdate $batteryLevel, ${isCharging}, $volumeSteps" }
        // For example, battery 25 with a threshold of 30 fails when not charging and passes when
        // charging.
        return isCharging || this.batteryLevel >= volumeSteps
    }

    fun V5DeviceSession<AbstractBTDeviceInfo>.isSecondaryBatteryAbleUpdate(): Boolean {
        if (!hasBatteryLevel()) {
            DebugLog2.debug(TAG) { "ui secondaryBatteryAbleUpdate device is not support battery." }
            return true
        }
        val volumeSteps = deviceId?.let { ProductConfigHelper.getVolumeSteps(it) } ?: 30
        val secondary = secondaryInfo()
        val ableUpdate = if (secondary != null) {
            DebugLog2.debug(TAG) {
                "ui secondaryBatteryAbleUpdate ${secondary.batteryLevel}, ${secondary.isCharging}\uff0c$volumeSteps"
            }
            // A charging secondary is mapped to Int.MAX_VALUE, so it passes any threshold.
            val batteryValue = if (secondary.isCharging) Int.MAX_VALUE else secondary.batteryLevel
            batteryValue >= volumeSteps
        } else {
            // With no secondary info, the counterpart session found by asDeviceBase is given the
            // primary-style check. With no counterpart, the result is true.
            val fallbackByOnlineDevice = asDeviceBase()?.isBatteryAbleUpdate() ?: true
            DebugLog2.debug(TAG) { "ui secondaryBatteryAbleUpdate fallbackByOnlineDevice=$fallbackByOnlineDevice" }
            fallbackByOnlineDevice
        }
        DebugLog2.debug(TAG) { "ui secondaryBatteryAbleUpdate=$ableUpdate" }
        return ableUpdate
    }

    fun V5DeviceSession<AbstractBTDeviceInfo>.asDeviceBase(): V5DeviceSession<AbstractBTDeviceInfo>? {
        // Each session type finds its paired session through a different lookup. Any other type
        // has none.
        return when (this) {
            is HomeV5DeviceInfo -> findSecondaryDevice()
            is LuxuryV5DeviceInfo -> findStereoCounterpart(this)
            is CamV5DeviceInfo -> getSecondaryDevice()
            else -> null
        }
    }

    fun V5DeviceSession<AbstractBTDeviceInfo>.secondaryInfo(): V5SecondaryInfo? {
        // Only these three session types carry secondary info. Any other type gives null.
        return when (this) {
            is HomeV5DeviceInfo -> getSecondaryInfo()
            is LuxuryV5DeviceInfo -> getSecondaryInfo()
            is CamV5DeviceInfo -> getSecondaryInfo()
            else -> null
        }
    }

    // Entry point
    protected fun initialize() {
        // setEnabled(true) here is paired with setEnabled(false) in onCleared.
        DebugLog2.debug(TAG) { "ui enter ota. device=${getCurrentDevice()?.uuid}" }
        setEnabled(true)
        if (getCurrentDevice() == null) {
            DebugLog2.debug(TAG) { "ui device is null." }
        }
        // The check emits from a launched coroutine, and resetUiState only posts values, so both
        // results reach observers asynchronously.
        initWithPowerCheck()
        resetUiState()
        // The collector starts after the power check was launched. Because the flow replays 1
        // value, it still receives the state that the check emitted.
        viewModelScope.launch {
            otaStateFlow.collect { state ->
                uiState = state
                DebugLog2.debug(TAG) { "ui ota state changed. $state" }
            }
        }
        // The listener is removed in onCleared. Until this line runs, device changes do not
        // trigger a new power check.
        getCurrentDevice()?.addListener(deviceListener)
    }

    private fun initWithPowerCheck() {
        DebugLog2.debug(TAG) { "ui initWithPowerCheck." }
        // Emits Initialized or LowPower over whatever state is current. Callers in deviceListener
        // first check uiState so that update states are not overwritten.
        viewModelScope.launch {
            otaStateFlow.tryEmit(
                if (checkPowerCondition()) {
                    OtaUiState.Initialized
                } else {
                    OtaUiState.LowPower
                }
            )
        }
    }

    protected open fun resetUiState() {
        // postValue lets this run off the main thread. Observers see the values on a later
        // main-thread pass.
        updateEnabled.postValue(false)
        deviceName.postValue(getCurrentDevice()?.let { it.getDeviceKey() })
    }

    override fun onCleared() {
        super.onCleared()
        DebugLog2.debug(TAG) { "ui exit ota." }
        // Reading otaTask here creates the task if it was never created, and then exits it.
        otaTask?.exit()
        setEnabled(false)
        getCurrentDevice()?.removeListener(deviceListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // The scan observer follows the owner's lifecycle rather than onCleared. It is only added
        // and removed when this view model is registered as an observer of that owner.
        DeviceScanManager.removeObserver(scanListener)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        DeviceScanManager.addObserver(scanListener)
    }

    /**
     * The milliseconds are divided down to whole minutes and raised to at least 1. For example,
     * 150000 ms gives 2, and 30000 ms gives 0, which becomes 1.
     */
    private fun reportDownloadProgress(percentage: Int, remainingTimeMillis: Long) {
        progress.postValue(
            ProcessPercentage(
                percentage = percentage,
                remainingMinutes = maxOf((remainingTimeMillis / 1000 / 60).toInt(), 1)
            )
        )
    }

    /**
     * Fed by the task's transfer callback. It uses the same minute rounding as download.
     */
    private fun reportVerifyProgress(percentage: Int, remainingTimeMillis: Long) {
        progress.postValue(
            ProcessPercentage(
                percentage = percentage,
                remainingMinutes = maxOf((remainingTimeMillis / 1000 / 60).toInt(), 1)
            )
        )
    }

    /**
     * Fed by the install callback. It uses the same minute rounding, so the UI never shows 0
     * minutes.
     */
    private fun reportInstallProgress(percentage: Int, remainingTimeMillis: Long) {
        progress.postValue(
            ProcessPercentage(
                percentage = percentage,
                remainingMinutes = maxOf((remainingTimeMillis / 1000 / 60).toInt(), 1)
            )
        )
    }

    /**
     * Registered on the session in initialize and removed in onCleared. Each payload key is
     * handled on its own, so one notification can trigger several checks.
     */
    private val deviceListener = object : V5Listener {
        override fun onDevInfo(
            devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
            isNotify: Boolean
        ) {
            super.onDevInfo(devInfoMap, isNotify)
            // The handling runs in viewModelScope, so it stops once the view model is cleared.
            viewModelScope.launch {
                // Handle left device battery level notifications
                val leftBatteryStatus = devInfoMap[V5DevInfoFeatID.LeftDeviceBatteryStatus]
                if (leftBatteryStatus is V5LeftDeviceBatteryStatus) {
                    // A battery change re-runs the check only before any state is set, or while
                    // the state is LowPower or Initialized. This means a change in battery cannot
                    // replace a running update's state.
                    if (uiState == null || uiState is OtaUiState.LowPower || uiState is OtaUiState.Initialized) {
                        DebugLog2.debug(TAG) { "ui onDevFeat LeftDeviceBatteryStatus changed" }
                        initWithPowerCheck()
                    }
                }
                // Handle right device battery level notifications
                val rightBatteryStatus = devInfoMap[V5DevInfoFeatID.RightDeviceBatteryStatus]
                if (rightBatteryStatus is V5RightDeviceBatteryStatus) {
                    if (uiState == null || uiState is OtaUiState.LowPower || uiState is OtaUiState.Initialized) {
                        DebugLog2.debug(TAG) { "ui onDevFeat RightDeviceBatteryStatus changed" }
                        initWithPowerCheck()
                    }
                }
                val partyGroupType = devInfoMap[V5DevInfoFeatID.PartyGroupType]
                if (partyGroupType is V5PartyGroupType) {
                    // A party group change re-runs the check only when no state is set yet, or the
                    // state is BravonixON or Initialized.
                    if (uiState == null
                        || uiState is OtaUiState.BravonixON
                        || uiState is OtaUiState.Initialized
                    ) {
                        DebugLog2.debug(TAG) { "ui onDevFeat PartyGroupType changed" }
                        initWithPowerCheck()
                    }
                }
                // Listen for Bravonix assistant enable/disable changes
                val broadcasterEnable = devInfoMap[V5DevInfoFeatID.BravonixAssistantBroadcasterEnable]
                if (broadcasterEnable is V5BravonixAssistantBroadcasterEnable) {
                    // The flag is stored on every notification, even when the state blocks a new
                    // check.
                    bravonixEnabled = broadcasterEnable.isEnabled
                    // Only an unset state or BravonixON leads to a new check here.
                    if (uiState == null || uiState is OtaUiState.BravonixON) {
                        DebugLog2.debug(TAG) { "ui onDevFeat BravonixAssistantBroadcasterEnable changed" }
                        initWithPowerCheck()
                    }
                }
            }
        }
    }

}
