/*
 * Holds the time signature screen's selection and mirrors it to the device. It reads uuid, type
 * and isPlaying from the saved state, takes the starting beat from that type, and rebuilds the
 * type rows whenever the beat or the selected type changes. If the drum was not already playing,
 * it starts it on creation and stops it in onCleared. Choosing a new type sends that sequence to
 * the device found for the uuid.
 */
package com.quavorio.partyband.drummetronome

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.v5protocol.bean.devinfofeat.Beat
import com.quavorio.v5protocol.bean.devinfofeat.V5DrumSequence
import com.quavorio.v5protocol.bean.devinfofeat.V5DrumStartEnd

class DrumTimeSignatureViewModel(state: SavedStateHandle) : ViewModel() {
    private val device: PartyBandDevice?
    private val isPlaying: Boolean
    var selectedType: V5DrumSequence.Type?
        private set

    val beatState: MutableLiveData<Beat?>

    /**
     * Returns null while no beat is set. Otherwise it returns one row per type of the current
     * beat, checked where the type equals selectedType. A selected type from another beat
     * therefore leaves every row unchecked.
     */
    private fun buildTypeItems(): List<DrumTimeSignatureItemState>? {
        val currentBeat = beatState.value
        if (currentBeat != null) {
            val typeList = V5DrumSequence.beatTypes(currentBeat)
            return typeList.map {
                DrumTimeSignatureItemState(
                    it,
                    selectedType == it
                )
            }
        }
        return null
    }

    val typesState: MutableLiveData<List<DrumTimeSignatureItemState>?>

    init {
        // A missing uuid throws here. launch always puts one in the extras.
        val uuid = state.get<String>("uuid")!!
        device = DeviceStore.findDevice(uuid) as? PartyBandDevice
        selectedType = state.get<V5DrumSequence.Type>("type")
        isPlaying = state.get<Boolean>("isPlaying") ?: false
        // The beat comes from the passed type, so a null type gives a null beat and a null type
        // list until the user picks a beat.
        beatState = MutableLiveData(state.get<V5DrumSequence.Type>("type")?.beat)
        // This must run after selectedType and beatState are assigned, because buildTypeItems
        // reads both.
        typesState = MutableLiveData(buildTypeItems())
        if (!isPlaying) {
            device?.run {
                asyncSetDevInfoFeat(arrayOf(V5DrumStartEnd(true)), isBtBusy())
            }
        }
    }

    fun selectBeat(beat: Beat) {
        if (beat == beatState.value) {
            return
        }
        beatState.value = beat
        typesState.value = buildTypeItems()
    }

    fun selectType(type: V5DrumSequence.Type) {
        if (selectedType == type) {
            return
        }
        // When not already playing, the sequence and a start command are sent together. When
        // playing, only the sequence is changed.
        if (!isPlaying) {
            device?.run {
                asyncSetDevInfoFeat(arrayOf(V5DrumSequence(type), V5DrumStartEnd(true)), isBtBusy())
            }
        } else {
            device?.run {
                asyncSetDevInfoFeat(arrayOf(V5DrumSequence(type)), isBtBusy())
            }
        }
        // selectedType is updated after the command is sent, and the rows are rebuilt so the
        // checkmark moves.
        selectedType = type
        typesState.value = buildTypeItems()
    }

    override fun onCleared() {
        super.onCleared()
        // This stops the drum only when this screen started it, leaving playback that was running
        // beforehand untouched.
        if (!isPlaying) {
            device?.run {
                asyncSetDevInfoFeat(arrayOf(V5DrumStartEnd(false)), isBtBusy())
            }
        }
    }
}
