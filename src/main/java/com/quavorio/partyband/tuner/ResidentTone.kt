/*
 * Immutable pairing of a tuner mode with a tuner string selection, both required.
 */
package com.quavorio.partyband.tuner

import com.quavorio.v5protocol.bean.devinfofeat.V5TunerMode
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerString

data class ResidentTone(
    val tunerMode: V5TunerMode.Mode,
    val strings: V5TunerString.TString,
)
