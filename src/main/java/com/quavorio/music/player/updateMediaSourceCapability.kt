/*
 * Posts the given ControlCap to mediaSourceCapabilityLive without inspecting it.
 */
package com.quavorio.music.player

import app.audio.ControlCap

fun updateMediaSourceCapability(model: OnePlayerViewModel, controlCap: ControlCap) {
    model.mediaSourceCapabilityLive.postValue(controlCap)
}
