/*
 * Runs the optional onConnected callback when invoked; the scope is ignored, and null means
 * nothing happens.
 */
package com.quavorio.connect

import kotlinx.coroutines.CoroutineScope

/**
 * GATT 连接完成。
 */
internal class SecureBleGattConnectedNotifier(
    private val onConnected: (() -> Unit)?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onConnected?.invoke()
    }
}
