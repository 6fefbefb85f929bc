/*
 * Runs the optional onPairFailed callback when invoked; the scope is ignored, and null means
 * nothing happens.
 */
package com.quavorio.connect

import kotlinx.coroutines.CoroutineScope

/**
 * 配对失败。
 */
internal class SecureBleGattPairFailedNotifier(
    private val onPairFailed: (() -> Unit)?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onPairFailed?.invoke()
    }
}
