package com.quavorio.connect

/**
 * 以 117 匹配异常的匹配器。
 */
val ErrorCode117Handler: (Exception) -> Boolean = { err -> matchesErrorCode(err, 117) }
