package com.quavorio.music.player

import com.quavorio.discover.bean.EnumMusicQuality

/**
 * DOLBY_AUDIO is passed so refreshMusicQuality updates only that quality flag.
 */
fun updateDolbyAudio(model: OnePlayerViewModel, supportDolbyAudio: Boolean) {
    model.refreshMusicQuality(supportDolbyAudio, EnumMusicQuality.DOLBY_AUDIO)
}
