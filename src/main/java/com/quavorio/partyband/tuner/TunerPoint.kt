/*
 * One tuner result with the strings current when it arrived; offsets and animation flag stay
 * mutable, the rest fixed.
 */
package com.quavorio.partyband.tuner

import com.quavorio.v5protocol.bean.devinfofeat.V5TunerResult
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerString

data class TunerPoint(
    var xOffset: Int,
    var yOffset: Int,
    var isAnimating: Boolean,

    val receivedTime: Long,
    val result: V5TunerResult,
    val currentTunerStrings: V5TunerString.TString,
    val isFinalPerfectPoint: Boolean,
)
