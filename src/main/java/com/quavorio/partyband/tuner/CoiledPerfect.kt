/*
 * Mutable pair of an optional tuner mode and a count starting at zero.
 */
package com.quavorio.partyband.tuner

import com.quavorio.v5protocol.bean.devinfofeat.V5TunerMode

internal data class CoiledPerfect(
    var mode: V5TunerMode.Mode? = null,
    var coiledPerfectCount: Int = 0
)
