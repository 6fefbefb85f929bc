package com.quavorio.connect

/**
 * 鉴权结果：以 -10 匹配异常的匹配器。
 */
val ErrorCodeNeg10Handler: (Exception) -> Boolean = { err -> matchesErrorCode(err, -10) }
