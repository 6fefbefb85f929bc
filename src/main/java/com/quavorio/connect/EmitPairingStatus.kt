/*
 * Emits PAIRING into the flow; a null receiver skips emitting.
 */
package com.quavorio.connect

import kotlinx.coroutines.flow.MutableSharedFlow

suspend fun MutableSharedFlow<EnumConnectionStatus>?.emitPairingStatus() {
    this?.emit(EnumConnectionStatus.PAIRING)
}
