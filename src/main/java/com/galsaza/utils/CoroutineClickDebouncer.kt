/*
 * Runs a click action immediately once the debounce interval has passed since the last run,
 * otherwise delays it in the given scope until the interval ends, keeping only the newest pending
 * click.
 */
package com.galsaza.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CoroutineClickDebouncer(
    private val debounceTime: Long,
    private val scope: CoroutineScope
) {
    private var lastClickTime: Long = 0
    private var pendingJob: Job? = null

    fun onClick(action: () -> Unit) {
        val currentTime = System.currentTimeMillis()
        val timeDiff = currentTime - lastClickTime

        // 取消之前挂起的任务
        pendingJob?.cancel()

        if (timeDiff >= debounceTime) {
            // 超过防抖间隔，立即执行
            lastClickTime = currentTime
            action()
        } else {
            // 在防抖间隔内，延迟执行
            pendingJob = scope.launch {
                // Waits only the remainder: with debounceTime 500 and a click 200 ms after the
                // last run, it waits 300 ms.
                kotlinx.coroutines.delay(debounceTime - timeDiff)

                // 更新时间戳
                lastClickTime = System.currentTimeMillis()

                // 执行点击事件
                action()
            }
        }
    }

    fun cancelPendingJob() {
        pendingJob?.cancel()
        pendingJob = null
    }
}
