package com.quavorio.connect

/**
 * 以 -73 匹配异常的匹配器。
 */
val ErrorCodeNeg73Handler: (Exception) -> Boolean = { err -> matchesErrorCode(err, -73) }
