/*
 * Publishes the play status as the pending flag.
 */
package com.quavorio.moment

internal fun MomentViewModel.applyPlayStatus(isPlay: Boolean) {
    _pendingFlag.value = isPlay
}
