package com.quavorio.connect

/**
 * Link Mode 同步：以 107 匹配异常的匹配器。
 */
val ErrorCode107Handler: (Exception) -> Boolean = { err -> matchesErrorCode(err, 107) }
