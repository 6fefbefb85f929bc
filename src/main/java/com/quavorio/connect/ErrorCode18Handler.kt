package com.quavorio.connect

/**
 * 以 18 匹配异常的匹配器。
 */
val ErrorCode18Handler: (Exception) -> Boolean = { err -> matchesErrorCode(err, 18) }
