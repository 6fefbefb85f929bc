package com.quavorio.moment

import com.quavorio.command.one.bean.GetSoundscapeV2ConfigResponse

/**
 * Only soundscapeV2List is read; it goes to updateSoundscapeV2List.
 */
internal fun MomentViewModel.applySoundscapeV2Config(rsp: GetSoundscapeV2ConfigResponse) {
    updateSoundscapeV2List(rsp.soundscapeV2List)
}
