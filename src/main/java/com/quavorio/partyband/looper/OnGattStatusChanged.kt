/*
 * Clears the looper store when the connection reports DISCONNECTED and ignores every other status.
 */
package com.quavorio.partyband.looper

import com.quavorio.connect.EnumConnectionStatus

internal fun onGattStatusChanged(status: EnumConnectionStatus) {
    if (status == EnumConnectionStatus.DISCONNECTED) {
        LooperSingleton.clearStore()
    }
}
