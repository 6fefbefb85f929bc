/*
 * Keeps a tuner screen's state in step with a party band device over the V5 protocol. On creation
 * it registers a listener, marks the tuner page as in use by the app, requests the current tuner
 * settings and sends a start command. Device reports then update LiveData fields on the view model
 * scope, while streamed tuner and chromatic results go out through shared flows. If the device
 * takes over the tuner page, the listener clears `active` and emits ForceExit. On clear, the stop
 * command is sent only while still active, then the listener is removed and the page is released.
 */
package com.quavorio.partyband.tuner

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.InUseEnum
import com.quavorio.v5protocol.bean.devinfofeat.UseStateEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5ChromaticTuningResult
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5PageInUseStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerBassMode
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerChromaticTuning
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerMode
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerResult
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerStartEnd
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerString
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerTempo

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class TunerViewModel(state: SavedStateHandle) : ViewModel() {
    /**
     * The "uuid" entry must be present in the saved state or `!!` throws; the device is null when
     * it is not found or is not a PartyBandDevice, and each later device call is then skipped by
     * its safe call.
     */
    private val device: PartyBandDevice? = DeviceStore.findDevice(state.get<String>("uuid")!!) as? PartyBandDevice

    private val bassMode = MutableLiveData<V5TunerBassMode.Mode>()
    private val autoMode = MutableLiveData<Boolean>()
    /**
     * Used as a set of tuner modes that already have a recorded result; it is emptied whenever a
     * different bass mode is reported.
     */
    private val resultsByMode = MutableLiveData<MutableMap<V5TunerMode.Mode, Unit>>(mutableMapOf())
    /**
     * Null means no mode is chosen: outside auto it mirrors the reported mode, and in auto it
     * follows the mode of the latest result that has a signal.
     */
    private val selectedMode = MutableLiveData<V5TunerMode.Mode?>(null)
    private val tunerString = MutableLiveData<V5TunerString.TString>()
    /**
     * One slot of extra buffer lets a subscriber fall one value behind; beyond that tryEmit
     * returns false and drops the value instead of blocking the listener, and values emitted with
     * no subscriber are lost.
     */
    private val tunerResults = MutableSharedFlow<V5TunerResult>(extraBufferCapacity = 1)
    private val chromaticResults = MutableSharedFlow<V5ChromaticTuningResult>(extraBufferCapacity = 1)
    private val tunerEvents = MutableSharedFlow<TunerState>(extraBufferCapacity = 1)
    private val chromaticOn = MutableLiveData<Boolean>()
    private val tempo = MutableLiveData<V5TunerTempo>()
    private val tunerMode = MutableLiveData<V5TunerMode.Mode>()

    // Cleared once the device takes over the tuner page, so no stop command is sent on exit
    private var active = true

    private val deviceListener = object : V5Listener {
        override fun onDevInfo(
            devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
            isNotify: Boolean
        ) {
            super.onDevInfo(devInfoMap, isNotify)
            // Features in one report are handled in this fixed order, so a bass mode change clears
            // recorded results before the same report's other features are applied.
            viewModelScope.launch {
                (devInfoMap[V5DevInfoFeatID.TunerBassMode] as? V5TunerBassMode)?.let {
                    // The first report also clears the map, since a null value differs from any
                    // mode; clearing happens in place and the map is reassigned so observers are
                    // notified.
                    if (bassMode.value != it.mode) {
                        resultsByMode.value = resultsByMode.value?.apply { clear() }
                    }
                    bassMode.value = it.mode
                }
                (devInfoMap[V5DevInfoFeatID.TunerMode] as? V5TunerMode)?.let {
                    tunerMode.value = it.mode
                    autoMode.value = it.mode.isAuto()
                    // For example, a reported String6 gives autoMode false and selectedMode
                    // String6, while a mode whose isAuto() is true gives autoMode true and
                    // selectedMode null.
                    selectedMode.value = if (it.mode.isAuto()) null else it.mode
                }
                (devInfoMap[V5DevInfoFeatID.TunerString] as? V5TunerString)?.let {
                    tunerString.value = it.string
                }
                (devInfoMap[V5DevInfoFeatID.TunerResult] as? V5TunerResult)?.let {
                    tunerResults.tryEmit(it)

                    // Only in auto mode does a result drive the selection; a result with no signal
                    // resets it to null.
                    if (autoMode.value == true) {
                        selectedMode.value = if (it.hasSignal) {
                            it.tunerMode
                        } else {
                            null
                        }
                    }
                }
                (devInfoMap[V5DevInfoFeatID.PageInUseStatus] as? V5PageInUseStatus)?.let {
                    if (it.func == InUseEnum.Tuner
                        && it.useState == UseStateEnum.DeviceInUse
                    ) {
                        // Cleared so that onCleared does not send a stop command for a page the
                        // device now owns.
                        active = false
                        tunerEvents.tryEmit(TunerState.ForceExit)
                    }
                }
                (devInfoMap[V5DevInfoFeatID.TunerChromaticTuning] as? V5TunerChromaticTuning)?.let {
                    chromaticOn.value = it.isOn
                }
                (devInfoMap[V5DevInfoFeatID.TunerTempo] as? V5TunerTempo)?.let {
                    tempo.value = it
                }
                (devInfoMap[V5DevInfoFeatID.ChromaticTuningResult] as? V5ChromaticTuningResult)?.let {
                    chromaticResults.tryEmit(it)
                }
            }
        }
    }

    init {
        device?.addListener(deviceListener)
        device?.asyncSetDevInfoFeat(arrayOf(V5PageInUseStatus(InUseEnum.Tuner, UseStateEnum.AppInUse)), device.isBtBusy())
        device?.asyncGetDevInfoFeat(arrayOf(
            V5DevInfoFeatID.TunerBassMode,
            V5DevInfoFeatID.TunerMode,
            V5DevInfoFeatID.TunerString,
            V5DevInfoFeatID.TunerTempo,
            V5DevInfoFeatID.TunerChromaticTuning
        ), device.isBtBusy())
        sendTunerStartEnd(true)
    }

    /**
     * The tunerMode field is not set here; it changes when the device reports TunerMode back, so
     * the comparison is against the last reported mode.
     */
    fun setTunerMode(mode: V5TunerMode.Mode) {
        if (tunerMode.value != mode) {
            device?.asyncSetDevInfoFeat(arrayOf(V5TunerMode(mode)), device.isBtBusy())
        }
    }

    private fun sendTunerStartEnd(isStart: Boolean) {
        device?.asyncSetDevInfoFeat(arrayOf(V5TunerStartEnd(isStart)), device.isBtBusy())
    }

    /**
     * Toggles between auto and a fixed string count: from Auto, Bass4String or Ukulele selects
     * String4, and Guitar33 or Guitar6InLine selects String6; from any other mode it returns to
     * Auto. It does nothing until both modes have been reported.
     */
    fun applyBassModeToTuner() {
        val tuner = tunerMode.value ?: return
        val bassMode = bassMode.value ?: return
        when (tuner) {
            V5TunerMode.Mode.Auto -> {
                when (bassMode) {
                    V5TunerBassMode.Mode.Bass4String,
                    V5TunerBassMode.Mode.Ukulele -> {
                        setTunerMode(V5TunerMode.Mode.String4)
                    }

                    V5TunerBassMode.Mode.Guitar33,
                    V5TunerBassMode.Mode.Guitar6InLine -> {
                        setTunerMode(V5TunerMode.Mode.String6)
                    }
                }
            }

            else -> {
                setTunerMode(V5TunerMode.Mode.Auto)
            }
        }
    }

    fun getBassMode(): MutableLiveData<V5TunerBassMode.Mode> {
        return bassMode
    }

    fun getTunerString(): MutableLiveData<V5TunerString.TString> {
        return tunerString
    }

    fun getTunerMode(): MutableLiveData<V5TunerMode.Mode> {
        return tunerMode
    }

    fun getTempo(): MutableLiveData<V5TunerTempo> {
        return tempo
    }

    fun getDevice(): PartyBandDevice? {
        return device
    }

    fun getTunerEvents(): MutableSharedFlow<TunerState> {
        return tunerEvents
    }

    fun getAutoMode(): MutableLiveData<Boolean> {
        return autoMode
    }

    fun getResultsByMode(): MutableLiveData<MutableMap<V5TunerMode.Mode, Unit>> {
        return resultsByMode
    }

    override fun onCleared() {
        super.onCleared()
        if (active) {
            sendTunerStartEnd(false)
        }
        device?.removeListener(deviceListener)
        // The page is released after the listener is removed, so the change is not handled by this
        // view model.
        device?.asyncSetDevInfoFeat(arrayOf(V5PageInUseStatus(InUseEnum.Tuner, UseStateEnum.NoInUse)), device.isBtBusy())
    }

    fun getTunerResults(): MutableSharedFlow<V5TunerResult> {
        return tunerResults
    }

    /**
     * Requires the initial map, so it must not be set to null elsewhere. Recording a mode twice
     * leaves a single key, and the copy gives LiveData a new map instance.
     */
    fun recordTunerResult(result: V5TunerResult) {
        val map = resultsByMode.value!!
        map.put(result.tunerMode, Unit)
        resultsByMode.value = map.toMutableMap()
    }

    fun getChromaticOn(): MutableLiveData<Boolean> {
        return chromaticOn
    }

    fun getChromaticResults(): MutableSharedFlow<V5ChromaticTuningResult> {
        return chromaticResults
    }

    fun getSelectedMode(): MutableLiveData<V5TunerMode.Mode?> {
        return selectedMode
    }
}
