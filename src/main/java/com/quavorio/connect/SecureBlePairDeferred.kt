/*
 * Packages the pairing wait as a suspend function of a scope by delegating to
 * syncV5GattPairResultWithTimeout with the stored device, context, tag and onPairing, and returns
 * its status.
 */
package com.quavorio.connect

import android.content.Context
import com.quavorio.discover.bean.V5DeviceSession
import kotlinx.coroutines.CoroutineScope

/**
 * 配对异步结果：封装 [syncV5GattPairResultWithTimeout]。
 */
internal class SecureBlePairDeferred(
    private val device: V5DeviceSession<*>,
    private val context: Context,
    private val logTag: String,
    private val onPairing: (() -> Unit)?,
) : suspend (CoroutineScope) -> EnumConnectionStatus {
    /**
     * The scope parameter is not passed on; only the constructor values reach the pairing call.
     */
    override suspend fun invoke(scope: CoroutineScope): EnumConnectionStatus {
        return syncV5GattPairResultWithTimeout(device, context, logTag, onPairing)
    }
}
