package com.quavorio.connect

/**
 * 以 119 匹配异常的匹配器。
 */
val ErrorCode119HandlerF: (Exception) -> Boolean = { err -> matchesErrorCode(err, 119) }
