/*
 * Applies a soundscape settings notification to the mix and volume state, field by field.
 */
package com.quavorio.moment

import com.quavorio.command.one.bean.NotifySoundscapeV2Setting

internal fun MomentViewModel.applySoundscapeV2Setting(setting: NotifySoundscapeV2Setting) {

    // A null field leaves the current value unchanged, so partial notifications are allowed.
    setting.mixWithMusic?.let {
        _mixWithMusic.value = setting.isMixWithMusic
    }

    setting.percentOfVolume?.toInt()?.let {
        _volumePercent.value = it
    }
}
