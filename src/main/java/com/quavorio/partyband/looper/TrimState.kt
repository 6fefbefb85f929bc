package com.quavorio.partyband.looper


/** 选择Trim区域 */
internal data class TrimState(
    val isTrimHappen: Boolean = false,
    val activeRange: ClosedFloatingPointRange<Float> = LooperViewModel.zeroToOneRange,
    val recordDurationMsAfterTrimHappened: Int = 0,
)
