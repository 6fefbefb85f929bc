/*
 * Lambda-typed exception predicate that delegates to isErrorCode with 17.
 */
package com.quavorio.connect

internal object ErrorCode17MapperA : (Exception) -> Boolean by { it.isErrorCode(17) }
