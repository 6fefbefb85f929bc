package com.galsaza.utils

import com.quavorio.log.DebugLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SeekBarDebouncer(
    private val debounceTime: Long,
    private val scope: CoroutineScope,
) {
    // 1. 状态管理：是否正在拖动
    var isTracking: Boolean = false
        private set

    // 2. 异步任务：用于清除拖动状态的定时器
    private var trackingJob: Job? = null

    /**
     * Each call restarts the window. With debounceTime 500 and calls at 0 and 300 ms, isTracking
     * turns false at 800.
     */
    fun setTrackingState() {
        // 1. Cancel any existing timer to reset the state.
        trackingJob?.cancel()

        // 2. Set the tracking state to true.
        isTracking = true

        // 3. Start a new timer. If it completes, set tracking to false.
        trackingJob = scope.launch {
            delay(debounceTime)
            isTracking = false
            DebugLog.debug("SeekBarDebouncer", "setTrackingState() >>> false (Debounce Timeout)")
        }
    }

    /**
     * Clears the flag at once, without waiting for a pending timer.
     */
    fun resetTrackingState() {
        DebugLog.debug("SeekBarDebouncer", "resetTrackingState() >>> force reset")
        isTracking = false
        trackingJob?.cancel()
        trackingJob = null
    }

    companion object {}
}
