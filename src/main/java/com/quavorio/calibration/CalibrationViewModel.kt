/*
 * Runs one device's calibration session. It starts calibration, polls the calibration state and
 * the rear speaker volume on timers, and republishes the device's callbacks as LiveData for the
 * UI. A single listener object receives every device event. On each calibration result it resets
 * the failure counter and merges the environment error codes. onCreate registers that listener,
 * and onDestroy stops calibration polling and unregisters it. When failed calibration-state
 * queries reach the threshold without a result in between, an OFFLINE state is published and
 * polling stops.
 */
package com.quavorio.calibration

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.BasicResponse
import com.quavorio.command.one.bean.Calibration
import com.quavorio.command.one.bean.EnumCalibrationState
import com.quavorio.command.one.bean.GroupDevicesChangeItem
import com.quavorio.command.one.bean.RearSpeakerVolumeResponse
import com.quavorio.command.one.bean.upnp.SodState
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.hasRearSpeakerStatus
import com.quavorio.isRecognizedPid
import com.quavorio.log.DebugLog
import app.thread.AppDispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.device.listener.DeviceListener

open class CalibrationViewModel(
    private val device: CombinedDevice,
    caliCmdErrorThreshold: Int,
    private val port: String?,
) : ViewModel(), DefaultLifecycleObserver {

    companion object {
        const val TAG = "CalibrationViewModel"
        const val DEFAULT_INTERVAL: Long = 5000L
    }

    /**
     * Each start method cancels the previous job before launching, so at most one calibration poll
     * and one volume poll run at a time.
     */
    private var calibrationJob: Job? = null
    private var rearVolumeJob: Job? = null

    @Volatile
    private var caliCmdErrorCount = 0
    /**
     * With a threshold of 3, the third failure in a row publishes OFFLINE. A value of 0 or less
     * trips on the first failure.
     */
    private val caliCmdErrorThreshold = caliCmdErrorThreshold

    private val calibrationLiveData = MutableLiveData<Calibration>()
    private val errorCodesLiveData = MutableLiveData<List<Int>>()
    private val sodStateLiveData = MutableLiveData<SodState>()
    /**
     * Internal and mutable, so code in the same module can post to it directly, not only through
     * the listener.
     */
    internal val rearVolumeLiveData = MutableLiveData<RearSpeakerVolumeResponse>()

    fun getRearVolumeLiveData(): LiveData<RearSpeakerVolumeResponse> {
        return rearVolumeLiveData
    }

    fun getCalibrationData(): LiveData<Calibration> {
        return calibrationLiveData
    }

    fun getErrorCodesData(): LiveData<List<Int>> {
        return errorCodesLiveData
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        DebugLog.info(TAG, "onCreate() >>> ")
        addListener()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        DebugLog.info(TAG, "onDestroy() >>> ")
        super.onDestroy(owner)
        stopLoopCalibration()
        removeListener()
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

    // Appends new codes to the existing ones, drops duplicates and reverses the result.
    private fun mergeErrorCodes(errorCodesLiveData: MutableLiveData<List<Int>>, errorCodes: List<Int>) {
        // Empty input returns early so an empty merge does not flip the stored order. For example,
        // stored [3,5] merged with [5,7] gives [3,5,5,7], then the set [3,5,7], then [7,5,3]. A
        // later merge of [9] gives [9,3,5,7].
        if (errorCodes.isEmpty()) return
        val existingErrorCodes = errorCodesLiveData.value?.toMutableList() ?: mutableListOf()
        existingErrorCodes.addAll(errorCodes)
        errorCodesLiveData.value = existingErrorCodes.toSet().toMutableList().apply { reverse() }
    }

    fun stopLoopCalibration() {
        DebugLog.info(TAG, "stopLoopCalibrationObservation() >>> ")
        calibrationJob?.cancel()
    }

    fun refreshCalibrationState() {
        DebugLog.info(TAG, "getCalibrationStateOnce() >>> ")
        // Re-registers the listener so the one-off reply is still observed after removeListener.
        addListener()
        device.getCalibrationState(port)
    }

    fun stopLoopRearSpeakerVolume() {
        DebugLog.info(TAG, "stopLoopRearSpeakerVolume() >>> ")
        rearVolumeJob?.cancel()
    }

    fun addListener() {
        device.addListener(deviceListener)
    }

    fun getRearSpeakerStatus() {
        DebugLog.info(TAG, "getRearSpeakerStatus() >>> ")
        // The status is requested only when the device is online over Wi-Fi, has a recognized pid
        // and reports rear speaker status. Otherwise nothing is sent.
        val enable = device.isWiFiOnline() && device.isRecognizedPid() && device.hasRearSpeakerStatus()
        if (enable)
            device.getRearSpeakerStatus(port)
    }

    fun cancelCalibration() {
        DebugLog.info(TAG, "cancelCalibration() >>> ")
        stopLoopCalibration()
        // Stops only the local polling and then asks the device for its source list. No separate
        // cancel command is sent here.
        device.getSourceList(port)
    }

    fun removeListener() {
        device.removeListener(deviceListener)
    }

    fun cancelDemoSound() {
        DebugLog.info(TAG, "cancelDemoSound() >>> $port")
        device.cancelDemoSound(port)
    }

    fun playDemoSound() {
        DebugLog.info(TAG, "playDemoSound() >>> $port")
        device.playDemoSound(port)
    }

    fun startCalibration() {
        DebugLog.info(TAG, "startCalibration() >>> ")
        caliCmdErrorCount = 0
        addListener()
        // Sends the calibration command with a null argument before the polling loop starts.
        device.setCalibration(null, port)
        calibrationJob?.cancel()
        // Runs on the default dispatcher until stopLoopCalibration cancels it or viewModelScope is
        // cleared.
        calibrationJob = viewModelScope.launch(AppDispatchers.defaultDispatcher) {
            while (true) {
                // The delay comes first, so the first state query goes out 5000 ms after start.
                // The volume loop below instead queries immediately and then waits.
                delay(DEFAULT_INTERVAL)
                device.getCalibrationState(port)
            }
        }
    }

    fun startLoopRearSpeakerVolume() {
        DebugLog.info(TAG, "startLoopRearSpeakerVolume() >>> ")
        addListener()
        getRearSpeakerStatus()
        rearVolumeJob?.cancel()
        rearVolumeJob = viewModelScope.launch(AppDispatchers.defaultDispatcher) {
            while (true) {
                device.getRearSpeakerVolume(port)
                delay(DEFAULT_INTERVAL)
            }
        }
    }

    private val deviceListener: DeviceListener = object : DeviceListener {

        override fun onCalibration(calibration: Calibration) {
            DebugLog.info(TAG, "onCalibration() >>> $calibration")
            caliCmdErrorCount = 0
            // Callbacks may arrive off the main thread, and LiveData.value must be set on it, so
            // each update hops to the main dispatcher.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                calibrationLiveData.value = calibration
                handleCalibration(calibration)
            }
        }

        override fun onSodState(sodState: SodState) {
            DebugLog.info(TAG, "onSodState() >>> $sodState")
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                sodStateLiveData.value = sodState
            }
        }

        override fun onGroupDevicesChanged(groupDevicesChangeItem: GroupDevicesChangeItem?) {
            // No dispatcher is given, so viewModelScope's main dispatcher applies. Only payloads
            // that carry a calibration are handled.
            viewModelScope.launch {
                groupDevicesChangeItem?.payload?.calibration?.let {
                    caliCmdErrorCount = 0
                    calibrationLiveData.value = it
                    handleCalibration(it)
                }
            }
        }

        override fun onCommandError(cmd: String?, e: Exception, port: String?) {
            DebugLog.error(TAG, "onRspFailure() >>> cmd[$cmd] e:$e")
            // Only calibration-state failures count toward the threshold. Errors from other
            // commands are just logged.
            if (EnumCommandMapping.GET_CALIBRATION_STATE.wifiCmd == cmd) {
                caliCmdErrorCount++
                if (caliCmdErrorCount >= caliCmdErrorThreshold) {
                    DebugLog.error(TAG, "onRspFailure() >>> caliCmdErrorCount[$caliCmdErrorCount] >= caliCmdErrorThreshold[$caliCmdErrorThreshold]")
                    viewModelScope.launch(AppDispatchers.mainDispatcher) {
                        // A synthetic OFFLINE state replaces the last calibration, and polling is
                        // stopped from the same main-thread coroutine.
                        calibrationLiveData.value = Calibration(EnumCalibrationState.OFFLINE.value)
                        stopLoopCalibration()
                    }
                }
            }
        }

        private fun handleCalibration(calibration: Calibration) {
            val errorCodes = calibration.getErrorCodes()
            DebugLog.info(TAG, "handleCalibration() >>> errorCodes: ${Tools.listToString(errorCodes)}")
            // Only codes that EnumAbnormalIssue classes as environment issues are shown. Null
            // error codes give null here, so nothing is merged.
            val displayErrorCodes = errorCodes?.filter { EnumAbnormalIssue.isEnvironmentIssue(it) }
            // mergeErrorCodes sets LiveData.value, so the merge runs on the main dispatcher. It
            // runs as a later coroutine, after calibrationLiveData has been updated.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                if (!displayErrorCodes.isNullOrEmpty()) {
                    mergeErrorCodes(errorCodesLiveData, displayErrorCodes)
                }
            }
        }

        override fun onRearSpeakerVolume(rearSpeakerVolumeResponse: RearSpeakerVolumeResponse) {
            DebugLog.info(TAG, "onRearSpeakerVolume() >>> $rearSpeakerVolumeResponse")
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                rearVolumeLiveData.value = rearSpeakerVolumeResponse
            }
        }

        override fun onCalibration2(uuid: String, calibration: Calibration) {
            // Only events of this device's Wi-Fi part are handled.
            if (uuid == device.getWiFiDevice()?.getDeviceItem()?.uuid) {
                DebugLog.info(TAG, "onUpnpCalibrationState() >>> $calibration")
                caliCmdErrorCount = 0
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    calibrationLiveData.value = calibration
                    handleCalibration(calibration)
                }
            }
        }

        override fun onSodState2(uuid: String, sodState: SodState) {
            // Events for other uuids are ignored. If the device has no Wi-Fi part, the comparison
            // with null is false, so the event is dropped.
            if (uuid == device.getWiFiDevice()?.getDeviceItem()?.uuid) {
                DebugLog.info(TAG, "onUpnpSodState() >>> $sodState")
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    sodStateLiveData.value = sodState
                }
            }
        }
    }
}
