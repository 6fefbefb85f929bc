/*
 * Exposes one portable radio device to a screen: it relays user actions to the device as radio
 * commands and turns the device's callbacks into LiveData and a connection-status flow. Commands
 * are launched as coroutines on the main dispatcher through the send* helpers, and most public
 * ones are dropped when the device is offline. Replies and state changes come back through one
 * listener object, which updates the observable state. That listener is attached only between
 * onCreate and onDestroy, so the ViewModel must be added as a lifecycle observer before any
 * updates arrive.
 */
package com.quavorio.portable.radio

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.device.listener.PlayerListener
import app.device.listener.PortableDeviceListener
import app.device.listener.SessionListener
import dialog.SingleLiveEvent
import app.thread.AppDispatchers
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.isDisconnected
import com.quavorio.connect.sendActiveStation
import com.quavorio.connect.sendCachedScanStations
import com.quavorio.connect.sendLastStation
import com.quavorio.connect.sendPlayStation
import com.quavorio.connect.sendPresetStation
import com.quavorio.connect.sendPreset
import com.quavorio.connect.sendRadioSettings
import com.quavorio.connect.sendStartRadioScan
import com.quavorio.connect.sendStopRadioScan
import com.quavorio.connect.sendStopStation
import com.quavorio.connect.sendSwitchRadioType
import com.quavorio.connect.sendSwitchToNextStation
import com.quavorio.connect.sendSwitchToPrevStation
import com.quavorio.discover.BLEScanner
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.util.Tools
import com.quavorio.kind
import com.quavorio.log.DebugLog
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the device proxy for its whole life. Both lifecycle overrides below must run in pairs, or
 * the listener stays registered on the device after the screen is gone.
 */
class PortableRadioViewModel(private val device: V2DeviceProxy) : ViewModel(), DefaultLifecycleObserver {

    companion object {
        val TAG: String = PortableRadioViewModel::class.java.simpleName
    }

    /**
     * Seeded from the device at construction, then refreshed only by onVolumeChanged. setVolume
     * does not write it.
     */
    private val volume: MutableLiveData<Int> = MutableLiveData<Int>(device.getVolume())

    private val radioInfo = MutableLiveData<RadioInfo>()
    /**
     * Carries the Boolean outcome of switchRadioType.
     */
    private val switchResult = SingleLiveEvent<Boolean>()


    /**
     * With no replay and one extra slot that drops the oldest value, tryEmit never suspends. A
     * collector that falls behind sees only the newest pending status, and statuses emitted while
     * nobody collects are lost.
     */
    private val mutableConnectionStatus = MutableSharedFlow<EnumConnectionStatus>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val connectionStatus: SharedFlow<EnumConnectionStatus> = mutableConnectionStatus

    /**
     * A single object serves as device, session and player listener, so it can be added and
     * removed with one reference.
     */
    private val deviceListener: PortableDeviceListener =
        object : PortableDeviceListener, SessionListener, PlayerListener {

            override fun onGattStatusChanged(
                status: EnumConnectionStatus,
                session: BaseGattSession<*, *, *>
            ) {
                // When the product id passes Tools.isEmptyHeader and the status counts as
                // disconnected, every scanner entry with that product id is removed.
                if (session.device.productId?.let { Tools.isEmptyHeader(it) } == true && status.isDisconnected()) {
                    session.device.productId?.let { BLEScanner.removeDevicesByPid(it) }
                    DebugLog.debug(
                        TAG,
                        "onGattStatusChanged() >>> Tuner3 device gatt status changed: $status"
                    )
                }
                // The qualified super picks which interface's default implementation runs, because
                // the object implements several listener interfaces.
                super<SessionListener>.onGattStatusChanged(status, session)
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    mutableConnectionStatus.tryEmit(status)
                }
            }

            override fun onVolumeChanged(volume: Int) {
                super<PlayerListener>.onVolumeChanged(volume)
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    // Reads the proxy's current volume instead of the callback argument, so the
                    // LiveData shows whatever the device holds when the coroutine runs.
                    this@PortableRadioViewModel.volume.value = device.getVolume()
                }
            }

            override fun onPortableRadioChanged(
                radioInfo: RadioInfo?,
                functionality: RadioInfo.Command?
            ) {
                super.onPortableRadioChanged(radioInfo, functionality)
                DebugLog.info(TAG, "onRadioInfo radioInfo:$radioInfo")
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    // A null update is ignored, so observers keep the last known RadioInfo.
                    radioInfo?.let {
                        this@PortableRadioViewModel.radioInfo.value = it
                    }
                }
            }
        }

    fun getRadioInfo(): LiveData<RadioInfo> {
        return radioInfo
    }

    fun getSwitchResult(): LiveData<Boolean> {
        return switchResult
    }

    /**
     * Offline calls return at once without any error, and a null type sends nothing. The same
     * guard pattern repeats in the command methods below.
     */
    fun startRadioScan(radioType: RadioInfo.Type?) {
        if (!device.isOnline()) return
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            radioType?.let {
                sendStartRadioScan(device, radioType, device.kind, TAG)
            }
        }
    }

    fun activeStation(station: RadioInfo.Station?) {
        if (!device.isOnline()) return
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            station?.let {
                sendActiveStation(device, device.kind, TAG, station)
            }
        }
    }

    fun addPresetStation(station: RadioInfo.Station?) {
        if (!device.isOnline()) return
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            station?.let {
                sendPresetStation(device, device.kind, TAG, it)
            }
        }
    }


    fun stopRadioScan() {
        if (!device.isOnline()) return
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            sendStopRadioScan(device, device.kind, TAG)
        }
    }

    fun getVolume(): LiveData<Int> {
        return volume
    }

    /**
     * Always returns exactly six slots, with blank Station objects as fillers. Only preset
     * stations whose radio type code equals the current LiveData type code are placed, at
     * stationIndex minus one. For example, index 3 goes to slot 2, while indexes 0 and 7 are
     * skipped. If two stations share an index, the later one wins. Before any RadioInfo arrives,
     * the current code is null, so only stations without a type code match.
     */
    fun assemblePresetStations(stationList: List<RadioInfo.Station>?): List<RadioInfo.Station> {
        val moduloList: MutableList<RadioInfo.Station> = mutableListOf()
        val modulo = 6
        for (i in 0 until modulo) {
            moduloList.add(RadioInfo.Station())
        }
        stationList?.forEach { station ->
            if (station.isPreset == true) {
                if (station.radioType?.code == getRadioInfo().value?.currentRadioType?.code) {
                    station.stationIndex?.toInt()?.let { index ->
                        if (index <= modulo) {
                            val index = index.minus(1)
                            if (index >= 0) moduloList[index] =
                                station
                        }
                    }
                }
            }
        }
        DebugLog.info("PortableRadioViewModel", "assemblePresetStations:$moduloList")
        return moduloList
    }

    /**
     * Replaces the list on the device's cached state only. No command is sent, and the radioInfo
     * LiveData is not re-emitted.
     */
    fun clearScannedStationList() {
        if (!device.isOnline()) return
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            device.radioInfo?.scannedStationList = mutableListOf()
        }
    }

    fun stopStation() {
        if (!device.isOnline()) return
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            sendStopStation(device, device.kind, TAG)
        }
    }

    /**
     * Returns false while offline or when deviceId is null. Otherwise it returns the
     * Tools.isEmptyHeader result for the id.
     */
    fun isDeviceConnected(): Boolean {
        return if (!device.isOnline()) false else device.deviceId?.let { Tools.isEmptyHeader(it) }
            ?: false
    }

    fun setVolume(volume: Int) {
        // Has no online check, unlike the other commands.
        device.setPortableLevel(2, volume)
    }

    fun switchRadioType(radioType: RadioInfo.Type?) {
        if (!device.isOnline()) return
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            radioType?.let {
                val result: Boolean =
                    sendSwitchRadioType(device, radioType, device.kind, TAG)
                // The result is posted only after the send call returns, and nothing is posted for
                // a null type.
                switchResult.postValue(result)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        DebugLog.info(TAG, "onDestroy")
        device.removeListener(deviceListener)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        DebugLog.info(TAG, "onCreate")
        device.addListener(deviceListener)
    }

    /**
     * Publishes the cached device state first so observers show something at once, then sends the
     * requests. Unlike the public commands, it does not check whether the device is online.
     */
    fun refreshRadioInfo() {
        device.radioInfo?.let {
            this.radioInfo.value = it
        }
        // Asks the speaker for its station, settings and presets, as the radio page of a CalvoLin
        // does; the replies come back through onPortableRadioChanged.
        getLastStation()
        getRadioSettings()
        getPreset(RadioInfo.RequestType.AllPreset)
    }

    private fun getLastStation() {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            sendLastStation(device, device.kind, TAG)
        }
    }

    private fun getPreset(requestType: RadioInfo.RequestType) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            sendPreset(device, device.kind, TAG, requestType)
        }
    }

    private fun getRadioSettings() {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            sendRadioSettings(device, device.kind, TAG)
        }
    }

    /**
     * A station without a radio type sends nothing.
     */
    private fun getCachedScanStations(station: RadioInfo.Station?) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            station?.radioType?.let {
                sendCachedScanStations(device, it, device.kind, TAG)
            }
        }
    }

    /**
     * Marks the station as not preset and removes every cached preset entry with the same
     * stationIndex. It then sends the station so the device applies the change.
     */
    private fun removePresetStation(station: RadioInfo.Station?) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            if (station == null) return@launch
            station.isPreset = false
            device.radioInfo?.presetStationList?.let { presetStations ->
                val presetList = CopyOnWriteArrayList(presetStations).filter {
                    it.stationIndex != station.stationIndex
                }.toMutableList()
                device.radioInfo?.presetStationList = presetList
            }
            sendPresetStation(device, device.kind, TAG, station)
            delay(200);
        }
    }

    /**
     * Play, next and previous follow the same pattern: dropped when offline, otherwise one
     * fire-and-forget command.
     */
    fun playStation() {
        if (!device.isOnline()) return
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            sendPlayStation(device, device.kind, TAG)
        }
    }

    fun switchToNextStation() {
        if (!device.isOnline()) return
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            sendSwitchToNextStation(device, device.kind, TAG)
        }
    }

    fun switchToPrevStation() {
        if (!device.isOnline()) return
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            sendSwitchToPrevStation(device, device.kind, TAG)
        }
    }
}
