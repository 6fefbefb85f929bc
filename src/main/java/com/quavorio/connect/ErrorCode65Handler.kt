package com.quavorio.connect

/**
 * 以 65 匹配异常的匹配器。
 */
val ErrorCode65Handler: (Exception) -> Boolean = { err -> matchesErrorCode(err, 65) }
