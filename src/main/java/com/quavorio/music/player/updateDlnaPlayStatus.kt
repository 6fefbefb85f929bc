/*
 * Posts MusicSourceUtils.isTransitioning's Boolean result for the status string to dolbyAtmosLive.
 */
package com.quavorio.music.player

import com.quavorio.music.MusicSourceUtils

fun updateDlnaPlayStatus(model: OnePlayerViewModel, status: String) {
    model.dolbyAtmosLive.postValue(MusicSourceUtils.isTransitioning(status))
}
