/*
 * Posts the duration to durationLive unchanged, including null.
 */
package com.quavorio.music.player

fun updateDuration(model: OnePlayerViewModel, duration: Long?) {
    model.durationLive.postValue(duration)
}
