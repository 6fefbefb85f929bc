/*
 * Drives a device's radio feature from the UI layer. Each command method returns at once if the
 * device is offline, then launches a coroutine on the main dispatcher that calls a timeout-wrapped
 * device request. Replies do not come back from those calls. They arrive through deviceListener,
 * which pushes radio info, volume and connection status into the exposed LiveData and SharedFlow.
 * The listener is attached in onCreate and detached in onDestroy, so the view model must be added
 * as a lifecycle observer before radioInfoState can change.
 */
package com.quavorio.radio

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.device.listener.CalvoLinListener
import dialog.SingleLiveEvent
import app.thread.AppDispatchers
import com.quavorio.command.calvolin.gatt.ReqRadioInfoCommand
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.syncNotifyRadioListNotifyWithTimeout
import com.quavorio.connect.syncActiveStationWithTimeout
import com.quavorio.connect.syncAddFavouriteWithTimeout
import com.quavorio.connect.syncGetLastStationWithTimeout
import com.quavorio.connect.syncGetPresetRadioListWithTimeout
import com.quavorio.connect.syncGetRadioSettingsWithTimeout
import com.quavorio.connect.syncNextStationWithTimeout
import com.quavorio.connect.syncPlayStationWithTimeout
import com.quavorio.connect.syncPrevStationWithTimeout
import com.quavorio.connect.syncStartRadioScanWithTimeout
import com.quavorio.connect.syncStopRadioScanWithTimeout
import com.quavorio.connect.syncStopStationWithTimeout
import com.quavorio.connect.syncSwitchRadioTypeWithTimeout
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.CalvoLinDevFeat
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

class RadioViewModel(private val device: CalvoLinDevice) : ViewModel(), DefaultLifecycleObserver {
    /**
     * Starts from the device's volume at construction time. After that, only onVolumeChanged
     * replaces it.
     */
    private val volume = MutableLiveData(device.getVolume())
    companion object {
        val TAG: String = RadioViewModel::class.java.simpleName
    }
    private val radioInfo = MutableLiveData<RadioInfo>()
    /**
     * Holds the result returned by the most recent switchRadioType call.
     */
    private val switching = SingleLiveEvent<Boolean>()
    /**
     * There is no replay, so a collector that subscribes late misses earlier statuses. The
     * one-slot buffer with DROP_OLDEST means tryEmit never suspends; a slow collector just loses
     * the older pending status.
     */
    private val _connectionStatus = MutableSharedFlow<EnumConnectionStatus>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val connectionStatus: SharedFlow<EnumConnectionStatus> = _connectionStatus

    val radioInfoState: LiveData<RadioInfo> get() = radioInfo

    val volumeState: LiveData<Int> get() = volume

    val switchingState: LiveData<Boolean> get() = switching

    fun startRadioScan(type: RadioInfo.Type?) {
        if (device.isOffline()) return

        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // A null type still launches the coroutine, but nothing is sent.
            type?.let { device.syncStartRadioScanWithTimeout(it, getDeviceKind(device), TAG) }
        }
    }

    fun stopRadioScan() {
        if (device.isOffline()) return

        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            device.syncStopRadioScanWithTimeout(getDeviceKind(device), TAG)
        }
    }

    fun switchRadioType(type: RadioInfo.Type?) {
        if (device.isOffline()) return

        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            type?.let {
                val temp = device.syncSwitchRadioTypeWithTimeout(it, getDeviceKind(device), TAG)
                // This assignment runs on the main dispatcher, which the LiveData value setter
                // requires.
                switching.value = temp
            }
        }
    }

    fun getAllPreset() {
        if (device.isOffline()) return

        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            device.syncGetPresetRadioListWithTimeout(getDeviceKind(device), TAG)
        }
    }
    fun requestRadioInfo(){
        if (device.isOffline()) return
        // The three requests are sent one after another in this order, without waiting for any
        // reply. Replies arrive later through onRadioInfoChanged.
        device.reqRadioInfo(getDeviceKind(device),ReqRadioInfoCommand(RadioInfo.RequestType.LastStation))
        device.reqRadioInfo(getDeviceKind(device),ReqRadioInfoCommand(RadioInfo.RequestType.RadioSetting))
        device.reqRadioInfo(getDeviceKind(device),ReqRadioInfoCommand(RadioInfo.RequestType.AllPreset))

    }
    /**
     * Unlike the other command methods, this one sends its request whether or not the device
     * reports offline, and so does getRadioSettings.
     */
    fun getLastStation() {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            device.syncGetLastStationWithTimeout(getDeviceKind(device), TAG)
        }
    }



    fun getRadioSettings() {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            device.syncGetRadioSettingsWithTimeout(getDeviceKind(device), TAG)
        }
    }

    /**
     * Returns true when the device's radio feature is FMDAB or DAB. It returns false while the
     * device is offline.
     */
    fun supportsDab(): Boolean {
        if (device.isOffline()) return false

        // If calvoLinDevFeat or its radio value is null, neither comparison matches and the result
        // is false.
        return device.getCalvoLinDevFeat()?.getRadio().let {
            it == CalvoLinDevFeat.SupportRadio.FMDAB || it == CalvoLinDevFeat.SupportRadio.DAB
        }
    }

    fun playStation() {
        if (device.isOffline()) return

        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            device.syncPlayStationWithTimeout(getDeviceKind(device), TAG)
        }
    }

    fun stopStation() {
        if (device.isOffline()) return

        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            device.syncStopStationWithTimeout(getDeviceKind(device), TAG)
        }
    }

    fun switchToNextStation() {
        if (device.isOffline()) return

        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            device.syncNextStationWithTimeout(getDeviceKind(device), TAG)
        }
    }

    fun switchToPrevStation() {
        if (device.isOffline()) return

        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            device.syncPrevStationWithTimeout(getDeviceKind(device), TAG)
        }
    }

    fun addPresetStation(station: RadioInfo.Station?) {
        if (device.isOffline()) return

        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            station?.let { device.syncAddFavouriteWithTimeout(getDeviceKind(device), TAG, it) }
        }
    }

    fun clearScannedStationList() {
        if (device.isOffline()) return
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // Replaces only the locally cached scanned list with a new empty list. If radioInfo is
            // null, nothing changes, and no command is sent to the device.
            device.radioInfo?.scannedStationList = mutableListOf()
        }

    }
    fun getCachedScanStations(station: RadioInfo.Station?) {
        if (device.isOffline()) return

        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            station?.radioType?.let { device.syncNotifyRadioListNotifyWithTimeout(it, getDeviceKind(device), TAG) }
        }
    }
    // Places preset stations into five slots by their 1-based station index
    fun assemblePresetStations(stationList: List<RadioInfo.Station>?): List<RadioInfo.Station> {
        // Creates five default Station placeholders, so every slot 0..4 exists and unfilled slots
        // stay empty.
        val newList = (0..4).map { RadioInfo.Station() }.toMutableList()
        // Only stations with isPreset true and a non-null stationIndex in 1..5 are kept. For
        // example, indexes 2 and 5 land in slots 1 and 4, while 0 or 7 are dropped. If two
        // stations share an index, the later one in the list wins.
        stationList?.filter { it.isPreset==true }?.filter { it.stationIndex != null && (it.stationIndex ?: 6) in 1..5 }?.forEach {
            // Subtracting one turns the 1-based station index into the 0-based slot position.
            newList[(it.stationIndex ?: 0)-1] = it
        }
        DebugLog.info("RadioViewModel", "assemblePresetStations:$newList")
        return newList
    }
    fun activeStation(station: RadioInfo.Station?) {
        if (device.isOffline()) return

        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            station?.let { syncActiveStationWithTimeout(device, getDeviceKind(device), TAG, it) }
        }
    }

    fun removePresetStation(station: RadioInfo.Station?) {
        if (device.isOffline()) return
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // A null station ends the coroutine without touching the cache or the device.
            station?:return@launch
            // This changes the caller's Station object in place. The same object, now marked as
            // not a preset, is what gets sent to the device below.
            station.isPreset=false
            // Removes every cached preset with the same stationIndex from a filtered copy, then
            // stores that copy back. If the preset list is null, the cache is left alone, but the
            // device call below still runs.
            device.radioInfo?.presetStationList?.let { presetStationList ->
                val list=CopyOnWriteArrayList(presetStationList).filter { it.stationIndex != station.stationIndex }.toList()
                device.radioInfo?.presetStationList=list.toMutableList()
            }
            device.syncAddFavouriteWithTimeout(getDeviceKind(device), TAG, station)
            // getAllPreset runs only after the add call has returned and 200 ms have passed. It
            // checks offline status again and launches its own coroutine.
            delay(200)
            getAllPreset()
        }
    }

    /**
     * Each callback switches to the main dispatcher before writing to the LiveData or the flow.
     */
    private val deviceListener = object : CalvoLinListener {
        override fun onRadioInfoChanged(radioInfo: RadioInfo?, functionality: RadioInfo.Command?) {
            super.onRadioInfoChanged(radioInfo, functionality)
            DebugLog.info(TAG, "onRadioInfo radioInfo:" + radioInfo)
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                // A null radioInfo is ignored, so radioInfoState keeps its previous value.
                radioInfo?.let {
                    this@RadioViewModel.radioInfo.value=it
                }
            }
        }

        override fun onGattStatusChanged(
            status: EnumConnectionStatus,
            session: BaseGattSession<*, *, *>
        ) {
            super.onGattStatusChanged(status, session)
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                _connectionStatus.tryEmit(status)
            }
        }

        override fun onVolumeChanged(volume: Int) {
            super.onVolumeChanged(volume)
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                // Reads the volume from the device again instead of using the callback's volume
                // argument.
                this@RadioViewModel.volume.value = device.getVolume()
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        DebugLog.info(TAG, "onCreate")
        // Each onCreate adds the listener once; onDestroy removes the same instance.
        device.addListener(listener = deviceListener)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        DebugLog.info(TAG, "onDestroy")
        device.removeListener(deviceListener)
    }
    fun setVolume(volume: Int) {
        // volumeState is not updated here. It changes only when the device reports the new volume
        // through onVolumeChanged.
        device.setVolume(2, volume)
    }
}
