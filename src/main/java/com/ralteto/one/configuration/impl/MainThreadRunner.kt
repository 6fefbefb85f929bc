package com.ralteto.one.configuration.impl

import android.os.Handler
import android.os.Looper

private val mainHandler = Handler(Looper.getMainLooper())

fun runOnMainThread(block: () -> Unit) {
    // Always posts, even on the main thread, so the block runs after the current message.
    mainHandler.post { block() }
}

object MainThreadRunner {
    /**
     * Bound to the main looper at object initialisation, so it can be used from any thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Always posts the block to the main looper, even when already on the main thread
    fun runOnMainThread(block: () -> Unit) {
        handler.post { block() }
    }

    fun runOnMain(block: () -> Unit) = runOnMainThread(block)
}
