package com.quavorio.moment

import com.quavorio.command.one.bean.GetSoundscapeV2ConfigResponse

/**
 * Only soundscapeV2List is read; it goes to postSoundscapeList.
 */
internal fun MomentViewModel.applySoundscapeV2Config(rsp: GetSoundscapeV2ConfigResponse) {
    postSoundscapeList(rsp.soundscapeV2List)
}
