/*
 * Wraps a nullable callback as a suspend function of a scope; a null callback makes invoke a
 * no-op.
 */
package com.quavorio.connect

import kotlinx.coroutines.CoroutineScope

/**
 * onConnected 包装。
 */
internal class SecureBleGattConnectedCallback(
    private val onConnected: (() -> Unit)?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onConnected?.invoke()
    }
}
