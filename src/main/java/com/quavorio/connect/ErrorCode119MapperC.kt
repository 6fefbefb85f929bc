/*
 * Lambda-typed exception predicate that delegates to isErrorCode with 119.
 */
package com.quavorio.connect

internal object ErrorCode119MapperC : (Exception) -> Boolean by { it.isErrorCode(119) }
