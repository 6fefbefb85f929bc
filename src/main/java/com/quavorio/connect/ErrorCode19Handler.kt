package com.quavorio.connect

/**
 * 以 19 匹配异常的匹配器。
 */
val ErrorCode19Handler: (Exception) -> Boolean = { err -> matchesErrorCode(err, 19) }
