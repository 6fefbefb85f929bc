/*
 * Each call builds a new MainScope that is not stored anywhere, so the returned Job is the only
 * way to cancel the coroutine.
 */
package com.zentalia.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 在新的 MainScope 中启动协程并返回其 Job。
 */
object CoroutineLauncher {
    fun launchInBackground(block: suspend CoroutineScope.() -> Unit): Job {
        return MainScope().launch(block = block)
    }
}
