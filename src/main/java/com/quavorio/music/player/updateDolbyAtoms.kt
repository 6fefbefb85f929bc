/*
 * Logs the current mediumSourceLive value together with the incoming flag, then passes the flag to
 * updateMusicQuality with DOLBY_ATOMS.
 */
package com.quavorio.music.player

import com.quavorio.discover.bean.EnumMusicQuality
import com.quavorio.log.Logger

fun updateDolbyAtoms(model: OnePlayerViewModel, supportDolbyAtoms: Boolean) {
    val media = model.mediumSourceLive.value
    Logger.log("OnePlayerViewModel", "onDolbyAtoms() >>> media[$media] $supportDolbyAtoms")
    model.updateMusicQuality(supportDolbyAtoms, EnumMusicQuality.DOLBY_ATOMS)
}
