/*
 * Publishes the control capability of the current media source; a null capability is stored as it
 * is.
 */
@file:JvmName("MediaSourceCapabilityUpdate")

package com.quavorio.music.player

import app.audio.ControlCap

internal fun updateMediaSourceCapability(viewModel: OnePlayerViewModel, controlCap: ControlCap?) {
    viewModel.mediaSourceCapabilityLive.value = controlCap
}
