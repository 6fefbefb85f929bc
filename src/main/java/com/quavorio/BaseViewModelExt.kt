package com.quavorio

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * ViewModel中执行http请求
 * @param request 执行请求的代码块
 * @param onSuccess 成功的回调
 * @param onError 失败的回调
 */
fun <T> BaseViewModel.httpRequest(
    request: suspend () -> T,
    onSuccess: (T) -> Unit,
    onError: (Throwable) -> Unit
) = viewModelScope.launch {
    // runCatching also catches CancellationException; it is rethrown so a cancelled viewModelScope
    // skips onError.
    kotlin.runCatching { request() }
        .onSuccess { onSuccess(it) }
        .onFailure { if (it is CancellationException) throw it; onError(it) }
}
