/*
 * Reports pairing progress: start, authentication outcome with its start timestamp, then the final
 * result.
 */
package com.quavorio.connect

/**
 * 配对流程回调。
 */
interface PairResultCallback {
    fun onPairingStarted()
    fun onAuthResult(result: Boolean, authStartTs: Long)
    fun onPairingFinished(result: Boolean)
}
