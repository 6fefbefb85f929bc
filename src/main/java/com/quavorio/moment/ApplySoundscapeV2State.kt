package com.quavorio.moment

import com.quavorio.command.one.bean.GetSoundscapeV2StateResponse

/**
 * isNotify is passed unchanged to updateSoundscapeV2State.
 */
internal fun MomentViewModel.applySoundscapeV2State(rsp: GetSoundscapeV2StateResponse, isNotify: Boolean) {
    updateSoundscapeV2State(rsp, isNotify)
}
