/*
 * Copies device feature payloads into DrumSettingViewModel LiveData, touching only the features
 * present in the map.
 */
package com.quavorio.partyband.looper

import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5DrumSequence
import com.quavorio.v5protocol.bean.devinfofeat.V5DrumTempo
import com.quavorio.v5protocol.bean.devinfofeat.V5MetronomeSequence
import com.quavorio.v5protocol.bean.devinfofeat.V5MetronomeTempo

/**
 * The drum sequence is applied in both modes, but each tempo and the metronome sequence only in
 * the mode isDrum() selects, so one bpm() value serves both modes.
 */
internal fun DrumSettingViewModel.onDevFeat(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>) {
    (devInfoMap[V5DevInfoFeatID.DrumSequence] as? V5DrumSequence)?.let {
        drumType().value = it.type
        drumBeat().value = it.type.beat
        // The type list is rebuilt from the incoming beat so that it matches the reported
        // sequence.
        drumTypeList().value = buildDrumTypeList(it.type.beat)
    }
    (devInfoMap[V5DevInfoFeatID.DrumTempo] as? V5DrumTempo)?.let {
        if (isDrum()) bpm().value = it.value
    }
    (devInfoMap[V5DevInfoFeatID.MetronomeSequence] as? V5MetronomeSequence)?.let {
        if (!isDrum()) metronomeBeat().value = it.beat
    }
    (devInfoMap[V5DevInfoFeatID.MetronomeTempo] as? V5MetronomeTempo)?.let {
        if (!isDrum()) bpm().value = it.value
    }
}
