/*
 * Holds the tempo, drum pattern and metronome beat for a looper session, each nullable and
 * Serializable.
 */
package com.quavorio.partyband.looper

import com.quavorio.v5protocol.bean.devinfofeat.V5DrumSequence
import com.quavorio.v5protocol.bean.devinfofeat.V5MetronomeSequence
import java.io.Serializable

data class LooperDrumData(
    var bpm: Int?,
    var drumSequence: V5DrumSequence.Type?,
    var metronomeSequence: V5MetronomeSequence.MBeat?
): Serializable
