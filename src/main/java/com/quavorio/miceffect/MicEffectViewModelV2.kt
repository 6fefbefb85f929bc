/*
 * Holds the microphone effect settings of one connected device as LiveData for a UI, and sends the
 * user's changes back to that device. setDevice must run first, because it fills the lateinit
 * device and registers the listener that onCleared later removes. start() reads all five mic
 * values once and replaces the whole UI state. Later device notifications each change a single
 * field. The setters only send a GeneralConfig and never touch _uiState themselves, so the state
 * changes only through start() or the listener.
 */
package com.quavorio.miceffect

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavorio.MicEffectAdapter
import com.quavorio.command.one.bean.GeneralConfig
import com.quavorio.command.one.bean.GeneralConfigType
import com.quavorio.connect.syncGetGeneralConfig
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog
import app.device.listener.DeviceListener
import app.battery.BatteryInfo2
import app.ids.ResMipmap
import kotlinx.coroutines.launch

class MicEffectViewModelV2 : ViewModel(), MicEffectViewModelApi {

    companion object {
        private val TAG = MicEffectViewModelV2::class.java.simpleName
    }

    private lateinit var device: CombinedDevice

    /**
     * Each notification is applied inside viewModelScope, so the state is written from the
     * coroutine and not from the callback's own thread.
     */
    private val deviceListener = object : DeviceListener {
        /**
         * Called when a general configuration changes.
         *
         * @param value The general configuration that has changed.
         */
        override fun onGeneralConfigPayload(value: GeneralConfig) {
            super.onGeneralConfigPayload(value)
            DebugLog.debug(TAG, "onGeneralConfigNotify: ${value.type}:${value.intValue()}")
            viewModelScope.launch {
                // A payload with a null type ends the coroutine at once, and a type not matched
                // below is ignored.
                when (value.type ?: return@launch) {
                    "Mic Volume" -> {
                        // copy keeps every other field of the current state and replaces only the
                        // one named by the payload.
                        _uiState.value = _uiState.value!!.copy(volume = value.intValue())
                    }
                    "Mic Treble Level" -> {
                        _uiState.value = _uiState.value!!.copy(trebleLevel = value.intValue())
                    }
                    "Mic State" -> {
                        // Any state value other than MIC_ALL_PLUG_OUT's stateVal sets enable to
                        // true.
                        _uiState.value = _uiState.value!!.copy(enable = value.intValue() != MicState.MIC_ALL_PLUG_OUT.stateVal)
                    }
                    "Mic Echo Level" -> {
                        _uiState.value = _uiState.value!!.copy(echoLevel = value.intValue())
                    }
                    "Mic Bass Level" -> {
                        _uiState.value = _uiState.value!!.copy(bassLevel = value.intValue())
                    }
                }
            }
        }

    }

    /**
     * These defaults are what observers see until start() has read every value successfully.
     */
    private val _uiState = MutableLiveData<MicEffectUiState>(MicEffectUiState(
        enable = false,
        volume = 16,
        volumeEnable = true,
        bassLevel = 6,
        trebleLevel = 6,
        echoLevel = 6,
    ))
    override val uiState: MutableLiveData<MicEffectUiState> get() = _uiState


    private val _deviceList = MutableLiveData<List<MicEffectAdapter.MicInfo>>(emptyList())
    override val deviceList: MutableLiveData<List<MicEffectAdapter.MicInfo>> get() = _deviceList

    /**
     * The cast throws ClassCastException for anything but a CombinedDevice. This must be called
     * before start, any setter or onCleared, since each of them reads the lateinit device.
     */
    override fun setDevice(device: Any) {
        this.device = device as CombinedDevice
        this.device.addListener(deviceListener)
    }


    override fun setVolume(value: Int) {
        DebugLog.debug(TAG, "setVolume: ${value}}")
        device.setGeneralConfig(GeneralConfig("Mic Volume", value))
    }

    override fun setBassLevel(value: Int) {
        DebugLog.debug(TAG, "setBass: ${value}}")
        device.setGeneralConfig(GeneralConfig("Mic Bass Level", value))
    }

    override fun setTrebleLevel(value: Int) {
        DebugLog.debug(TAG, "setTreble: ${value}}")
        device.setGeneralConfig(GeneralConfig("Mic Treble Level", value))
    }

    override fun setEchoLevel(value: Int) {
        DebugLog.debug(TAG, "setEcho: ${value}}")
        device.setGeneralConfig(GeneralConfig("Mic Echo Level", value))
    }

    override fun onCleared() {
        super.onCleared()
        device.removeListener(deviceListener)
    }

    override fun start() {
        viewModelScope.launch {
            // Any failed or null read throws inside this block and skips the state assignment
            // below.
            try {
                _deviceList.value = mutableListOf<MicEffectAdapter.MicInfo>().apply {
                    // The list holds one entry, with a new BatteryInfo2 and the mic icon. It is
                    // published before the device reads, so it still appears if they fail.
                    add(MicEffectAdapter.MicInfo(BatteryInfo2(), ResMipmap.ic_mic))
                }
                // Read each mic setting from the device in turn
                val micState = device.syncGetGeneralConfig(GeneralConfigType("Mic State"))!!.getIntValue()!!
                val volume = device.syncGetGeneralConfig(GeneralConfigType("Mic Volume"))!!.getIntValue()!!
                val bassLevel = device.syncGetGeneralConfig(GeneralConfigType("Mic Bass Level"))!!.getIntValue()!!
                val trebleLevel =  device.syncGetGeneralConfig(GeneralConfigType("Mic Treble Level"))!!.getIntValue()!!
                val echoLevel =  device.syncGetGeneralConfig(GeneralConfigType("Mic Echo Level"))!!.getIntValue()!!

                DebugLog.debug(TAG, "fetchData: micState=$micState, micVolume=$volume, bass=$bassLevel, treble=$trebleLevel, echo=$echoLevel")

                // volumeEnable is always true here.
                _uiState.value = MicEffectUiState(
                    enable = micState != MicState.MIC_ALL_PLUG_OUT.stateVal,
                    volume = volume,
                    volumeEnable = true,
                    bassLevel = bassLevel,
                    trebleLevel = trebleLevel,
                    echoLevel = echoLevel,
                )
            } catch (e: Exception) {
                // _uiState is assigned only after all five reads succeed, so on failure it keeps
                // its earlier value.
                e.printStackTrace()
            }
        }
    }
}
