/*
 * Bundles one tuning reading: its ct value, appraisal and color, optional tone name, and source
 * result.
 */
package com.quavorio.partyband.tuner

import com.quavorio.v5protocol.bean.devinfofeat.V5ChromaticTuningResult

data class CTuningPoint(val ct: Int, val appraise: V5ChromaticTuningResult.Appraise, val appraiseColor: Int, val toneName: String?, val result: V5ChromaticTuningResult)
