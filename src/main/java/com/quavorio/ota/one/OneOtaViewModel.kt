/*
 * Runs a firmware update for one bound device and turns the device's update states into screen
 * state. bindDevice registers a device listener, publishes the device and starts a battery check;
 * the release notes text and the update-allowed flag are derived from the device, the firmware
 * check result and the battery status. requestDeviceOta posts NOT_START and sends the request.
 * Status events from the listener are posted to _otaStatus, and the observers set up in onCreate
 * pass each one to handleOtaStatus. That method arms a timeout for each stage, runs the install
 * countdown and scan, and stops them all on a final state.
 */
package com.quavorio.ota.one

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.quavorio.observeTwoSources
import com.quavorio.command.one.bean.BatteryStatusResponse
import com.quavorio.command.one.bean.EnumOtaStatus
import com.quavorio.command.one.bean.Member
import com.quavorio.command.one.bean.OtaStatus
import app.device.listener.DeviceListener
import com.quavorio.connect.syncGetBatteryStatusWithTimeout
import com.quavorio.connect.syncRequestDeviceOtaWithTimeout
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.getOtaMaxRebootTimeMillis
import com.quavorio.hasBatteryFeature
import com.quavorio.isProduct214
import com.quavorio.log.DebugLog
import com.quavorio.oobe.wifi.OtaStatusTracker
import com.quavorio.oobe.wifi.flow.FirstOTACheckFlow.Companion.getDownloadTimeout
import com.quavorio.oobe.wifi.flow.FirstOTACheckFlow.Companion.remainingPercent
import com.quavorio.getGCMemberInOTA
import com.quavorio.music.MusicSourceUtils
import com.zentalia.linkplayokhttp.okhttp.cloudRequest.model.CheckFWResp
import app.thread.AppDispatchers
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import resources.Strings

/**
 * The activity is held weakly and supplies both string resources and the lifecycle owner for the
 * observers in onCreate, so this object must also be added to the activity's lifecycle for any
 * status handling to run.
 */
class OneOtaViewModel(
    activityRef: WeakReference<OneOtaActivity>,
) : ViewModel(), DefaultLifecycleObserver {

    companion object {
        private const val TAG: String = "OneOtaViewModel"
    }

    /**
     * If the activity has been collected, computeReleaseNotes falls back to null and onCreate
     * returns without registering observers.
     */
    private val _activityRef: WeakReference<OneOtaActivity> = activityRef
    private val _checkFwResult: MutableLiveData<CheckFWResp?> = MutableLiveData()
    private val _targetDevice: MutableLiveData<CombinedDevice?> = MutableLiveData()
    private val _targetVersion: MutableLiveData<String?> = MutableLiveData()
    /**
     * Rebuilt when either the firmware check result or the target device changes;
     * distinctUntilChanged drops repeats of an equal string, so observers fire only on real text
     * changes.
     */
    internal val releaseNotes: LiveData<String?> = MediatorLiveData<String?>().apply {
        addSource(getCheckFwResult()) {
            postValue(computeReleaseNotes(getTargetDeviceData().value, it))
        }
        addSource(getTargetDeviceData()) {
            postValue(computeReleaseNotes(it, getCheckFwResult().value))
        }
    }.distinctUntilChanged()
    private val _batteryStatus: MutableLiveData<BatteryStatusResponse?> = MutableLiveData()
    /**
     * Combines the target device and battery status through observeTwoSources, and isOtaAllowed
     * turns the pair into the flag exposed by getOtaAvailable.
     */
    private val otaAvailable: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        observeTwoSources(getTargetDeviceData(), _batteryStatus) { first, second ->
            postValue(isOtaAllowed(first, second))
        }
    }
    /**
     * OTA遇到的各种状态变化的状态(枚举数值含义描述见[OtaStatus])
     */
    private val _otaStatus: MutableLiveData<OtaStatus> =
        MutableLiveData(OtaStatus(null, EnumOtaStatus.UNKNOWN.value))
    /**
     * Only the stage is kept, and repeats are dropped, so the view style is applied once per stage
     * change rather than on every progress report.
     */
    private val enumStatus: LiveData<EnumOtaStatus> = _otaStatus.map {
        it.enumStatus
    }.distinctUntilChanged()
    /**
     * A status without progress counts as 0.
     */
    private val progress: LiveData<Int> = _otaStatus.map { state ->
        state.progress ?: 0
    }.distinctUntilChanged()
    private val _timeoutSeconds: MutableLiveData<Int> = MutableLiveData(
        MusicSourceUtils.toSeconds(120000L).toInt(),
    )
    private val _installProgress: MutableLiveData<Int> = MutableLiveData()
    /**
     * Properties initialise in order, so at construction _targetDevice exists but holds no value,
     * and getDeviceTimeout uses its 600000 ms fallback.
     */
    private val _totalTimeout: MutableLiveData<Int> = MutableLiveData(
        MusicSourceUtils.toSeconds(getDeviceTimeout()).toInt(),
    )
    /**
     * Set to true when the update request fails or returns nothing; clearFailToConnectToServer
     * sets it back to false.
     */
    private val _failToConnect = MutableLiveData(false)
    private val _commanderMember: MutableLiveData<Member?> = MutableLiveData()

    private var viewStyleListener: ViewStyleListener? = null
    /**
     * Holds the battery polling job; requestDeviceOta and onDestroy cancel it.
     */
    private var otaJob: Job? = null
    /**
     * Pairs a delayed FAIL job with the stage and progress it watches, so timeoutCheck can tell
     * whether a new report is a real change.
     */
    private var timeoutCheck: OtaStatusTracker? = null
    private var statusLoopJob: Job? = null
    private var installTimerJob: Job? = null //倒计时的Job

    /**
     * Stays true for the ViewModel's lifetime and is cleared in onCleared.
     */
    init {
        OtaFlags.flag = true
    }

    /**
     * Device callbacks use postValue, so they may arrive on any thread; the _otaStatus observer
     * registered in onCreate handles them on the main thread.
     */
    private val eventsListener = object : DeviceListener {
        override fun onOtaStatus(status: OtaStatus) {
            _otaStatus.postValue(status)
        }
    }

    /**
     * Active only between startScan and stopScan. A scanned CombinedDevice with the target's uuid
     * is copied into the existing target instance, so the LiveData keeps one object, and the
     * listener is registered on it again; all other devices are ignored.
     */
    private val discoverListener = object : DiscoverListener {

        override fun onDeviceOnlineOrUpdate(device: BaseDevice<*, *, *, *, *, *>) {
            if (device is CombinedDevice) {
                val current = targetDevice
                if (current != null && device.uuid == current.uuid) {
                    DebugLog.info(TAG, "onDeviceOnlineOrUpdate() >>> update new instance of uuid[${current.uuid}]")
                    current.copyFrom(device)
                    // 保存新的实例对象时, 也为实例对象添加事件监听
                    current.registerListener(eventsListener)
                }
            }
        }
    }

    /**
     * Returns the screen to its pre-request state: failure flag off, status UNKNOWN and countdown
     * values restored, so the update can be requested again.
     */
    fun clearFailToConnectToServer() {
        DebugLog.info(TAG, "clearFailToConnectToServer() >>> restore to default state")
        _failToConnect.postValue(false)
        _otaStatus.postValue(OtaStatus(null, EnumOtaStatus.UNKNOWN.value))
        resetCountdown()
    }

    fun getFailToConnect(): LiveData<Boolean> {
        return _failToConnect
    }

    /**
     * Posting FAIL goes through the _otaStatus observer to handleOtaStatus, which resets the
     * timeout, monitors and scan.
     */
    private fun onTimeout(lastState: EnumOtaStatus) {
        DebugLog.error(TAG, "onTimeout() >>> [${lastState.desc}]")
        _otaStatus.postValue(OtaStatus(null, EnumOtaStatus.FAIL.value))
    }

    private fun onFailToConnectToServer() {
        DebugLog.warn(TAG, "onFailToConnectToServer() >>> trig")
        _failToConnect.postValue(true)
        targetDevice?.unregisterListener(eventsListener)
        stopOtaStatusMonitor()
        stopScan()
    }

    /**
     * After a successful update, writes the target version into the device's devStatus, so the
     * cached device data reports the new firmware. It does nothing, apart from a log line, when
     * the device, the version or devStatus is missing; the return inside let means the final
     * warning is logged only when devStatus is null.
     */
    private fun updateFirmwareInfo() {
        val device = getTargetDeviceData().value
        if (null == device) {
            DebugLog.warn(TAG, "updateFirmwareInfo() >>> missing target device")
            return
        }
        val version = getTargetVersion().value
        if (version.isNullOrEmpty()) {
            DebugLog.warn(TAG, "updateFirmwareInfo() >>> empty targetVersion for device[${device.uuid}]")
            return
        }
        device.getWiFiDevice()?.deviceItem?.devStatus?.let {
            it.firmware = version
            DebugLog.info(TAG, "updateFirmwareInfo() >>> update latest firmware[$version] to device[${device.uuid}] by hand")
            return
        }
        DebugLog.warn(TAG, "updateFirmwareInfo() >>> empty devStatus to update latest firmware[$version] to device[${device.uuid}] by hand")
    }

    /**
     * A report with the same stage and progress as the running tracker keeps the existing timer,
     * so the deadline counts from the last real change. With no tracker the safe call yields null,
     * which is not false, so a timer starts. Example: DOWNLOADING at 40 followed by 40 keeps the
     * timer; a following 45 cancels it and starts a new one.
     */
    private fun timeoutCheck(srcStatus: EnumOtaStatus, timeoutMills: Long, progress: Int? = null) {
        if (timeoutCheck?.hasStatusChanged(srcStatus, progress) == false) { return }
        timeoutCheck?.run {
            cancel()
        }
        timeoutCheck = OtaStatusTracker(
            viewModelScope.launch(
                AppDispatchers.io()
            ) {
                delay(timeoutMills)
                onTimeout(srcStatus)
            },
            srcStatus,
            progress,
        )
        DebugLog.info(TAG, "timeoutCheck() >>> start monitoring state[${srcStatus.desc}] progress[$progress] timeout[${timeoutMills / 1000}]secs")
    }

    fun getCheckFwResult(): LiveData<CheckFWResp?> {
        return _checkFwResult
    }

    fun setCheckFwResult(checkFwRsp: CheckFWResp) {
        _checkFwResult.postValue(checkFwRsp)
    }

    fun getTargetVersion(): LiveData<String?> {
        return _targetVersion
    }

    fun updateTargetFirmwareVersion(version: String?) {
        DebugLog.debug(TAG, "updateTargetFirmwareVersion() >>> version[$version]")
        _targetVersion.postValue(version)
    }

    fun getTargetDeviceData(): LiveData<CombinedDevice?> {
        return _targetDevice
    }

    /**
     * Reads the current LiveData value. Because bindDevice uses postValue, this can still be null
     * just after binding.
     */
    private val targetDevice: CombinedDevice?
        get() {
            return getTargetDeviceData().value
        }

    fun getTimeoutSeconds(): LiveData<Int> {
        return _timeoutSeconds
    }

    fun getProgress(): LiveData<Int> {
        return progress
    }

    fun getInstallProgress(): LiveData<Int> {
        return _installProgress
    }

    fun getTotalTimeout(): LiveData<Int> {
        return _totalTimeout
    }

    /**
     * Uses the first result's release notes when they are not blank; otherwise it uses the
     * activity's default text, or null if the activity is gone.
     */
    private fun computeReleaseNotes(
        device: CombinedDevice?,
        checkFwRsp: CheckFWResp?,
    ): String? {
        checkFwRsp?.result?.getOrNull(0)?.releaseNotes?.let {
            if (it.isNotBlank()) {
                return it
            }
        }
        return _activityRef.get()?.getString(Strings.ota_default_release_notes)
    }

    fun getReleaseNotes(): LiveData<String?> {
        return releaseNotes
    }

    /**
     * No device gives false. A device with the battery feature is allowed only once a battery
     * status exists and reports isOtaAvailable, and a missing status counts as false. Devices
     * without the feature are always allowed.
     */
    private fun isOtaAllowed(
        device: CombinedDevice?,
        batteryStatus: BatteryStatusResponse?,
    ): Boolean {
        device ?: return false
        if (device.hasBatteryFeature()) {
            return batteryStatus?.let(BatteryStatusResponse::isOtaAvailable) ?: false
        }
        return true
    }

    fun getOtaAvailable(): LiveData<Boolean> {
        return otaAvailable
    }

    fun getCommanderMember(): LiveData<Member?> {
        return _commanderMember
    }

    /**
     * Restores the three countdown values. The total is derived from the current target's maximum
     * reboot time.
     */
    private fun resetCountdown() {
        _timeoutSeconds.postValue(MusicSourceUtils.toSeconds(120000L).toInt())
        _installProgress.postValue(0)
        _totalTimeout.postValue(MusicSourceUtils.toSeconds(targetDevice.getOtaMaxRebootTimeMillis()).toInt())
    }

    private fun startScan() {
        DebugLog.info(TAG, "startScan() >>> ")
        DeviceScanManager.addObserver(discoverListener)
    }

    private fun stopScan() {
        DebugLog.info(TAG, "stopScan() >>> ")
        DeviceScanManager.removeObserver(discoverListener)
    }

    /**
     * Stops only the install countdown and the status polling; the stage timeout is cancelled
     * separately by cancelTimeoutCheck.
     */
    private fun stopOtaStatusMonitor() {
        DebugLog.warn(TAG, "stopOtaStatusMonitor() >>> ")
        installTimerJob?.cancel()
        installTimerJob = null
        statusLoopJob?.cancel()
        statusLoopJob = null
    }

    /**
     * Does nothing while a timer job is still running, so repeated burning reports do not restart
     * the countdown. The loop ticks every 20000 ms. Example: a total of 600000 ms gives 30 ticks,
     * and the last one posts a remaining time of 0.
     */
    private fun installTimer() {
        if (Tools.isJobDoing(installTimerJob)) {
            return
        }
        installTimerJob = viewModelScope.launch(AppDispatchers.io()) {
            val totalMills: Long =
                targetDevice?.let { it.getOtaMaxRebootTimeMillis() } ?: 600000L
            _installProgress.postValue(0)
            _totalTimeout.postValue(MusicSourceUtils.toSeconds(totalMills).toInt())
            var remain: Long = totalMills
            // 每20秒更新一次安装进度和剩余时间
            while (remain > 0) {
                delay(20000L)
                remain -= 20000L
                _installProgress.postValue(
                    remain.remainingPercent(totalMills)
                )
                _totalTimeout.postValue(MusicSourceUtils.toSeconds(remain).toInt())
            }
        }
    }

    /**
     * Uses the same 600000 ms fallback as installTimer when no device is bound.
     */
    private fun getDeviceTimeout(): Long {
        targetDevice?.let {
            return it.getOtaMaxRebootTimeMillis()
        }
        return 600000L
    }

    /**
     * 将OTA状态映射为界面状态
     */
    private fun EnumOtaStatus.toUiState(): UiState? {
        // Stages not listed here map to null, and the view style is then left unchanged.
        return when (this) {
            EnumOtaStatus.UNKNOWN -> UiState.Idle
            EnumOtaStatus.NOT_START,
            EnumOtaStatus.CHECKING,
                -> UiState.Checking

            EnumOtaStatus.NEW_VERSION,
            EnumOtaStatus.DOWNLOADING,
                -> UiState.Downloading

            EnumOtaStatus.BURNING_START,
            EnumOtaStatus.BURNING_SUCCESS,
                -> UiState.Installing

            EnumOtaStatus.UPDATE_TO_DATE,
            EnumOtaStatus.SUCCESS,
                -> UiState.Success

            EnumOtaStatus.BURNING_FAIL,
            EnumOtaStatus.FAIL,
                -> UiState.Failed

            else -> null
        }
    }

    private fun cancelTimeoutCheck() {
        DebugLog.debug(TAG, "cancelTimeoutCheck() >>> ")
        timeoutCheck?.cancel()
        timeoutCheck = null
    }

    /**
     * Gives each stage its own deadline. NOT_START, CHECKING and NEW_VERSION each get 60000 ms.
     * DOWNLOADING uses the device's download timeout, or 120000 ms, and passes its progress, so
     * each progress change restarts the deadline. The burning stages use the device reboot time.
     * Final stages tear everything down, and any other stage does nothing.
     */
    private fun handleOtaStatus(otaStatus: OtaStatus) {

        DebugLog.debug(TAG, "handleOtaStatus() >>> [$otaStatus]")

        when (val enumStatus = otaStatus.enumStatus) {
            EnumOtaStatus.NOT_START -> {
                // The scan lets the screen pick up a refreshed device instance while the update is
                // under way.
                startScan()
                timeoutCheck(srcStatus = enumStatus, 60000L)
            }

            EnumOtaStatus.CHECKING,
            EnumOtaStatus.NEW_VERSION,
                -> {
                timeoutCheck(srcStatus = enumStatus, 60000L)
            }

            EnumOtaStatus.DOWNLOADING -> {
                timeoutCheck(srcStatus = enumStatus, targetDevice?.getDownloadTimeout() ?: 120000L, otaStatus.progress)
            }

            EnumOtaStatus.BURNING_START,
            EnumOtaStatus.BURNING_SUCCESS,
                -> {
                installTimer()
                timeoutCheck(srcStatus = enumStatus, getDeviceTimeout())
            }

            // The firmware is recorded before the reset, while the target device and version are
            // still read from LiveData.
            EnumOtaStatus.UPDATE_TO_DATE, EnumOtaStatus.SUCCESS, -> {
                updateFirmwareInfo()
                resetOtaState()
            }

            EnumOtaStatus.BURNING_FAIL,
            EnumOtaStatus.FAIL,
                -> {
                resetOtaState()
            }

            else -> Unit
        }
    }

    /**
     * OTA结束后, 若当前设备是commander则重新获取commander成员信息
     */
    private fun handleOnCommanderGCOTAStatus(otaStatus: OtaStatus) {

        // Only product-214 targets re-read the commander member, and only once the update has
        // reached a final stage, whether it succeeded or failed.
        val isOneCommander = targetDevice?.isProduct214() == true
        val isOTAFinished = when (otaStatus.enumStatus) {
            EnumOtaStatus.UPDATE_TO_DATE, EnumOtaStatus.SUCCESS,
            EnumOtaStatus.BURNING_FAIL, EnumOtaStatus.FAIL,
                -> true

            else -> false
        }
        DebugLog.debug(TAG, "handleOnOTAFinish() >>> [$otaStatus], isOneCommander:$isOneCommander, isOTAFinished:$isOTAFinished")
        if (isOneCommander && isOTAFinished) {
            // The member lookup runs on the IO dispatcher; a null result leaves _commanderMember
            // unchanged.
            viewModelScope.launch(AppDispatchers.io()) {
                val device = targetDevice ?: return@launch
                device.getGCMemberInOTA(TAG)?.let {
                    _commanderMember.postValue(it)
                }
            }
        }
    }

    private fun resetOtaState() {
        cancelTimeoutCheck()
        stopOtaStatusMonitor()
        stopScan()
    }

    /**
     * A battery status already cached on the device is used directly. Otherwise the device is
     * queried until a status is seen, with a 15000 ms pause after each empty answer.
     */
    private fun checkBatteryStatus(device: CombinedDevice) {
        // 先使用初始获得的电池状态
        val batteryStatus = device.getBatteryStatusInfo()?.batteryStatus
        if (null != batteryStatus) {
            _batteryStatus.postValue(batteryStatus)
            return
        }

        // 轮询直到获得电池状态
        otaJob = viewModelScope.launch(AppDispatchers.io()) {
            while (_batteryStatus.value == null) {
                DebugLog.debug(TAG, "checkBatteryStatus() >>> loop check battery status")
                device.syncGetBatteryStatusWithTimeout(TAG)?.let {
                    _batteryStatus.postValue(it)
                } ?: run {
                    if (_batteryStatus.value == null) {
                        DebugLog.debug(TAG, "checkBatteryStatus() >>> continue loop")
                        delay(15000L)
                    }
                }
            }
        }
    }

    /**
     * Posting NOT_START makes handleOtaStatus start the scan and the 60000 ms timeout. Battery
     * polling is cancelled because the request is about to be made, and the request itself runs on
     * the IO dispatcher.
     */
    fun requestDeviceOta() {
        DebugLog.info(TAG, "requestDeviceOta() >>> ")
        val device = targetDevice
        if (null == device) {
            DebugLog.error(TAG, "requestDeviceOta() >>> missing target device")
            return
        }
        _otaStatus.postValue(OtaStatus(null, EnumOtaStatus.NOT_START.value))
        resetCountdown()
        otaJob?.cancel()
        viewModelScope.launch(
            AppDispatchers.io()
        ) {
            // A missing or failed result is handled like a server connection failure: listener
            // removed, monitors and scan stopped.
            val result = device.syncRequestDeviceOtaWithTimeout(TAG)
            DebugLog.info(TAG, "requestDeviceOta() >>> result=${result?.errorCode}")
            if (result == null || result.success() != true) {
                onFailToConnectToServer()
            }
        }
    }

    /**
     * Sends both status queries every 5000 ms and ignores their return values. It runs until
     * stopOtaStatusMonitor cancels it or viewModelScope ends, and does nothing when a poll is
     * already running or no device value is present.
     */
    fun startLoopGetOtaStatus() {
        if (Tools.isJobDoing(statusLoopJob)) { return }
        getTargetDeviceData().value?.let { device ->
            DebugLog.info(TAG, "startLoopGetOtaStatus() >>> ")
            statusLoopJob?.cancel()
            statusLoopJob = viewModelScope.launch(
                AppDispatchers.default()
            ) {
                do {
                    device.getWiFiSession()?.getOtaStatus()
                    device.getWiFiSession()?.getUpnpOtaStatus()
                    DebugLog.debug(TAG, "startLoopGetOtaStatus() >>> sent")
                    delay(5000L)
                } while (true)
            }
        }
    }

    fun setListener(listener: ViewStyleListener?) {
        viewStyleListener = listener
    }

    override fun onCleared() {
        super.onCleared()
        OtaFlags.flag = false
    }

    /**
     * Restarts the scan that onPause stopped, but only while an update is still in a non-final
     * stage.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        when (enumStatus.value) {
            EnumOtaStatus.NOT_START,
            EnumOtaStatus.CHECKING,
            EnumOtaStatus.NEW_VERSION,
            EnumOtaStatus.DOWNLOADING,
            EnumOtaStatus.BURNING_START,
            EnumOtaStatus.BURNING_SUCCESS,
                -> {
                startScan()
            }
            else -> Unit
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        stopScan()
    }

    /**
     * Cancels battery polling, detaches the device listener and stops the monitors. Any stage
     * timeout still running stays tied to viewModelScope until onCleared.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        otaJob?.cancel()
        targetDevice?.unregisterListener(eventsListener)
        stopOtaStatusMonitor()
    }

    /**
     * The battery check is given the device argument directly, because the posted target value may
     * not yet be readable.
     */
    fun bindDevice(device: CombinedDevice) {
        device.registerListener(eventsListener)
        _targetDevice.postValue(device)
        checkBatteryStatus(device)
    }

    /**
     * Both observers are bound to the activity, so status handling stops when the activity is
     * destroyed. handleOtaStatus runs before the commander check for each status.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        val activity = _activityRef.get() ?: return

        enumStatus.observe(activity) { state ->
            state.toUiState()?.let {
                viewStyleListener?.applyViewStyle(it.viewStyle)
            }
        }

        _otaStatus.observe(activity) { status ->
            handleOtaStatus(status)
            handleOnCommanderGCOTAStatus(status)
        }
    }
}
