/*
 * Runs the optional onDisconnected callback when invoked; the scope argument is unused, and a null
 * callback does nothing.
 */
package com.quavorio.connect

import kotlinx.coroutines.CoroutineScope

/**
 * 上报「已断开」。
 */
internal class SecureBleGattDisconnectedNotifier(
    private val onDisconnected: (() -> Unit)?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onDisconnected?.invoke()
    }
}
