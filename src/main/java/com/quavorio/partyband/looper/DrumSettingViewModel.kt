package com.quavorio.partyband.looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.partyband.drummetronome.DrumTimeSignatureItemState
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.Beat
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5DrumSequence
import com.quavorio.v5protocol.bean.devinfofeat.V5DrumTempo
import com.quavorio.v5protocol.bean.devinfofeat.V5MetronomeSequence
import com.quavorio.v5protocol.bean.devinfofeat.V5MetronomeTempo
import kotlinx.coroutines.launch

/**
 * The drum or metronome settings of the looper ("uuid" and "isDrum" in the saved state): the
 * tempo (30 to 240 bpm), the drum beat and type or the metronome beat. Each change is written to
 * the device at once; restoreSettings writes back the settings that the device had when they were
 * first read.
 */
class DrumSettingViewModel(savedState: SavedStateHandle) : ViewModel() {

    private val device: PartyBandDevice? =
        savedState.get<String>("uuid")?.let { DeviceStore.findDevice(it) as? PartyBandDevice }

    private val isDrum: Boolean = savedState.get<Boolean>("isDrum") ?: true

    private val bpm = MutableLiveData<Int>()
    private val drumType = MutableLiveData<V5DrumSequence.Type>()
    private val drumBeat = MutableLiveData<Beat>()
    private val metronomeBeat = MutableLiveData<V5MetronomeSequence.MBeat>()
    private val drumTypeList = MutableLiveData<List<DrumTimeSignatureItemState>>()

    val drumTypes: LiveData<List<DrumTimeSignatureItemState>> get() = drumTypeList

    /** The settings first read from the device, for restoreSettings. */
    private var originalBpm: Int? = null
    private var originalDrumType: V5DrumSequence.Type? = null
    private var originalMetronomeBeat: V5MetronomeSequence.MBeat? = null

    private val deviceListener = object : V5Listener {
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            // LiveData values are set on the main thread, where viewModelScope runs.
            viewModelScope.launch {
                onDevFeat(devInfoMap)
                if (originalBpm == null) originalBpm = bpm.value
                if (originalDrumType == null) originalDrumType = drumType.value
                if (originalMetronomeBeat == null) originalMetronomeBeat = metronomeBeat.value
            }
        }
    }

    init {
        device?.addListener(deviceListener)
        val features = if (isDrum) {
            arrayOf(V5DevInfoFeatID.DrumSequence, V5DevInfoFeatID.DrumTempo)
        } else {
            arrayOf(V5DevInfoFeatID.MetronomeSequence, V5DevInfoFeatID.MetronomeTempo)
        }
        device?.asyncGetDevInfoFeat(features, device.isBtBusy())
    }

    override fun onCleared() {
        super.onCleared()
        device?.removeListener(deviceListener)
    }

    fun isDrum() = isDrum

    fun bpm() = bpm

    fun drumType() = drumType

    fun drumBeat() = drumBeat

    fun metronomeBeat() = metronomeBeat

    fun drumTypeList() = drumTypeList

    /**
     * The drum types of beat, the current type checked.
     */
    fun buildDrumTypeList(beat: Beat): List<DrumTimeSignatureItemState> =
        V5DrumSequence.beatTypes(beat).map { DrumTimeSignatureItemState(it, it == drumType.value) }

    private fun write(vararg cmd: IV5Write) {
        device?.asyncSetDevInfoFeat(arrayOf(*cmd), device.isBtBusy())
    }

    fun selectType(type: V5DrumSequence.Type) {
        if (type == drumType.value) return
        write(V5DrumSequence(type))
        drumType.value = type
        drumBeat.value = type.beat
        drumTypeList.value = buildDrumTypeList(type.beat)
    }

    /**
     * Shows the types of beat; the type is chosen from them with selectType.
     */
    fun selectDrumBeat(beat: Beat) {
        if (beat == drumBeat.value) return
        drumBeat.value = beat
        drumTypeList.value = buildDrumTypeList(beat)
    }

    fun selectMetronomeBeat(beat: V5MetronomeSequence.MBeat) {
        if (beat == metronomeBeat.value) return
        write(V5MetronomeSequence(beat))
        metronomeBeat.value = beat
    }

    fun updateBpm(newBpm: Int) {
        val value = newBpm.coerceIn(30..240)
        if (value == bpm.value) return
        write(if (isDrum) V5DrumTempo(value) else V5MetronomeTempo(value))
        bpm.value = value
    }

    fun decreaseBpm() {
        bpm.value?.let { updateBpm(it - 1) }
    }

    fun increaseBpm() {
        bpm.value?.let { updateBpm(it + 1) }
    }

    /**
     * Writes back the settings first read from the device, where they were changed.
     */
    fun restoreSettings() {
        originalBpm?.let { updateBpm(it) }
        if (isDrum) {
            originalDrumType?.let { selectType(it) }
        } else {
            originalMetronomeBeat?.let { selectMetronomeBeat(it) }
        }
    }
}
