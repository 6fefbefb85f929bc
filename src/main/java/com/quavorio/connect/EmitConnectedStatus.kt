/*
 * Emits CONNECTED into the flow; a null receiver skips emitting.
 */
package com.quavorio.connect

import kotlinx.coroutines.flow.MutableSharedFlow

suspend fun MutableSharedFlow<EnumConnectionStatus>?.emitConnectedStatus() {
    this?.emit(EnumConnectionStatus.CONNECTED)
}
