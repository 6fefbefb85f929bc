package com.quavorio.connect

/**
 * 一个接受任意异常的错误匹配器。
 */
val AlwaysTrueHandler: (Exception) -> Boolean = { true }
