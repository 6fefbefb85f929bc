package com.quavorio.webview

object DebounceGuard {
    private var lastCallTime = 0L
    private const val minIntervalMillis = 800L

    // True when called again within minIntervalMillis of the previous call
    fun isRapidRepeat(): Boolean {
        val now = System.currentTimeMillis()
        val diff = now - lastCallTime
        // Updated even on repeats, so calls every 500 ms keep reporting true after the first.
        lastCallTime = now
        return diff < minIntervalMillis
    }
}
