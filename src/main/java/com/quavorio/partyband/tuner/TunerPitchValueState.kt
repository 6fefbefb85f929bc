/*
 * Display text, changed flag and value for one pitch fine-tune state.
 */
package com.quavorio.partyband.tuner

import com.quavorio.v5protocol.bean.devinfofeat.V5TunerTempo

data class TunerPitchValueState(
    val valueString: String,
    val isChanged: Boolean,
    val value: V5TunerTempo
)
