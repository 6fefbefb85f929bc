/*
 * Lambda-typed exception predicate that delegates to isErrorCode with -31.
 */
package com.quavorio.connect

internal object ErrorCodeNeg31Mapper : (Exception) -> Boolean by { it.isErrorCode(-31) }
