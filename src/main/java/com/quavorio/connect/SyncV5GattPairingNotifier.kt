/*
 * Runs the optional onPairing callback when invoked; the scope is ignored, and null means nothing
 * happens.
 */
package com.quavorio.connect

import kotlinx.coroutines.CoroutineScope

/**
 * onPairing 非空时执行。
 */
internal class SyncV5GattPairingNotifier(
    private val onPairing: (() -> Unit)?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onPairing?.invoke()
    }
}
