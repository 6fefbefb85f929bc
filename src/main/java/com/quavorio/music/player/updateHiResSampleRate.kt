/*
 * Posts the sample-rate string to hiResSampleRateLive unchanged, including null.
 */
package com.quavorio.music.player

fun updateHiResSampleRate(model: OnePlayerViewModel, sampleRate: String?) {
    model.hiResSampleRateLive.postValue(sampleRate)
}
