package com.quavorio.v5protocol

/**
 * 占位函数
 */
@JvmName("noop")
fun `这知识有用，占个位`() {
}
