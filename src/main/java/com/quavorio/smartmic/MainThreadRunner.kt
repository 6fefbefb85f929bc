package com.quavorio.smartmic

import android.os.Handler
import android.os.Looper

object MainThreadRunner {
    /**
     * Bound to the main looper at object initialisation, so it can be used from any thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Always posts the block to the main looper, even when already on the main thread
    fun runOnMainThread(block: () -> Unit) {
        handler.post { block() }
    }
}
