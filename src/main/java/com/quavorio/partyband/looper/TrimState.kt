package com.quavorio.partyband.looper

import range.b_2

/** 选择Trim区域 */
internal data class TrimState(
    val isTrimHappen: Boolean = false,
    val activeRange: b_2<Float> = LooperViewModel.zeroToOneRange,
    val recordDurationMsAfterTrimHappened: Int = 0,
)
