/*
 * Runs a firmware update for one portable device and publishes its state to a page. startFlow
 * checks the current device, its uuid and the target version, then runs a single coroutine:
 * syncTrans sends the image through a PortableBaseOtaTask, and only if that returns true does
 * syncInstallWaiting count down, wait for the device to come back, reconnect and compare its
 * reported version. Coarse states go to uiCallback as ViewStyle2 values, while numbers and texts
 * go through LiveData fields; dfuListener turns task callbacks into transfer progress and state
 * changes. onCreate and onDestroy pair the scan observer, updatePortableDevice moves the device
 * listener, and terminateTasks stops the flow.
 */
package com.quavorio.ota.portable

import android.bluetooth.BluetoothDevice
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.quavorio.getDeviceKind
import com.quavorio.minutesFromMillis
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.awaitDeviceInfo
import com.quavorio.connect.awaitPortableDevice
import com.quavorio.connect.syncBrEdrConnectWithTimeout
import com.quavorio.connect.syncInsecureGattConnectWithTimeout
import com.quavorio.connect.disconnectBrEdr
import com.quavorio.connect.disconnectGatt
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.info.EnumOtaCrcType
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.ota.RemoteUpdateModel
import com.quavorio.task.CancelDfuFlowException
import com.quavorio.task.DisconnectException
import com.quavorio.task.portable.ota.EnumPortableDfuStatus
import com.quavorio.task.portable.ota.PortableBaseOtaTask
import com.quavorio.task.portable.ota.PortableDfuCallback
import com.quavorio.task.portable.ota.PortableDfuListener
import com.galsaza.action.lan.LocaleLanConfigUtil
import frame.BleCommand
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.device.listener.PortableDeviceListener
import app.productconfig.ProductConfigHelper
import res.R
import app.thread.AppDispatchers
import kotlin.math.roundToInt

class PortableOtaViewModel : ViewModel(), DefaultLifecycleObserver {

    /**
     * Holds the whole transfer-then-install coroutine started by startFlow; terminateTasks cancels
     * it.
     */
    private var startFlowJob: Job? = null
    /**
     * Holds the install countdown coroutine; it is cancelled on a matching version and by
     * terminateTasks, and on other exits of syncInstallWaiting it keeps running until it reports
     * Cancelled itself.
     */
    private var installWaitJob: Job? = null

    /**
     * Time of the previous 200-block progress sample; 0 means no sample yet, which makes
     * calcRemainMinutes return -1. terminateTasks resets it to 0.
     */
    private var lastProgressTimeMillis: Long = 0L

    /**
     * Set in syncTrans so syncIdleStatusWithException can push an error into the running task;
     * terminateTasks clears it.
     */
    private var currentTask: PortableDfuCallback? = null

    /**
     * Receives every ViewStyle2 change; while it is null those changes are dropped, and the
     * LiveData fields still update.
     */
    var uiCallback: ViewStyleListener? = null

    /**
     * Raised for as long as this ViewModel exists; onCleared lowers it again.
     */
    init {
        OtaFlags.setFlag(true)
    }

    /**
     * Returns true only when startOta returns true. It returns false after a failed BR/EDR connect
     * for Tuner3 devices, or when the model lacks a version or file path, and in both cases Failed
     * has already been reported.
     */
    private suspend fun syncTrans(context: Context, device: V2DeviceProxy): Boolean {
        DebugLog.info(TAG, "syncTrans() >>> prepare")

        uiCallback?.onViewStyleChanged(ViewStyle2.Installing)

        DebugLog.debug(TAG, "syncTrans() >>> device:\n$device")

        // For Tuner3 devices, establish BrEdr connection before starting OTA
        if (ProductConfigHelper.supportsTuner3Ota(device.deviceId)) {
            // Sampled before the GATT session is dropped, and this value alone decides whether a
            // BR/EDR connect is attempted below.
            val isBrEdrConnected = device.isBtBusy()
            DebugLog2.info(TAG) { "syncTrans() >>> Tuner3 device detected, isBrEdrConnected: $isBrEdrConnected" }

            device.btDevice?.let { btDevice ->
                btDevice.gattSession?.let { gattSession ->
                    DebugLog.info(TAG, "startOrResumeDfuFlow() >>> Disconnecting existing BLE GATT session for Tuner3")
                    gattSession.disconnect()
                    // Pauses 500 ms after the GATT disconnect before the BR/EDR check and connect
                    // go on.
                    delay(500)
                    DebugLog.info(TAG, "startOrResumeDfuFlow() >>> BLE disconnection completed for Tuner3")
                } ?: DebugLog.debug(TAG, "startOrResumeDfuFlow() >>> No active GATT session found for Tuner3")
            }

            if (isBrEdrConnected) {
                DebugLog2.info(TAG) { "syncTrans() >>> Tuner3 already connected via BrEdr, proceeding with OTA" }
            } else {
                DebugLog2.debug(TAG) { "syncTrans() >>> Tuner3 establishing BrEdr connection for OTA" }
                // On success it waits 1000 ms before the transfer begins; on failure it reports
                // Failed and returns false, so startFlow never enters install waiting.
                if (device.syncBrEdrConnectWithTimeout(context)) {
                    DebugLog2.info(TAG) { "syncTrans() >>> Tuner3 BrEdr connection established successfully" }
                    // Wait a bit for connection to stabilize
                    delay(1000)
                } else {
                    DebugLog2.error(TAG) { "syncTrans() >>> Tuner3 failed to establish BrEdr connection" }
                    uiCallback?.onViewStyleChanged(ViewStyle2.Failed)
                    return false
                }
            }
        }

        // buildLocalOtaInfo has already reported Failed when it returns null.
        val localOtaInfo = buildLocalOtaInfo() ?: return false

        val task = PortableBaseOtaTask(device)
        // The listener is attached before startOta so that no progress or error callback from the
        // start of the transfer is missed.
        task.setDfuListener(dfuListener)

        currentTask = task

        DebugLog.info(TAG, "syncTrans() >>> task start")

        // The CRC type is looked up by name from the product's image URL; with no deviceId,
        // fromName is given null.
        val crcType = EnumOtaCrcType.fromName(
            device.deviceId?.let {
                ProductConfigHelper.getDeviceImageUrl(it)
            }
        )

        return task.startOta(
            crcType, localOtaInfo.version, localOtaInfo.fPath
        )
    }

    /**
     * Sets the first 15 seconds aside, then waits up to the full getTotalRemainMillis for the
     * device to show up again. That wait is not shortened by those 15 seconds, and the countdown
     * runs on its own alongside it. Each failed step reports Cancelled or Disconnected and returns
     * early.
     */
    private suspend fun syncInstallWaiting(
        context: Context,
        uuid: String,
        targetVersion: String,
        protocol: Int
    ) {
        DebugLog.debug(TAG, "syncInstallWaiting() >>> prepare")

        launchInstallWaitingTimer()

        delay(15 * 1000L)

        val waitMills = getTotalRemainMillis()
        DebugLog.debug(TAG, "syncInstallWaiting() >>> rebootTime[$waitMills], target version[$targetVersion]")
        // Null means the device was not found within waitMills; the countdown is not cancelled on
        // this path.
        val device = awaitPortableDevice(uuid, protocol, context, waitMills)
        if (device == null) {
            DebugLog.error(TAG, "syncInstallWaiting() >>> timeout waiting BLE adv")
            uiCallback?.onViewStyleChanged(ViewStyle2.Cancelled)
            return
        }

        // Both links are dropped before reconnecting, followed by a 2500 ms pause for Tuner3
        // devices and 500 ms for others.
        device.disconnectGatt()
        device.disconnectBrEdr()

        // Tuner3 waits longer before reconnecting
        if (ProductConfigHelper.supportsTuner3Ota(device.deviceId)) {
            delay(2500)
        } else {
            delay(500)
        }
        DebugLog.debug(
            TAG, "syncInstallWaiting() >>> try to connect gatt with device on protocol[$protocol]:\n$device"
        )

        // Only the BR/EDR and LE transport values connect here; any other protocol value goes
        // straight to updatePortableDevice without a connect attempt.
        when (protocol) {
            BluetoothDevice.TRANSPORT_BREDR -> {
                val connected = device.syncBrEdrConnectWithTimeout(context)
                if (!connected) {
                    DebugLog.error(TAG, "syncInstallWaiting() >>> timeout connect BR/EDR")
                    uiCallback?.onViewStyleChanged(ViewStyle2.Cancelled)
                    return
                }
            }

            BluetoothDevice.TRANSPORT_LE -> {
                // Tuner3 gets more connect attempts
                val maxTimes = if (ProductConfigHelper.supportsTuner3Ota(device.deviceId)) 6 else 3
                val success = device.syncInsecureGattConnectWithTimeout(context = context, repeatTimes = maxTimes)
                if (success.not()) {
                    DebugLog.error(TAG, "syncInstallWaiting() >>> timeout connect gatt")
                    uiCallback?.onViewStyleChanged(ViewStyle2.Cancelled)
                    return
                }

            }
        }

        // Moves deviceListener to the newly found device instance, publishes it and recomputes
        // whether an update is allowed.
        updatePortableDevice(device)

        // Waits 2000 ms after connecting before querying device info; a failed query reports
        // Disconnected.
        delay(2000)
        DebugLog.debug(TAG, "syncInstallWaiting() >>> try to connect get device info")
        val queryDeviceInfo = device.awaitDeviceInfo(protocol = protocol)
        if (queryDeviceInfo.not()) {
            DebugLog.error(TAG, "syncInstallWaiting() >>> timeout get device info")
            uiCallback?.onViewStyleChanged(ViewStyle2.Disconnected)
            return
        }

        // Only an exact match (compare result 0) counts as success. It cancels the countdown so
        // that it cannot later report Cancelled over Succeeded, while any other result reports
        // Disconnected and leaves the countdown running.
        val cmpValue = Tools.compareVersionStrings(device.softwareVersion, targetVersion)
        if (cmpValue == 0) {
            DebugLog.info(TAG, "syncInstallWaiting() >>> success ver.[${device.softwareVersion}]")
            installWaitJob?.cancel()
            uiCallback?.onViewStyleChanged(ViewStyle2.Succeeded)
        } else {
            DebugLog.error(TAG, "syncInstallWaiting() >>> actual ver.[${device.softwareVersion}] target ver.[$targetVersion]")
            uiCallback?.onViewStyleChanged(ViewStyle2.Disconnected)
        }
        // back to old connection protocol
        device.setProtocol(protocol)
    }

    /**
     * Multiplies the configured value by 1000, so 300 gives 300000 ms. When no device is set, or
     * the product has no value, it falls back to 600000 ms.
     */
    private fun getTotalRemainMillis(): Long {
        val maxRebootMins = deviceLiveData.value?.deviceId?.let {
            ProductConfigHelper.getMaxIdleTime(it)
        }
        DebugLog.debug(TAG, "getTotalRemainMills>>>> maxRebootMins:$maxRebootMins")
        return maxRebootMins?.let { it * 1000L } ?: 600000L /*10 mins*/
    }

    /**
     * Posts the remaining minutes and an elapsed percent, then subtracts TIMER_DELTA after each
     * 5000 ms delay. With 600000 ms it posts 121 times, from 600000 down to 0, and reports
     * Cancelled about 605 seconds after the start unless it is cancelled first.
     */
    private fun launchInstallWaitingTimer() {
        installWaitJob = viewModelScope.launch(AppDispatchers.mainDispatcher) {
            var remainMills = getTotalRemainMillis()
            val totalMills = remainMills
            while (remainMills >= 0) {
                val minutes = remainMills.minutesFromMillis()
                DebugLog.debug(TAG, "launchInstallWaitingTimer() >>> remainMin[$minutes]")
                _remainMinutesLiveData.postValue(minutes)

                val percent = calcProgressPercent(remainMills, totalMills)
                _progressLiveData.postValue(percent)

                delay(TIMER_DELTA)
                remainMills -= TIMER_DELTA
            }
            uiCallback?.onViewStyleChanged(ViewStyle2.Cancelled)
        }
    }

    /**
     * Gives 0 at or above total and 100 at or below zero. Otherwise the elapsed fraction is
     * rounded to two decimals, scaled by 100 and truncated, so 150000 elapsed of 600000 becomes
     * 0.25 and then 25.
     */
    private fun calcProgressPercent(remainMills: Long, total: Long): Int {
        if (remainMills >= total) {
            return 0
        }
        if (remainMills <= 0) {
            return 100
        }

        val deltaValue = total - remainMills
        val result = (Tools.roundToDecimals(deltaValue.toFloat() / total, 2))*100
        return result.toInt()
    }

    /**
     * Reads the model's current value, which a postValue from updateModel sets only once the main
     * thread handles it. A blank or missing version or path reports Failed and yields null.
     */
    private fun buildLocalOtaInfo(): LocalOtaInfo? {
        val version = _updateModelLiveData.value?.releaseVersion
        if (version.isNullOrBlank()) {
            DebugLog.error(TAG, "startUpdate() >>> can't get target ota firmware version")
            uiCallback?.onViewStyleChanged(ViewStyle2.Failed)
            return null
        }

        val filePath = _updateModelLiveData.value?.localFilePath
        if (filePath.isNullOrBlank()) {
            DebugLog.error(TAG, "startUpdate() >>> can't get local file path")
            uiCallback?.onViewStyleChanged(ViewStyle2.Failed)
            return null
        }

        DebugLog.debug(TAG, "startUpdate() >>> ota version[$version] file path:$filePath")
        return LocalOtaInfo(version, filePath)
    }

    /**
     * The device the flow works on. It is published with postValue, so reads of value right after
     * updatePortableDevice may still see the previous device.
     */
    private val _deviceLiveData = MutableLiveData<V2DeviceProxy?>()
    val deviceLiveData: LiveData<V2DeviceProxy?> get() = _deviceLiveData

    private val _updateModelLiveData = MutableLiveData<RemoteUpdateModel?>()
    val updateModelLiveData: LiveData<RemoteUpdateModel?> get() = _updateModelLiveData

    /**
     * Maps the model to its release version; it is null while no model is set.
     */
    val versionLiveData: LiveData<String?> = _updateModelLiveData.map {
        it?.releaseVersion
    }

    /**
     * Numbers the notes for the current locale, one per line, so ["A", "B"] becomes "1. A\n2. B".
     * It is null when the model is missing or has notes neither for that locale nor for "en".
     */
    private val whatsNewLiveData: LiveData<String?> = _updateModelLiveData.map { updateModel ->
        val wn = updateModel?.findWhatsNew(LocaleLanConfigUtil.getLocaleLanForWeb(), isMicOta = false)
        wn?.points?.let {
            val sb = StringBuilder()
            it.forEachIndexed { index, point ->
                sb.append("${index + 1}. $point")
                if (index < it.size - 1) {
                    sb.append('\n')
                }
            }
            sb.toString()
        }
    }

    val versionNotesLiveData: LiveData<String?> get() = whatsNewLiveData

    /**
     * Maps the same releaseVersion as versionLiveData, and startFlow reads it as the version the
     * device must report after install.
     */
    val uuidLiveData: LiveData<String?> = _updateModelLiveData.map {
        it?.releaseVersion
    }

    /**
     * Result of checkAbleUpdate for the current device.
     */
    private val _ableUpdateLiveData = MutableLiveData<Boolean>()
    val ableUpdateLiveData: LiveData<Boolean> get() = _ableUpdateLiveData

    /**
     * The tip's string id, which the page's state text shows; it starts at the battery tip that
     * checkAbleUpdate falls back to, as the text reads it as a resource id before the first check.
     */
    private val _stateLiveData = MutableLiveData<Int>(R.string.ota_battery_tip)
    val stateLiveData: LiveData<Int> get() = _stateLiveData

    /**
     * Transfer percent from dfuListener, clamped to 0–100.
     */
    private val _roundProgressLiveData = MutableLiveData<Int>(0)
    val roundProgressLiveData: LiveData<Int> get() = _roundProgressLiveData

    /**
     * Elapsed percent of the install countdown, posted by launchInstallWaitingTimer.
     */
    private val _progressLiveData = MutableLiveData<Int>(0)
    val progressLiveData: LiveData<Int> get() = _progressLiveData

    /**
     * Estimated transfer minutes left; it starts at 10 and changes only on every 200th block.
     */
    private val _installRemainLiveData = MutableLiveData<Int>(10)
    val installRemainLiveData: LiveData<Int> get() = _installRemainLiveData

    /**
     * _deviceLiveData is declared above and holds no device yet, so this first value is the 600000
     * ms fallback converted by minutesFromMillis.
     */
    private val _remainMinutesLiveData = MutableLiveData(
        getTotalRemainMillis().minutesFromMillis()
    )
    val remainMinutesLiveData: LiveData<Int> get() = _remainMinutesLiveData

    /**
     * Converts task callbacks into page state. Its values are assigned directly rather than
     * posted, and LiveData allows that only on the main thread, so these callbacks must arrive
     * there.
     */
    private val dfuListener = object : PortableDfuListener {
        override fun onProgress(current: Int, total: Int, progress: Float) {
            // A progress of 0.456 becomes 46 after rounding and clamping.
            val roundProgress = Tools.clampPercentInt((progress * 100).roundToInt())
            _roundProgressLiveData.value = roundProgress

            // Samples the remaining time only when current is a multiple of 200, including 0,
            // which keeps the 200-block step in calcRemainMinutes valid.
            if (current.mod(200) == 0) {
                val mills = calcRemainMinutes(current, total)
                val minutes = mills.minutesFromMillis()
                DebugLog.debug(
                    TAG,
                    "onProgress() >>> progress[${Tools.roundToDecimals(progress, 2)}] roundProgress[$roundProgress] " + "current[$current] total[$total] remainingMin[$minutes]"
                )
                _installRemainLiveData.value = minutes
            }
        }

        override fun onError(status: EnumPortableDfuStatus, ex: Exception) {
            DebugLog.info(TAG, "onDfuStatusChanged() >>> [${status.name}] ex:$ex")

            // Only IDLE and FINISH change the view. For IDLE, a DisconnectException means
            // Cancelled, a CancelDfuFlowException changes nothing, and any other exception means
            // Failed. FINISH moves the page to Updating, and every other status is ignored.
            when (status) {
                EnumPortableDfuStatus.IDLE -> {
                    when (ex) {
                        null -> {}
                        is DisconnectException -> {
                            uiCallback?.onViewStyleChanged(ViewStyle2.Cancelled)
                        }

                        is CancelDfuFlowException -> {}

                        else -> {
                            uiCallback?.onViewStyleChanged(ViewStyle2.Failed)
                        }
                    }
                }

                EnumPortableDfuStatus.FINISH -> {
                    uiCallback?.onViewStyleChanged(ViewStyle2.Updating)
                }

                else -> {}
            }
        }
    }

    /**
     * Returns milliseconds, not minutes: the time since the last sample is scaled by the blocks
     * left over a 200-block step. For example, 10000 ms since the last sample with total 1000 and
     * current 400 gives 600 × 10000 / 200 = 30000. The first sample returns -1, and each call
     * stores now as the new reference.
     */
    private fun calcRemainMinutes(current: Int, total: Int): Long {
        val now = System.currentTimeMillis()
        val remainMills = if (lastProgressTimeMillis == 0L) {
            // first
            -1
        } else {
            val delta = now - lastProgressTimeMillis
            (total - current) * delta / 200
        }
        lastProgressTimeMillis = now
        return remainMills
    }

    /**
     * Attached to the current device by updatePortableDevice and removed in onDestroy. Each
     * override hands off to the interface default, except onEqReset and onDeviceInfoUpdate, which
     * do nothing.
     */
    private val deviceListener = object : PortableDeviceListener {
        override fun onPortableReset() {
            super.onPortableReset()
        }

        override fun onPortableError() {
            super.onPortableError()
        }

        override fun onPortableConnected() {
            super.onPortableConnected()
        }

        override fun onPortableDisconnected() {
            super.onPortableDisconnected()
        }

        override fun onChargingStarted() {
            super.onChargingStarted()
        }

        override fun onChargingStopped() {
            super.onChargingStopped()
        }

        override fun onPortableRadioChanged(
            radio: RadioInfo?,
            command: RadioInfo.Command?
        ) {
            super.onPortableRadioChanged(radio, command)
        }

        override fun onCommandExchanged(
            device: BaseBTDevice<*, *>,
            command: BleCommand?,
            rawCommand: BleCommand
        ) {
            super.onCommandExchanged(device, command, rawCommand)
        }

        override fun onSourceChanged(source: String?) {
            super.onSourceChanged(source)
        }

        override fun onVolumeChanged(volume: Int) {
            super.onVolumeChanged(volume)
        }

        override fun onBrEdrSizeChanged(size: Int, session: BaseBrEdrSession<*, *, *>) {
            super.onBrEdrSizeChanged(size, session)
        }

        override fun onBrEdrData(data: ByteArray) {
            super.onBrEdrData(data)
        }

        override fun onBrEdrError(ex: Exception, session: BaseBrEdrSession<*, *, *>) {
            super.onBrEdrError(ex, session)
        }

        override fun onBrEdrStatusChanged(
            status: EnumConnectionStatus,
            session: BaseBrEdrSession<*, *, *>
        ) {
            super.onBrEdrStatusChanged(status, session)
        }

        override fun onGattSizeChanged(size: Int, session: BaseGattSession<*, *, *>) {
            super.onGattSizeChanged(size, session)
        }

        override fun onGattData(data: ByteArray) {
            super.onGattData(data)
        }

        override fun onGattError(ex: Exception, session: BaseGattSession<*, *, *>) {
            super.onGattError(ex, session)
        }

        override fun onGattStatusChanged(
            status: EnumConnectionStatus,
            session: BaseGattSession<*, *, *>
        ) {
            super.onGattStatusChanged(status, session)
        }

        override fun onInputSwitched() {
            super.onInputSwitched()
        }

        override fun onVolumeStopped() {
            super.onVolumeStopped()
        }

        override fun onVolumeMax() {
            super.onVolumeMax()
        }

        override fun onVolumeMin() {
            super.onVolumeMin()
        }

        override fun onMuteChanged(isMute: Boolean) {
            super.onMuteChanged(isMute)
        }

        override fun onMicMuted() {
            super.onMicMuted()
        }

        override fun onMicUnmuted() {
            super.onMicUnmuted()
        }

        override fun onMicCountChanged(count: Int) {
            super.onMicCountChanged(count)
        }

        override fun onPlaybackStarted() {
            super.onPlaybackStarted()
        }

        override fun onPlaybackStopped() {
            super.onPlaybackStopped()
        }

        override fun onPlayStateChanged(isPlaying: Boolean) {
            super.onPlayStateChanged(isPlaying)
        }

        override fun onSongChanged(song: String?) {
            super.onSongChanged(song)
        }

        override fun onDurationChanged(duration: Long?) {
            super.onDurationChanged(duration)
        }

        override fun onPositionChanged(position: Long?) {
            super.onPositionChanged(position)
        }

        override fun onAlbumChanged(album: String?) {
            super.onAlbumChanged(album)
        }

        override fun onArtistChanged(artist: String?) {
            super.onArtistChanged(artist)
        }

        override fun onUrlChanged(url: String?) {
            super.onUrlChanged(url)
        }

        override fun onSourceSelected(source: String?) {
            super.onSourceSelected(source)
        }

        override fun onEqChanged() {
            super.onEqChanged()
        }

        override fun onEqReset() {

        }

        override fun onDeviceInfoUpdate() {
        }

        override fun onPortableSuccess(isElevenMinutesLaterSinceOtaSuccess: Boolean) {
            super.onPortableSuccess(isElevenMinutesLaterSinceOtaSuccess)
        }
    }

    /**
     * Registered in onCreate and removed in onDestroy. Only onDeviceOnlineOrUpdate does work: when
     * the reported device equals the current one, the update check is rerun on the main
     * dispatcher.
     */
    private val scanListener = object : DiscoverListener {
        override fun onDevicesFound(devices: List<BaseDevice<*, *, *, *, *, *>>) {
            super.onDevicesFound(devices)
        }

        override fun onConnectedDevices(devices: List<BaseDevice<*, *, *, *, *, *>>) {
            super.onConnectedDevices(devices)
        }

        override fun onDisconnectedDevices(devices: List<BaseDevice<*, *, *, *, *, *>>) {
            super.onDisconnectedDevices(devices)
        }

        override fun onDeviceOnlineOrUpdate(device: BaseDevice<*, *, *, *, *, *>) {
            if (deviceLiveData.value == device) {
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    updateAbleUpdate()
                }
            }
        }

        override fun onDeviceRemoved(device: BaseDevice<*, *, *, *, *, *>) {
            super.onDeviceRemoved(device)
        }

        override fun onError(arg: Int) {
            super.onError(arg)
        }

        override fun onDeviceUpdated(device: BaseDevice<*, *, *, *, *, *>) {
            super.onDeviceUpdated(device)
        }

        override fun onConnectedDevicesChanged(list: List<BaseDevice<*, *, *, *, *, *>>) {
            super.onConnectedDevicesChanged(list)
        }

        override fun onDisconnectedDevicesChanged(list: List<BaseDevice<*, *, *, *, *, *>>) {
            super.onDisconnectedDevicesChanged(list)
        }
    }

    /**
     * False while no device is set or while the device reports itself busy.
     */
    fun isDeviceReady(): Boolean {
        val device = deviceLiveData.value
        return device != null && !device.isBtBusy()
    }

    fun isTuner3Device(): Boolean {
        return ProductConfigHelper.supportsTuner3Ota(deviceLiveData.value?.deviceId)
    }

    /**
     * Posted, so buildLocalOtaInfo and the mapped fields see the new model only after the main
     * thread handles the post.
     */
    fun updateModel(model: RemoteUpdateModel) {
        DebugLog.info(TAG, "updateModel() >>> \n$model")

        _updateModelLiveData.postValue(model)
    }

    fun updatePortableDevice(device: V2DeviceProxy) {
        DebugLog.info(TAG, "updatePortableDevice() >>> \n$device")
        // Unregisters from whatever the field currently holds before the new device gets the
        // listener, so only one device feeds deviceListener at a time.
        deviceLiveData.value?.let {
            it.unregisterListener(deviceListener)
        }
        device.addListener(deviceListener)

        _deviceLiveData.postValue(device)
        // The posted device may not have landed yet, so the check runs on the passed device.
        _ableUpdateLiveData.postValue(checkAbleUpdate(device))
    }

    /**
     * Does nothing but log when no device is set; otherwise it reposts the update check for the
     * current device.
     */
    private fun updateAbleUpdate() {
        val device = deviceLiveData.value
        if (device == null) {
            DebugLog.error(TAG, "updateAbleUpdate() >>> missing device instance")
            return
        }
        _ableUpdateLiveData.postValue(
            checkAbleUpdate(device)
        )
    }

    /**
     * Products without a battery are always allowed and leave the state text untouched. Otherwise
     * one tip is posted, with low battery first, then secondary device, then a role other than
     * NORMAL, and else the battery tip. The result is true only when the device is charging or at
     * 30 or above, its role is NORMAL and it is not a secondary device, so a charging device at 25
     * with those conditions gets true and the battery tip.
     */
    private fun checkAbleUpdate(device: V2DeviceProxy?): Boolean {
        if (device == null) {
            DebugLog.debug(TAG, "ableUpdate >>> missing device")
            return false
        }

        if (ProductConfigHelper.hasBattery(device.deviceId).not()) {
            DebugLog.debug(
                TAG,
                "ableUpdate >>> device[${device.uuid}][${device.deviceId}] didn't support battery."
            )
            return true
        }

        DebugLog.debug(
            TAG,
            "ableUpdate >>> device[${device.uuid}][${device.deviceId}] isCharging[${device.isCharging}] " + "batteryLv[${device.batteryLevel}] isBravoNixOn[${device.isBtSyncing()}]"
        )

        when {
            device.isCharging.not() && device.batteryLevel < 30 -> {
                _stateLiveData.postValue(R.string.ota_battery_tip)
            }

            device.isSecondaryDevice() -> {
                _stateLiveData.postValue(R.string.ota_secondary_device_tip)
            }

            device.roleOrNormal != GeneralRole.NORMAL -> {
                _stateLiveData.postValue(R.string.ota_role_tip)
            }

            else -> {
                _stateLiveData.postValue(R.string.ota_battery_tip)
            }
        }

        return (device.isCharging || device.batteryLevel >= 30) && (device.roleOrNormal == GeneralRole.NORMAL) && device.isSecondaryDevice().not()
    }

    /**
     * Lowers the flag raised in init.
     */
    override fun onCleared() {
        super.onCleared()
        OtaFlags.setFlag(false)
    }

    /**
     * Runs only while this ViewModel is added as an observer to a lifecycle; it undoes the
     * registrations from onCreate and updatePortableDevice.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        deviceLiveData.value?.let {
            it.unregisterListener(deviceListener)
        }

        DeviceScanManager.removeObserver(scanListener)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        DeviceScanManager.addObserver(scanListener)
    }

    /**
     * Stops scanning first, then checks the device, its uuid and the target version, and each
     * missing value reports Failed without starting anything. The protocol from getDeviceKind is
     * later compared against BluetoothDevice transport constants.
     */
    fun startFlow(context: Context) {
        DeviceScanManager.stopScan(context, false)

        val device = deviceLiveData.value
        if (device == null) {
            DebugLog.error(TAG, "startFlow() >>> missing device")
            uiCallback?.onViewStyleChanged(ViewStyle2.Failed)
            return
        }

        val uuid = device.uuid
        val protocol = device.getDeviceKind()
        if (uuid.isNullOrBlank()) {
            DebugLog.error(TAG, "startFlow() >>> missing device UUID")
            uiCallback?.onViewStyleChanged(ViewStyle2.Failed)
            return
        }

        DebugLog.debug(TAG, "startFlow() >>> protocol[$protocol] device:\n$device")

        // A null value here reports Failed.
        val targetVersion = uuidLiveData.value
        if (targetVersion == null) {
            DebugLog.error(TAG, "startFlow() >>> missing target version")
            uiCallback?.onViewStyleChanged(ViewStyle2.Failed)
            return
        }

        // Install waiting starts only after the transfer returns true, so an early return in
        // syncTrans ends the flow without any countdown.
        startFlowJob = viewModelScope.launch(AppDispatchers.mainDispatcher) {
            if (syncTrans(context, device)) {
                DebugLog.debug(TAG, "uuid : $uuid")
                syncInstallWaiting(context, uuid, targetVersion, protocol)
            }
        }
    }

    /**
     * Pushes the exception into the running task; it does nothing when no task has been started or
     * after terminateTasks.
     */
    fun syncIdleStatusWithException(ex: Exception) {
        DebugLog.debug(TAG, "syncIdleStatusWithException() >>> $ex")
        currentTask?.onError(exception = ex)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * Built only by buildLocalOtaInfo, so both values are non-blank.
     */
    private data class LocalOtaInfo(
        val version: String, val fPath: String
    )

    /**
     * Resets the progress reference and drops currentTask before cancelling both jobs, so later
     * progress samples start fresh and syncIdleStatusWithException no longer reaches the task. The
     * old task is kept in taskTmp for the network confirmation launched afterwards, which runs
     * only when the device reports SPP online and may still be pending when the finished line is
     * logged.
     */
    fun terminateTasks() {
        DebugLog.warn(TAG, "terminateTasks() >>> start")
        lastProgressTimeMillis = 0
        val taskTmp = currentTask
        currentTask = null

        startFlowJob?.cancel()
        startFlowJob = null

        installWaitJob?.cancel()
        installWaitJob = null

        viewModelScope.launch {
            if (deviceLiveData.value?.isSppOnline() == true) {
                taskTmp?.awaitNetworkConfirm()
            }
        }
        DebugLog.warn(TAG, "terminateTasks() >>> finished")
    }

    companion object {
        private const val TAG = "PortableOtaViewModel"
        /**
         * Serves as both the countdown delay and the amount subtracted per step, so it sets how
         * often the remaining minutes and percent are posted.
         */
        private const val TIMER_DELTA = 5000L
    }
}
