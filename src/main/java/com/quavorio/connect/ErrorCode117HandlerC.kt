package com.quavorio.connect

/**
 * 以 117 匹配异常的匹配器。
 */
val ErrorCode117HandlerC: (Exception) -> Boolean = { err -> matchesErrorCode(err, 117) }
