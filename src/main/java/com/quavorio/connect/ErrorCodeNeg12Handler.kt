package com.quavorio.connect

/**
 * 以 -12 匹配异常的匹配器。
 */
val ErrorCodeNeg12Handler: (Exception) -> Boolean = { err -> matchesErrorCode(err, -12) }
