package com.ralteto.one.configuration.impl

import android.os.Handler
import android.os.Looper

private val mainHandler = Handler(Looper.getMainLooper())

fun runOnMainThread(block: () -> Unit) {
    // Always posts, even on the main thread, so the block runs after the current message.
    mainHandler.post { block() }
}
