package com.quavorio.moment

import com.quavorio.command.one.bean.GetSoundscapeV2StateResponse

/**
 * isNotify is passed unchanged to updateBySoundscapeV2State.
 */
internal fun MomentViewModel.applySoundscapeV2State(rsp: GetSoundscapeV2StateResponse, isNotify: Boolean) {
    updateBySoundscapeV2State(rsp, isNotify)
}
