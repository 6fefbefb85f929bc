package com.quavorio.music.player

import com.quavorio.discover.bean.EnumMusicQuality

/**
 * DOLBY_AUDIO is passed so updateMusicQuality updates only that quality flag.
 */
fun updateDolbyAudio(model: OnePlayerViewModel, supportDolbyAudio: Boolean) {
    model.updateMusicQuality(supportDolbyAudio, EnumMusicQuality.DOLBY_AUDIO)
}
